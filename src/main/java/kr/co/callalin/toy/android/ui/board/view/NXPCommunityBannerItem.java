/*
 * Shows one community banner image and reports clicks on the item. setBanner stores the banner and
 * at once loads its landscape or portrait image URL into the image view found in initView. The
 * first load initializes the shared Universal Image Loader singleton. A tap anywhere on the item
 * hands the stored banner to the listener registered through setOnClickBannerListener. If the
 * image view was not found, setBanner still stores the banner but nothing is displayed.
 */
package kr.co.callalin.toy.android.ui.board.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.callalin.core.util.NXStringUtil;
import com.callalin.npaccount.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import kr.co.callalin.mdev.android.view.NXPConstraintLayout;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.board.result.model.NXToyCommunityBanner;

/**
 * 커뮤니티 배너 아이템 뷰
 */

public class NXPCommunityBannerItem extends NXPConstraintLayout {
    // 배너 뷰
    private ImageView bannerImageView;
    // 배너 데이터
    private NXToyCommunityBanner banner;
    // 배너 클릭 리스너
    private OnClickBannerListener onClickBannerListener;

    /**
     * 커뮤니티 배너 이벤트 리스너
     */
    public interface OnClickBannerListener {
        /**
         * 배너 클릭
         * @param banner 배너 데이터
         */
        void onClickBanner(NXToyCommunityBanner banner);
    }

    public NXPCommunityBannerItem(Context context) {
        super(context);
    }

    public NXPCommunityBannerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPCommunityBannerItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // If the layout has no view with this id, bannerImageView stays null and displayBanner
        // returns without loading anything.
        bannerImageView = (ImageView) findViewById(R.id.banner_image_view);

        // The listener is set on the item itself, so a tap anywhere inside the item reaches
        // notifyOnClickBanner.
        setOnClickListener(new NXClickListener() {
            @Override
            protected void onSwallowClick(View v) {
                notifyOnClickBanner();
            }
        });
    }

    // region OnClickBannerListener Methods

    public void setOnClickBannerListener(OnClickBannerListener onClickBannerListener) {
        this.onClickBannerListener = onClickBannerListener;
    }

    private void notifyOnClickBanner() {
        // With no listener registered the click is dropped; the banner passed on is whatever
        // setBanner last stored, which may be null.
        if(onClickBannerListener != null) {
            onClickBannerListener.onClickBanner(banner);
        }
    }
    // endregion

    // region Banner Methods
    /**
     * 배너 데이터 설정
     * @param banner NXToyCommunityBanner
     * @param orientation 화면 가로모드 여부 {@link android.content.res.Configuration#ORIENTATION_LANDSCAPE}
     */
    public void setBanner(NXToyCommunityBanner banner, int orientation) {
        // Stored before displaying so that a later click reports the banner now shown.
        this.banner = banner;
        displayBanner(orientation);
    }

    /**
     * 배너 데이터 가져오기
     * @return NXToyCommunityBanner
     */
    public NXToyCommunityBanner getBanner() {
        return this.banner;
    }

    /**
     * 이미지 로드 시작
     * @param orientation 화면 가로모드 여부 {@link android.content.res.Configuration#ORIENTATION_LANDSCAPE}
     */
    private void displayBanner(int orientation) {
        // Without the image view or a banner there is nothing to show; returning here also leaves
        // any previously shown image in place.
        if(bannerImageView == null || banner == null) {
            return;
        }

        // 배너 화면 모드에 따른 이미지 URL 선택
        boolean isLandscapeMode = (orientation == Configuration.ORIENTATION_LANDSCAPE);
        // Only ORIENTATION_LANDSCAPE picks the horizontal image; portrait, undefined or any other
        // value picks the vertical one.
        String bannerUrl = (isLandscapeMode) ? banner.horizontalImageUrl : banner.verticalImageUrl;

        if(NXStringUtil.isNull(bannerUrl)) {
            // Clearing the drawable keeps a reused item from still showing an earlier banner's
            // image when this banner has no URL for the current mode.
            bannerImageView.setImageDrawable(null);

        } else {
            // The loader has to be initialized before displayImage can be used, so the check runs
            // on every load.
            ensureInitImageLoader();
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(bannerUrl, bannerImageView);
        }
    }

    /**
     * UniversalImageLoader 초기화
     */
    private void ensureInitImageLoader() {
        // ImageLoader is a process-wide singleton, so it is configured only once; if other code
        // initialized it first, that configuration is kept and these options are not applied.
        ImageLoader imageLoader = ImageLoader.getInstance();

        // 이미지 로더 초기화
        if (!imageLoader.isInited()) {
            // Disc caching becomes the default for every image shown through this loader, not only
            // banners.
            DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisc(true)
                    .build();

            ImageLoaderConfiguration.Builder imageConfig = new ImageLoaderConfiguration.Builder(getContext())
                    .defaultDisplayImageOptions(imageOptions);

            imageLoader.init(imageConfig.build());
        }
    }
    // endregion
}
