/*
 * Shows banners as a vertical RecyclerView list of NXPCommunityBannerItem rows, each image sized
 * by a width:height ratio chosen by screen orientation. setBanners, setDimensionRatio and
 * setScreenOrientation all forward to the inner BannerListAdapter. Each bind passes the banner and
 * orientation to the item and applies the matching ratio to its image view through
 * BannerItemViewHolder. Row clicks travel from the item's own listener up to the
 * NXPCommunityBannerListener set on this view. setDimensionRatio does not rebind by itself, so a
 * new ratio shows only after a later setBanners or orientation change.
 */
package kr.co.callalin.toy.android.ui.board.view;

import android.content.Context;
import android.content.res.Configuration;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.callalin.npaccount.R;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.mdev.android.view.NXPConstraintLayout;
import kr.co.callalin.npaccount.board.result.model.NXToyCommunityBanner;

/**
 * 커뮤니티 배너 리스트 뷰
 */

public class NXPCommunityBannerListView extends NXPConstraintLayout implements NXPCommunityContentView {
    // 배너 리스트 어댑터
    private BannerListAdapter adapter;
    // 배너 리스너
    private NXPCommunityBannerListener bannerListener;

    // region Init Methods

    public NXPCommunityBannerListView(Context context) {
        super(context);
    }

    public NXPCommunityBannerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPCommunityBannerListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // The adapter is created only when the recycler view exists; without it every setter on
        // this view does nothing.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        if (recyclerView != null) {
            // Declares that the list's own size does not depend on the adapter contents, so data
            // changes do not make RecyclerView re-measure itself.
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new BannerListAdapter();
            recyclerView.setAdapter(adapter);
        }
    }

    // region OnBannerListener Methods

    public void setBannerListener(NXPCommunityBannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    private void notifyOnClickBanner(NXToyCommunityBanner banner) {
        // The listener is read at click time, so one set after rows were created still receives
        // their clicks.
        if (bannerListener != null) {
            bannerListener.onClickBanner(banner);
        }
    }
    // endregion

    // region BannerList Methods

    /**
     * 배너 이미지 비율 설정 (가로 : 세로)
     * @param landscapeRatio 가로모드 비율 (예: 5:2)
     * @param portraitRatio 세로모드 비율
     */
    public void setDimensionRatio(String landscapeRatio, String portraitRatio) {
        if(adapter != null) {
            adapter.setDimensionRatio(landscapeRatio, portraitRatio);
        }
    }

    /**
     * 배너 데이터 설정
     * @param banners 배너 데이터 리스트
     */
    public void setBanners(List<NXToyCommunityBanner> banners) {
        if(adapter != null) {
            adapter.setBanners(banners);
        }
    }
    // endregion

    // region Implements NXPCommunityContentView

    @Override
    public void setScreenOrientation(int screenOrientation) {
        if(adapter != null) {
            adapter.setOrientation(screenOrientation);
        }
    }
    // endregion

    // region BannerListAdapter
    class BannerListAdapter extends RecyclerView.Adapter<BannerItemViewHolder> {
        // 배너 데이터 리스트
        private final List<NXToyCommunityBanner> banners = new ArrayList<>();
        // 이미지 비율 (가로)
        private String dimensionRatioLandscape;
        // 이미지 비율 (세로)
        private String dimensionRatioPortrait;
        // 화면 모드
        private int orientation = Configuration.ORIENTATION_UNDEFINED;

        /**
         * Copies the given banners into the adapter's own list, so later changes to the caller's
         * list do not show until setBanners is called again; null just empties the list. Every
         * call rebinds all rows.
         */
        void setBanners(List<NXToyCommunityBanner> banners) {
            this.banners.clear();
            if(banners != null) {
                this.banners.addAll(banners);
            }
            notifyDataSetChanged();
        }

        /**
         * Only stores the ratios; rows pick them up on their next bind, which this method does not
         * trigger.
         */
        public void setDimensionRatio(String dimensionRatioLandscape, String dimensionRatioPortrait) {
            this.dimensionRatioLandscape = dimensionRatioLandscape;
            this.dimensionRatioPortrait = dimensionRatioPortrait;
        }

        void setOrientation(int orientation) {
            // Rebinds only on an actual change. The initial ORIENTATION_UNDEFINED means the first
            // landscape or portrait value always triggers a rebind, switching rows to that mode's
            // image and ratio.
            if(this.orientation != orientation) {
                this.orientation = orientation;
                notifyDataSetChanged();
            }
        }

        private NXToyCommunityBanner getBanner(int position) {
            // Out-of-range positions give null instead of throwing.
            return (position >= 0 && position < banners.size()) ? banners.get(position) : null;
        }

        @Override
        public BannerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // The cast needs the root of nxp_community_banner_item to be an
            // NXPCommunityBannerItem; NXPCommunityFullBannerView inflates the same layout.
            NXPCommunityBannerItem view =  (NXPCommunityBannerItem) inflater.inflate(R.layout.nxp_community_banner_item, parent, false);

            // Each row's click is forwarded to this list view's listener, carrying the banner the
            // row was last bound to.
            view.setOnClickBannerListener(new NXPCommunityBannerItem.OnClickBannerListener() {
                @Override
                public void onClickBanner(NXToyCommunityBanner banner) {
                    notifyOnClickBanner(banner);
                }
            });

            return new BannerItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BannerItemViewHolder holder, int position) {
            // Before setScreenOrientation is first called the orientation is UNDEFINED, which
            // binds the vertical image and the portrait ratio.
            holder.setBanner(getBanner(position), orientation);

            boolean isLandscapeMode = (orientation == Configuration.ORIENTATION_LANDSCAPE);
            // With a landscape ratio of "5:2" and a row 1000 px wide, the image view is laid out
            // 400 px high.
            holder.setDimensionRatio(isLandscapeMode ? dimensionRatioLandscape : dimensionRatioPortrait);
        }

        @Override
        public int getItemCount() {
            return banners.size();
        }
    }
    // endregion

    // region BannerItemViewHolder
    class BannerItemViewHolder extends RecyclerView.ViewHolder {
        // 배너 뷰
        private ImageView bannerImageView;

        public BannerItemViewHolder(NXPCommunityBannerItem itemView) {
            super(itemView);
            // Full-width rows whose height wraps the image, so row height follows the ratio
            // applied to the image view.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            bannerImageView = (ImageView) itemView.findViewById(R.id.banner_image_view);
        }

        void setDimensionRatio(String dimensionRatio) {
            if(bannerImageView != null) {
                // MATCH_CONSTRAINT height lets ConstraintLayout derive the height from the width
                // through dimensionRatio; fresh params are built on every bind and replace
                // whatever params the image view had.
                ConstraintLayout.LayoutParams imageLayoutParams =
                        new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
                imageLayoutParams.dimensionRatio = dimensionRatio;
                bannerImageView.setLayoutParams(imageLayoutParams);
            }
        }

        void setBanner(NXToyCommunityBanner banner, int orientation) {
            ((NXPCommunityBannerItem) itemView).setBanner(banner, orientation);
        }
    }
    // endregion
}
