/*
 * Shows the signed-in account's login type and a localized sign-in message with the email in bold.
 * newInstance stores the theme, title, login type and email in the arguments. createView reads
 * them back with defaults, picks a message through getUserNameText and styles the email span. The
 * close button and onCloseBtnClick both just dismiss the dialog.
 */
package kr.co.callalin.toy.android.ui.baseplate;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;

import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.util.NXStringUtil;
import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.toy.android.ui.NPDialogBase;
import kr.co.callalin.toy.android.ui.baseplate.view.NXPUserInfoView;

public class NPUserInfoDialog extends NPDialogBase {
	public static final String KEY_TITLE = "title";
	public static final String KEY_LOGIN_TYPE = "loginType";
	public static final String KEY_EMAIL = "email";
	public static final String TAG = "NPUserInfoDialog";

	private String title;
	private int loginType;
	private String email;

	public static NPUserInfoDialog newInstance(Activity activity, String title, int loginType, String email) {
		NPUserInfoDialog npUserInfoDialog = new NPUserInfoDialog();
		Bundle bundle = new Bundle();
		bundle.putInt("android:theme", getToyDefaultTheme(activity));
		bundle.putString(KEY_TITLE, title);
		bundle.putInt(KEY_LOGIN_TYPE, loginType);
		bundle.putString(KEY_EMAIL, email);
		npUserInfoDialog.setArguments(bundle);

		return npUserInfoDialog;
	}

	@Override
	public View createView() {
		NXPUserInfoView userInfoView = (NXPUserInfoView) View.inflate(applicationContext, R.layout.nxp_user_info_view, null);
		// Missing or null arguments fall back to login type 0 and empty strings, so email is never
		// null when indexOf and length use it below.
		loginType = getArguments().getInt(KEY_LOGIN_TYPE, 0);
		email     = getArguments().getString(KEY_EMAIL, "");
		title     = getArguments().getString(KEY_TITLE, "");
		// When NXStringUtil.isNotNull rejects the title, the fixed label "Setting" is shown
		// instead.
		if (NXStringUtil.isNotNull(title)) {
			userInfoView.setTitle(title);
		} else {
			userInfoView.setTitle("Setting");
		}

		userInfoView.setLoginTypeIcon(loginType);

		String userName = getUserNameText(NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType), email).trim();
		SpannableString userNameSpan = new SpannableString(userName);
		int emailStartPos = userName.indexOf(email);
		int emailEndPos   = emailStartPos + email.length();
		// Bold the email only when it appears in the message
		if (emailStartPos >= 0) {
			userNameSpan.setSpan(new StyleSpan(Typeface.BOLD), emailStartPos, emailEndPos, 0);
		}
		userInfoView.setUserNameText(userNameSpan);
		userInfoView.setOnCloseButtonClickListener(
				new NXClickListener() {
					@Override
					protected void onSwallowClick(View v) {
						dismiss();
					}
				}
		);

		return userInfoView;
	}

	public void onCloseBtnClick(View view) {
		dismiss();
	}

	/**
	 * Maps the login type to a localized message template and formats the email into it; the guest
	 * string is used unformatted. The three NX types share one template, and so do both Naver
	 * types. Any type not listed returns an empty string, which leaves the name line empty.
	 */
	private String getUserNameText(NXToyLoginType loginTypeValue, String email) {
		NXToyLocaleManager instance = NXToyLocaleManager.getInstance(applicationContext);
		String returnVal = "";
		switch (loginTypeValue) {
			case LoginTypeNXCom:
			case LoginTypeNXNet:
			case LoginTypeNXArena:
				returnVal = String.format(instance.getString(R.string.nplogin_login_text_msg_nxcom), email);
				break;
			case LoginTypeEmail:
				returnVal = String.format(instance.getString(R.string.nplogin_login_text_msg_email), email);
				break;
			case LoginTypeFaceBook:
				returnVal = String.format(instance.getString(R.string.nplogin_login_text_msg_facebook), email);
				break;
			case LoginTypeTwitter:
				returnVal = String.format(instance.getString(R.string.nplogin_login_text_msg_twitter), email);
				break;
			case LoginTypeGoogle:
				returnVal = String.format(instance.getString(R.string.nplogin_login_text_msg_google), email);
				break;
			case LoginTypeGuest:
				returnVal = instance.getString(R.string.nplogin_login_text_msg_guest);
				break;
			case LoginTypeNaver:
			case LoginTypeNaverChannel:
				returnVal = String.format(instance.getString(R.string.nplogin_login_text_msg_naver), email);
				break;
			case LoginTypeGameCenter:
				returnVal = String.format(instance.getString(R.string.nplogin_login_text_msg_gamecenter), email);
				break;
			case LoginTypeVKontakte:
				returnVal = String.format(instance.getString(R.string.nplogin_login_text_msg_vkontakte), email);
				break;
			default:
				break;
		}

		return returnVal;
	}
}
