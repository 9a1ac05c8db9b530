/*
 * Builds a login chooser from a list of membership codes. setMembershipList turns each code into a
 * styled button through NPLoginUIUtil, drops codes with no selector resource, and appends the rest
 * to midContainer. One shared click listener handles login buttons and the close button, passing
 * login clicks on as a tag string and close clicks as the view. The title, description and image
 * setters do nothing until initView has stored their views.
 */
package kr.co.callalin.toy.android.ui.auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalin.core.toylog.ToyLog;
import com.callalin.npaccount.R;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.mdev.android.view.NXPRelativeLayout;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.toy.android.ui.auth.util.NPLoginUIUtil;
import kr.co.callalin.toy.android.ui.common.NPScrollView;

public class NXPLoginSelectView extends NXPRelativeLayout {
	public interface NXPLoginButtonClickListener {
		void onClick(String tag);
	}

	private TextView loginTitleTextView;
	private TextView loginDescriptionTextView;
	private ImageView loginTitleImageView;

	private NXPLoginButtonClickListener loginButtonClickListener;
	private OnClickListener closeButtonClickListener;

	public NXPLoginSelectView(Context context) {
		super(context);
	}

	public NXPLoginSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NXPLoginSelectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initView() {
		loginTitleImageView = (ImageView) findViewById(R.id.login_title_image);
		loginTitleTextView = (TextView) findViewById(R.id.tvLoginTitleArea);
		loginDescriptionTextView = (TextView) findViewById(R.id.tvMessageArea);
		// The close button shares the login buttons' listener, which tells them apart only by view
		// id.
		findViewById(R.id.closeBtn).setOnClickListener(onSwallowClickListener);
	}

	/**
	 * Dispatches on view id. A login button reaches the login callback only if its inflated layout
	 * carries the login_button id. Clicks with no registered listener are dropped.
	 */
	private NXClickListener onSwallowClickListener = new NXClickListener() {
		@Override
		protected void onSwallowClick(View v) {
			int id = v.getId();
			if (id == R.id.login_button) {
				if (loginButtonClickListener != null)
					loginButtonClickListener.onClick(String.valueOf(v.getTag()));
			} else if (id == R.id.closeBtn) {
				if (closeButtonClickListener != null)
					closeButtonClickListener.onClick(v);
			}
		}
	};

	/**
	 * Returns null when NPLoginUIUtil reports -1 for the code, so callers must skip null results.
	 */
	private Button createLoginButton(int membershipCode) {
		Button loginButton = null;

		LayoutInflater layoutInflater = LayoutInflater.from(getContext());

		int resourceId = NPLoginUIUtil.getLoginSelectorResourceId(membershipCode);
		if (resourceId != -1) {
			// Inflating with a null parent means layout attributes on the XML root are not
			// applied, so the button takes its parameters from the container it is added to.
			loginButton = (Button) layoutInflater.inflate(R.layout.nxp_login_select_view_button, null);
			loginButton.setBackgroundResource(resourceId);
			// Runs after setBackgroundResource, which can apply the drawable's own padding.
			// Zeroing it here keeps the background image edge to edge.
			loginButton.setPadding(0, 0, 0, 0);
			loginButton.setText(NPLoginUIUtil.getLoginButtonDisplayText(membershipCode));
			loginButton.setTag(membershipCode);
			loginButton.setOnClickListener(onSwallowClickListener);
		}

		return loginButton;
	}

	private void drawLinear(List<Button> loginButtonList) {
		// Scrolling is switched on only at five or more buttons: four buttons leave it as the
		// layout set it. It is never switched back off.
		if (loginButtonList.size() >= 5) {
			NPScrollView loginButtonListScrollView = (NPScrollView) findViewById(R.id.login_select_scrollview);
			loginButtonListScrollView.setScrollEnabled(true);
		}

		// Buttons are appended, not replaced, so a second setMembershipList call adds a further
		// set after the first.
		LinearLayout layout = (LinearLayout) findViewById(R.id.midContainer);
		for (int i = 0; i < loginButtonList.size(); i++)
			layout.addView(loginButtonList.get(i));
	}

	public void setOnLoginButtonClickListener(NXPLoginButtonClickListener listener) {
		loginButtonClickListener = listener;
	}

	public void setOnCloseButtonClickListener(OnClickListener listener) {
		closeButtonClickListener = listener;
	}

	public void setTitleText(String text) {
		if (loginTitleTextView != null)
			loginTitleTextView.setText(text);
	}

	public void setTitleTextVisibility(int visibility) {
		if (loginTitleTextView != null)
			loginTitleTextView.setVisibility(visibility);
	}

	public void setTitleImageVisibility(int visibility) {
		if (loginTitleImageView != null)
			loginTitleImageView.setVisibility(visibility);
	}

	public void setDescriptionText(String text) {
		if (loginDescriptionTextView != null)
			loginDescriptionTextView.setText(text);
	}

	/**
	 * A null list is only logged, and an empty list adds nothing. Unknown codes are silently
	 * skipped, so the number of buttons can be smaller than the list.
	 */
	public void setMembershipList(List<Integer> membershipList) {
		ToyLog.d("setMembershipList :" + membershipList);

		if (membershipList == null) {
			ToyLog.d("membershipList is null");
		} else {
			List<Button> loginButtonList = new ArrayList<Button>();

			for (int i = 0; i < membershipList.size(); i++) {
				Button loginButton = createLoginButton(membershipList.get(i));
				if (loginButton != null)
					loginButtonList.add(loginButton);
			}

			drawLinear(loginButtonList);
		}
	}
}
