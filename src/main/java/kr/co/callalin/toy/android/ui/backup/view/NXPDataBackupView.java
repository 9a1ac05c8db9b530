/*
 * Layout view for the backup-complete screen. initView looks up the title, description and token
 * text views, hides the back button, and forwards close clicks to a listener set later. The
 * setters write to those views only when the layout provided them.
 */
package kr.co.callalin.toy.android.ui.backup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.view.NXPLinearLayout;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;

/**
 * 데이터 백업 완료 화면 뷰
 */
public class NXPDataBackupView extends NXPLinearLayout {
    private TextView titleTextView;
    private TextView descriptionCodeTextView;
    private TextView mgTokenTextView;

    /**
     * Read at click time, so it can be set after initView has already wired the close button.
     */
    private View.OnClickListener closeButtonClickListener;

    public NXPDataBackupView(Context context) {
        super(context);
    }

    public NXPDataBackupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPDataBackupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        titleTextView = (TextView) findViewById(R.id.title);
        descriptionCodeTextView = (TextView) findViewById(R.id.descCode);
        mgTokenTextView = (TextView) findViewById(R.id.mgToken);

        View backButton = findViewById(R.id.backBtn);
        if (backButton != null) {
            // INVISIBLE hides the button but keeps its space in the layout.
            backButton.setVisibility(View.INVISIBLE);
        }

        View closeButton = findViewById(R.id.closeBtn);
        if (closeButton != null) {
            closeButton.setOnClickListener(new NXClickListener() {
                @Override
                protected void onSwallowClick(View view) {
                    if (closeButtonClickListener != null) {
                        closeButtonClickListener.onClick(view);
                    }
                }
            });
        }
    }

    public void setOnCloseButtonClickListener(View.OnClickListener listener) {
        this.closeButtonClickListener = listener;
    }

    /**
     * These setters, and getMgTokenText, skip or fall back when the layout lacks the view, so a
     * missing id does not throw.
     */
    public void setTitleTextView(CharSequence text) {
        if (titleTextView != null) {
            titleTextView.setText(text);
        }
    }

    public void setDescriptionCodeText(CharSequence text) {
        if (descriptionCodeTextView != null) {
            descriptionCodeTextView.setText(text);
        }
    }

    public void setMgTokenText(CharSequence text) {
        if (mgTokenTextView != null) {
            mgTokenTextView.setText(text);
        }
    }

    public void setMgTokenTextVisibility(int visibility) {
        if (mgTokenTextView != null) {
            mgTokenTextView.setVisibility(visibility);
        }
    }

    /**
     * Returns an empty string when the token view is missing.
     */
    public CharSequence getMgTokenText() {
        return mgTokenTextView == null ? "" :
                mgTokenTextView.getText();
    }
}
