/*
 * Full-screen layout for the permission confirmation, with a header, contents text, footer, app
 * image and confirm button that initView finds by id. Each setter writes to its child only if that
 * child was found, so calls made before initView, or on a layout missing an id, do nothing.
 * Confirm clicks pass through an NXClickListener to the registered NXPPermissionConfirmListener.
 */
package kr.co.callalin.toy.android.ui.permission.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.callalin.core.toylog.ToyLog;
import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.util.NXResourcesUtil;
import kr.co.callalin.mdev.android.view.NXPLinearLayout;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;

public class NXPPermissionConfirmFullScreenView extends NXPLinearLayout {

	private TextView permissionHeaderTextView;                      // 권한 헤더 텍스트 뷰
	private TextView permissionContentsTextView;                    // 권한 안내 텍스트 뷰
	private TextView permissionFooterTextView;                      // 권한 푸터 텍스트 뷰
	private ImageView permissionAppImage;                           // 이미지 표시 뷰

	private Button confirmButton;
	/**
	 * Receiver of confirm clicks; the click handler reads it on every click, so it can be replaced
	 * at any time.
	 */
	private NXPPermissionConfirmListener confirmButtonClickListener;
	
	public NXPPermissionConfirmFullScreenView(Context context) {
		super(context);
	}

	public NXPPermissionConfirmFullScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NXPPermissionConfirmFullScreenView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setOnConfirmButtonClickListener(NXPPermissionConfirmListener listener) {
		confirmButtonClickListener = listener;
	}

	private NXClickListener onSwallowClickListener = new NXClickListener() {
		@Override
		protected void onSwallowClick(View v) {
			// A click with no listener registered is only logged and otherwise ignored.
			if(confirmButtonClickListener == null) {
				ToyLog.d("NXPermissionConfirmListener is null");
				return;
			}
			
			confirmButtonClickListener.onConfirm(v);
		}
	};

	@Override
	protected void initView() {
		permissionAppImage = findViewById(R.id.permission_app_image);
		permissionHeaderTextView = findViewById(R.id.permission_header);
		permissionContentsTextView = findViewById(R.id.permission_contents);
		permissionFooterTextView = findViewById(R.id.permission_footer);
		confirmButton = findViewById(R.id.permission_confirm);
		// The button forwards clicks to the handler above rather than to the listener itself, so a
		// listener set after initView still receives them.
		confirmButton.setOnClickListener(onSwallowClickListener);
	}

	public void setAppImageResource(Drawable drawable) {
		if (permissionAppImage != null) {
			// A white background is placed behind the supplied image.
			permissionAppImage.setBackground(NXResourcesUtil.getDrawableByResId(getContext(), R.drawable.nxp_drawable_white));
			permissionAppImage.setImageDrawable(drawable);
		}
	}

	public void setDefaultImageResource() {
		if (permissionAppImage != null) {
			// Used when an image is wanted but none was found: a dedicated background, the bundled
			// default logo drawable, and CENTER scaling, which draws the logo at its own size
			// without stretching.
			permissionAppImage.setBackground(NXResourcesUtil.getDrawableByResId(getContext(), R.drawable.permission_default_image_view_background));
			permissionAppImage.setImageResource(R.drawable.nexon_logo);
			permissionAppImage.setScaleType(ImageView.ScaleType.CENTER);
		}
	}

	/**
	 * Takes a View visibility constant such as View.GONE.
	 */
	public void setVisibilityImageResource(int visibility) {
		if (permissionAppImage != null) {
			permissionAppImage.setVisibility(visibility);
		}
	}

	public void setTitle(String title) {
		if (permissionHeaderTextView != null) {
			permissionHeaderTextView.setText(title);
		}
	}

	public void setFooterText(String footerText) {
		if (permissionFooterTextView != null) {
			permissionFooterTextView.setText(footerText);
		}
	}

	public void setPermissionContentsText(String permissionContentsText) {
		if (permissionContentsTextView != null) {
			permissionContentsTextView.setText(permissionContentsText);
		}
	}

	public void setConfirmButtonText(String text) {
		if (confirmButton != null) {
			confirmButton.setText(text);
		}
	}

	/**
	 * Implemented by the hosting dialog; v is the clicked confirm button.
	 */
	public interface NXPPermissionConfirmListener {
		void onConfirm(View v);
	}

}
