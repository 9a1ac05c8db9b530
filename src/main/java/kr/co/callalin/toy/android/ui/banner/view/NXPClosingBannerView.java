/*
 * Shows a closing banner with a background image and exit, custom and close buttons, and passes
 * each tap through one shared click listener to a callback the caller supplies. It also serves as
 * an image-loading callback: a successful load puts the bitmap into the background image view,
 * while a failure only logs. setDefaultClosingBannerImage lets the caller show the bundled logo
 * instead.
 */
package kr.co.callalin.toy.android.ui.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.callalin.core.toylog.ToyLog;
import com.callalin.npaccount.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import kr.co.callalin.mdev.android.view.NXPRelativeLayout;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;

public class NXPClosingBannerView extends NXPRelativeLayout implements ImageLoadingListener {
	private Button exitButton;
	private Button customButton;
	private ImageView backgroundImageView;
	private Button closeButton;
	
	private OnClickListener exitButtonClickListener;
	private OnClickListener customButtonClickListener;
	private OnClickListener closeButtonClickListener;
	private OnClickListener closingBannerClickListener;
	
    /**
     * Dispatches by view id to the matching stored callback; a tap on a view whose callback is
     * unset is ignored.
     */
    private NXClickListener onSwallowClickSListener = new NXClickListener() {

        @Override
        protected void onSwallowClick(View v) {
            int id = v.getId();
            
            if(id == R.id.closingBannerExitButton) {
            	if(exitButtonClickListener != null) {
            		exitButtonClickListener.onClick(v);
            	}
            } else if(id == R.id.closingBannerCustomButton) {
            	if(customButtonClickListener != null) {
            		customButtonClickListener.onClick(v);
            	}
            } else if(id == R.id.closingBannerImageView) {
            	if(closingBannerClickListener != null) {
            		closingBannerClickListener.onClick(v);
            	}
            } else if(id == R.id.closeBtn) {
            	if(closeButtonClickListener != null) {
            		closeButtonClickListener.onClick(v);
            	}
            }
        }
    };
	
	public NXPClosingBannerView(Context context) {
		super(context);
	}

	public NXPClosingBannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NXPClosingBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Finds the four views and gives each one the shared listener. A missing view leaves its field
	 * null, and it gets no listener.
	 */
	@Override
	protected void initView() {
		backgroundImageView = (ImageView)findViewById(R.id.closingBannerImageView);
		if(backgroundImageView != null) {
			backgroundImageView.setOnClickListener(onSwallowClickSListener);
		}
		
		exitButton = (Button)findViewById(R.id.closingBannerExitButton);
		if(exitButton != null) {
			exitButton.setOnClickListener(onSwallowClickSListener);
		}
		
		customButton = (Button)findViewById(R.id.closingBannerCustomButton);
		if(customButton != null) {
			customButton.setOnClickListener(onSwallowClickSListener);
		}
		
		closeButton = (Button)findViewById(R.id.closeBtn);
        if (closeButton != null) {
        	closeButton.setOnClickListener(onSwallowClickSListener);
        }
	}
	
	/**
	 * The listener is stored only if the exit button exists, so on a layout without that button
	 * the callback is dropped along with the text.
	 */
	public void setExitButton(String buttonText, OnClickListener onClickListener) {
		if(exitButton != null) {
			exitButton.setText(buttonText);
			exitButtonClickListener = onClickListener;
		}
	}
	
	/**
	 * Also makes the custom button visible, whatever its state was. As in setExitButton, the
	 * listener is kept only when the button exists.
	 */
	public void setCustomButton(String buttonText, OnClickListener onClickListener) {
		if(customButton != null) {
			customButton.setVisibility(View.VISIBLE);
			customButton.setText(buttonText);
			customButtonClickListener = onClickListener;
		}
	}
	
	public void setOnCloseButtonClickListener(OnClickListener onClickListener) {
        closeButtonClickListener = onClickListener;
	}
	
	public void setOnClosingBannerClickListener(OnClickListener onClickListener) {
		closingBannerClickListener = onClickListener;
	}
	
	/**
	 * The CENTER scale type draws the logo at its own size in the middle of the view, without
	 * scaling it.
	 */
	public void setDefaultClosingBannerImage() {
		if(backgroundImageView != null) {
			backgroundImageView.setImageResource(R.drawable.nexon_logo);
			backgroundImageView.setScaleType(ImageView.ScaleType.CENTER);
		}
	}

	/**
	 * Start and cancel events need no action here.
	 */
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		ToyLog.d("closingBanner image load failed. imageUri:"+imageUri + " , failReason:"+failReason);
	}

	/**
	 * Sets the bitmap on backgroundImageView whichever view the loader passes in.
	 */
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if(backgroundImageView != null) {
			backgroundImageView.setImageBitmap(loadedImage);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}
}
