/*
 * Shows a popup of share targets and hands the share text to the chosen app. newInstance stores
 * the theme, title, content and url in the arguments, and createView reads them back into fields.
 * createView then fills an NXPShareView grid with six ShareType buttons through
 * NXPShareTypeListAdapter. A click on any button goes to shareSnsClickListener, which reads the
 * button's tag and routes to SMS, Email or share. Each of these builds the text
 * "[title]\ncontent\nurl", reports the type number to resultListener if one is set, and dismisses
 * the dialog.
 */
package kr.co.callalin.toy.android.ui.etc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.npaccount.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kr.co.callalin.android.sns.facebook.NPFacebook;
import kr.co.callalin.mdev.android.util.NXActivityUtil;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.result.NXToyShareResult;
import kr.co.callalin.toy.android.ui.NPDialogBase;
import kr.co.callalin.toy.android.ui.etc.view.NXPShareView;
import kr.co.callalin.toy.listener.NPListener;

/**
 * 공유하기 팝업 interface
 * 
 */
public class NPShareDialog extends NPDialogBase {
	public static final String TAG = "NPShareDialog";
	
	public static final String KEY_TITLE = "title";
	public static final String KEY_CONTENT = "content";
	public static final String KEY_URL = "url";
	
	private String title;
	private String content;
	private String url;
	
	private NXPShareView shareView;
	private NPListener resultListener;
	
	private List<ShareType> shareTypeButtonList;
	
	private NXPShareTypeListAdapter shareListAdapter;
	
	/**
	 * Shared by every grid button. The tag was set by the adapter to the enum's type number, so
	 * parsing its string gives that number back. For example, LINE has tag 2, which falls to the
	 * else branch with LINE's package name.
	 */
	private NXClickListener shareSnsClickListener = new NXClickListener() {
		
		@Override
		protected void onSwallowClick(View v) {
			int shareAppNo = Integer.parseInt(v.getTag().toString());
			if(shareAppNo == ShareType.SMS.getType()){
				SMS(shareAppNo);
			}
			else if(shareAppNo == ShareType.EMAIL.getType()){
				Email(shareAppNo);
			}
			else{
				// Stays empty only for a type number not matched below.
				String packageName = "";
				if(shareAppNo == ShareType.BAND.getType()){
					packageName = ShareType.BAND.getPackageName();
				}
				else if(shareAppNo == ShareType.LINE.getType()){
					packageName = ShareType.LINE.getPackageName();
				}
				else if(shareAppNo == ShareType.TWITTER.getType()){
					packageName = ShareType.TWITTER.getPackageName();
				}
				else if(shareAppNo == ShareType.FACEBOOK.getType()){
					packageName = ShareType.FACEBOOK.getPackageName();
				}
				share(shareAppNo, packageName);
			}
		}
	};
	
	/**
	 * The values go into the fragment arguments rather than fields, so createView can read them
	 * again when it is rerun, for example from onConfigurationChanged.
	 */
	public static NPShareDialog newInstance(Activity activity, String title, String content, String url) {
		NPShareDialog dialog = new NPShareDialog();
		Bundle arg = new Bundle();
		arg.putInt("android:theme", getToyDefaultTheme(activity));
		arg.putString(KEY_TITLE, title);
		arg.putString(KEY_CONTENT, content);
		arg.putString(KEY_URL, url);
		dialog.setArguments(arg);
		return dialog;
	}

	@Override
	public View createView() {
		NXPShareView view = (NXPShareView) View.inflate(applicationContext, R.layout.nxp_share_view, null);
		title = getArguments().getString(KEY_TITLE);
		content = getArguments().getString(KEY_CONTENT);
		
		// Rebuilt on every createView call, so a rerun does not duplicate buttons.
		shareTypeButtonList = new ArrayList<ShareType>();
		shareTypeButtonList.add(ShareType.LINE);
		shareTypeButtonList.add(ShareType.BAND);
		shareTypeButtonList.add(ShareType.SMS);
		shareTypeButtonList.add(ShareType.EMAIL);
		shareTypeButtonList.add(ShareType.FACEBOOK);
		shareTypeButtonList.add(ShareType.TWITTER);
        // Sorts ascending by type number, not by insertion order, so the grid reads FACEBOOK(0),
        // TWITTER(1), LINE(2), BAND(3), SMS(4), EMAIL(5). The numbers are small, so the
        // subtraction cannot overflow.
        Collections.sort(shareTypeButtonList, new Comparator<ShareType>() {
            public int compare(ShareType leftShareType, ShareType rightShareType) {
                return leftShareType.getType() - rightShareType.getType();
            }
        });
		
		NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(applicationContext);
		// title, content and url are the fields the three share methods read, so createView must
		// have run before any button can work.
		url = getArguments().getString(KEY_URL);
		view.setTitle(NXToyCommonPreferenceController.getInstance().getServiceTitle());
		view.setDescriptionText(localeManager.getString(R.string.npshare_text));
	
		shareListAdapter = new NXPShareTypeListAdapter(getActivity(), R.layout.nxp_share_button, shareTypeButtonList);
		view.setListAdapter(shareListAdapter);
		view.setOnCloseButtonClickListener(new NXClickListener() {
			
			@Override
			public void onSwallowClick(View v) {
				dismiss();
			}
		});
		
		return view;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Dialog dialog = getDialog();
		if (dialog != null) {
			// Reinflates and refills the whole view for the new configuration, including a fresh
			// list and adapter. This is the only place shareView is assigned.
			shareView = (NXPShareView)createView();
			dialog.setContentView(shareView);
		}
	}
	
	public void setResultListener(NPListener resultListener) {
		this.resultListener = resultListener;
	}
	
	/**
	 * Targets the ACTION_SEND text intent at one package. If that app can handle it, the Facebook
	 * package is sent through NPFacebook with the dialog's saved state, and any other package is
	 * started directly. If the app cannot handle it, the market page for the package opens
	 * instead. In every branch the listener is told the result, and then the dialog closes.
	 */
	private void share(int shareAppNo, String packageName) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		String text = "[" + title + "]\n" + content + "\n" + url;
		sendIntent.putExtra(Intent.EXTRA_TEXT, text);
		sendIntent.setPackage(packageName);
		
		if(NXActivityUtil.isIntentAvailable(getActivity(), sendIntent)){
			if(packageName.equals(ShareType.FACEBOOK.getPackageName())){
				NPFacebook facebook = new NPFacebook(getActivity());
				facebook.share(getActivity(), getDialog().onSaveInstanceState(), title, content, url);
			}
			else{
				startActivity(sendIntent);
			}
		}
		else{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			getActivity().startActivity(intent);
		}
		
		// Reports code 0 with the type number whether the app or the store page was opened.
		if(resultListener != null){
			NXToyShareResult result = new NXToyShareResult(0, "", "");
			result.result.shareAppNo = shareAppNo;
			resultListener.onResult(result);
		}
		
		dismiss();
	}
	
	/**
	 * Uses the "sms_body" extra with an empty smsto: address, so the user picks the recipient. If
	 * nothing can handle the intent, nothing opens, but the result is still reported and the
	 * dialog still closes.
	 */
	private void SMS(int shareAppNo) {
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		String text = "[" + title + "]\n" + content + "\n" + url;
		sendIntent.putExtra("sms_body", text);

		if(NXActivityUtil.isIntentAvailable(getActivity(), sendIntent)){
			startActivity(sendIntent);
		}
		
		if(resultListener != null){
			NXToyShareResult result = new NXToyShareResult(0, "", "");
			result.result.shareAppNo = shareAppNo;
			resultListener.onResult(result);
		}
		
		dismiss();
	}
	
	/**
	 * Same flow as SMS, with the text in EXTRA_TEXT and an empty mailto: address.
	 */
	private void Email(int shareAppNo) {
		Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		String text = "[" + title + "]\n" + content + "\n" + url;
		sendIntent.putExtra(Intent.EXTRA_TEXT, text);

		if(NXActivityUtil.isIntentAvailable(getActivity(), sendIntent)){
			startActivity(sendIntent);
		}
		
		if(resultListener != null){
			NXToyShareResult result = new NXToyShareResult(0, "", "");
			result.result.shareAppNo = shareAppNo;
			resultListener.onResult(result);
		}
		
		dismiss();
	}
	
	private class NXPShareTypeListAdapter extends ArrayAdapter<ShareType> {
		private int layoutResId;
		
		public NXPShareTypeListAdapter(Context context, int layoutResId, List<ShareType> objects) {
			super(context, layoutResId, objects);
			this.layoutResId = layoutResId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ShareType item = getItem(position);
			View view = convertView;
			// Inflates a new row only when there is no recycled row; a recycled row is rebound
			// below.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(getContext());
				view = inflater.inflate(layoutResId, parent, false);
			}

			// The layout root is treated as the Button itself.
			Button btn = (Button) view;
			if (btn != null && item != null) {
				btn.setBackgroundResource(item.getResId());
				// Stores the int type number, which the click listener parses back from the tag's
				// string.
				btn.setTag(item.getType());
				btn.setOnClickListener(shareSnsClickListener);
				// The label is the enum constant's name, for example "FACEBOOK".
				btn.setText(item.toString());
			}
			return view;
		}
	}
	
	/**
	 * The type number sets the grid order and is the shareAppNo reported to the listener. The
	 * package name is the intent target, and resId is the button background. The SMS and EMAIL
	 * package strings are never used as targets, because the click listener routes those two
	 * before share.
	 */
	public enum ShareType {
		BAND(3, "com.nhn.android.band", R.drawable.btn_share_band_selector),
		LINE(2, "jp.naver.line.android", R.drawable.btn_share_line_selector),
		TWITTER(1, "com.twitter.android", R.drawable.btn_share_tw_selector),
		FACEBOOK(0, "com.facebook.katana", R.drawable.btn_share_fb_selector),
		SMS(4, "sms", R.drawable.btn_share_sms_selector),
		EMAIL(5, "email", R.drawable.btn_share_email_selector);
		
		ShareType(int type, String packageName, int resId){
			this.type = type;
			this.packageName = packageName;
			this.resId = resId;
		}
		
		int type;
		String packageName;
		int resId;
		
		public int getType(){
			return type;
		}
		
		public String getPackageName(){
			return packageName;
		}
		
		public int getResId(){
			return resId;
		}
	}
}
