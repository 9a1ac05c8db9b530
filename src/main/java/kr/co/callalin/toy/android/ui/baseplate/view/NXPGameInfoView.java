/*
 * Fills a game-information screen. initView hides the back button and caches the title, the close
 * button, a GridLayout of rating images, and four text fields for age rating, service title,
 * company name and company number. Callers then fill the screen through setters, and each setter
 * does nothing when its view was not found. Rating images are added one inflated cell per call, so
 * repeated calls pile up in the grid.
 */
package kr.co.callalin.toy.android.ui.baseplate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.view.NXPLinearLayout;

/**
 * game info ui 구성
 */
public class NXPGameInfoView extends NXPLinearLayout {
    private TextView ageRatingTextView;
    private TextView serviceTitleTextView;
    private TextView companyNameTextView;
    private TextView companyNoTextView;
    private TextView titleTextView;
    private ImageButton closeButton;
    /**
     * Holds one inflated image cell per addGrbFieldRating call.
     */
    private GridLayout grbInfoGridLayout;

    public NXPGameInfoView(Context context) {
        super(context);
    }

    public NXPGameInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPGameInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        titleTextView = (TextView) findViewById(R.id.title);
        // The close listener is set directly on this button, so setOnCloseButtonClickListener has
        // an effect only after initView has found it.
        closeButton = (ImageButton) findViewById(R.id.closeBtn);
        View backButton = findViewById(R.id.backBtn);
        if (backButton != null) {
            backButton.setVisibility(View.INVISIBLE);
        }

        grbInfoGridLayout = (GridLayout) findViewById(R.id.gameGrbInfo);

        ageRatingTextView = (TextView) findViewById(R.id.ageRating);
        serviceTitleTextView = (TextView) findViewById(R.id.serviceTitle);
        companyNameTextView = (TextView) findViewById(R.id.companyName);
        companyNoTextView = (TextView) findViewById(R.id.companyNo);
    }

    /**
     * 버튼 클릭 이벤트 설정
     *
     * @param listener
     */
    public void setOnCloseButtonClickListener(View.OnClickListener listener) {
        if (closeButton != null) {
            closeButton.setOnClickListener(listener);
        }
    }

    /**
     * ui title apply
     *
     * @param title title
     */
    public void setTitle(String title) {
        // The title view is looked up again here instead of relying on initView's field, so this
        // works even before initView has run.
        titleTextView = (TextView) findViewById(R.id.title);
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    /**
     * add grbfield
     *
     * @param grbImgResId
     */
    public void addGrbFieldRating(int grbImgResId) {
        if (grbInfoGridLayout != null) {
            // Each call inflates a new cell without a parent and appends it; the cell layout must
            // contain imgGrbRating or setImageResource throws on null.
            LinearLayout linearLayout = (LinearLayout) View.inflate(getContext(), R.layout.nxp_game_info_grb_image, null);
            ImageView imageView = (ImageView) linearLayout.findViewById(R.id.imgGrbRating);
            imageView.setImageResource(grbImgResId);
            grbInfoGridLayout.addView(linearLayout);
        }
    }

    public void setAgeRating(String ageRating) {
        if (ageRatingTextView != null) {
            ageRatingTextView.setText(ageRating);
        }
    }

    public void setServiceTitleText(String serviceTitle) {
        if (serviceTitleTextView != null) {
            serviceTitleTextView.setText(serviceTitle);
        }

    }

    public void setCompanyNameText(String company) {
        if (companyNameTextView != null) {
            companyNameTextView.setText(company);
        }

    }

    public void setCompanyNoText(String companyNo) {
        if (companyNoTextView != null) {
            companyNoTextView.setText(companyNo);
        }
    }
}
