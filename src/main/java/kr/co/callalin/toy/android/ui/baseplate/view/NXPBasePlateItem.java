/*
 * A single tile for the baseplate grid: initView looks up a title label, an icon image and an
 * inner container, and each setter writes to one of these children only if the lookup found it.
 * The overridden setBackgroundResource sends the background to the inner container instead of this
 * layout, so callers that style the tile style the container.
 */
package kr.co.callalin.toy.android.ui.baseplate.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.view.NXPLinearLayout;

/**
 * baseplate view에 사용되는 item view
 */
public class NXPBasePlateItem extends NXPLinearLayout {
    private TextView baseplateTitle;
    private ImageView baseplateIcon;
    private View containerView;

    public NXPBasePlateItem(Context context) {
        super(context);
    }

    public NXPBasePlateItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPBasePlateItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // Any lookup returns null if the inflated layout lacks that id, which is why every setter
        // below checks its field first.
        baseplateTitle = (TextView) findViewById(R.id.baseplate_item_title);
        baseplateIcon = (ImageView) findViewById(R.id.baseplate_icon);
        containerView = findViewById(R.id.baseplate_item);
    }

    /**
     * set title
     *
     * @param text
     */
    public void setTitle(String text) {
        if (baseplateTitle != null) {
            baseplateTitle.setText(text);
        }
    }

    /**
     * container view background
     *
     * @param resid
     */
    @Override
    public void setBackgroundResource(int resid) {
        // Without a container the call does nothing, and this layout's own background is never
        // changed here.
        if (containerView != null) {
            containerView.setBackgroundResource(resid);
        }
    }

    /**
     * 아이콘 이미지 설정
     *
     * @param drawable drawable
     */
    public void setIcon(Drawable drawable) {
        if (baseplateIcon != null) {
            // The drawable becomes the image view's background, not its image content, and the
            // same holds for setIconResource.
            baseplateIcon.setBackground(drawable);
        }
    }

    // setting icon image
    public void setIconResource(int resid) {
        if (baseplateIcon != null) {
            baseplateIcon.setBackgroundResource(resid);
        }
    }

}
