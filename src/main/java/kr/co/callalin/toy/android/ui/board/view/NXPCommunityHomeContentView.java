/*
 * Hosts three alternative community contents, a looping full-width banner pager, a banner list and
 * a thread list, and shows one at a time. Each show method fills one child, makes it visible,
 * hides the other two and records it as contentView, which alone receives setScreenOrientation.
 * Both banner views report clicks to the same listener. resume and pause drive the full banner's
 * auto scroll, and act only while that view is visible.
 */
package kr.co.callalin.toy.android.ui.board.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.callalin.npaccount.R;

import java.util.List;

import kr.co.callalin.mdev.android.view.NXPFrameLayout;
import kr.co.callalin.npaccount.board.result.model.NXToyCommunityBanner;
import kr.co.callalin.npaccount.board.result.model.NXToyCommunityThread;

/**
 * 커뮤니티 홈 컨텐츠 뷰
 */

public class NXPCommunityHomeContentView extends NXPFrameLayout implements NXPCommunityContentView {
    // 전체 배너 뷰
    private NXPCommunityFullBannerView fullBannerView;
    // 배너 리스트 뷰
    private NXPCommunityBannerListView bannerListView;
    // 스레드 리스트 뷰
    private NXPCommunityThreadListView threadListView;

    // 구성 컨텐츠 뷰
    private NXPCommunityContentView contentView;

    // region Init Methods

    public NXPCommunityHomeContentView(Context context) {
        super(context);
    }

    public NXPCommunityHomeContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPCommunityHomeContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // A child missing from the layout stays null and every method skips it.
        fullBannerView = (NXPCommunityFullBannerView) findViewById(R.id.full_banner_view);
        bannerListView = (NXPCommunityBannerListView) findViewById(R.id.banner_list_view);
        threadListView = (NXPCommunityThreadListView) findViewById(R.id.thread_list_view);
    }

    /**
     * One listener serves both banner views, whichever of them is currently shown.
     */
    public void setBannerListener(NXPCommunityBannerListener listener) {
        if(fullBannerView != null) {
            fullBannerView.setBannerListener(listener);
        }
        if(bannerListView != null) {
            bannerListView.setBannerListener(listener);
        }
    }

    public void setThreadListener(NXPCommunityThreadListener listener) {
        if(threadListView != null) {
            threadListView.setThreadListener(listener);
        }
    }

    /**
     * Acts only while the full banner is visible, so resuming never starts scrolling on a hidden
     * pager.
     */
    public void resume() {
        if(fullBannerView == null || fullBannerView.getVisibility() != View.VISIBLE) {
            return;
        }
        fullBannerView.startAutoScroll();
    }

    public void pause() {
        if(fullBannerView == null || fullBannerView.getVisibility() != View.VISIBLE) {
            return;
        }
        fullBannerView.stopAutoScroll();
    }

    public void showFullBanner(List<NXToyCommunityBanner> banners) {
        if(fullBannerView != null) {
            // Banners are set before the view is made visible, because its setVisibility starts
            // auto scroll only when an adapter with more than one page is already in place.
            fullBannerView.setBanners(banners);
            fullBannerView.setVisibility(View.VISIBLE);
            contentView = fullBannerView;
        }
        if(bannerListView != null) {
            bannerListView.setVisibility(View.GONE);
        }
        if(threadListView != null) {
            threadListView.setVisibility(View.GONE);
        }

        setVisibility(View.VISIBLE);
    }

    public void showBannerList(List<NXToyCommunityBanner> banners, String linkRatio, String defaultRatio) {
        if(bannerListView != null) {
            // The ratios are stored first because only setBanners triggers the rebind that applies
            // them to the rows.
            bannerListView.setDimensionRatio(linkRatio, defaultRatio);
            bannerListView.setBanners(banners);
            bannerListView.setVisibility(View.VISIBLE);
            contentView = bannerListView;
        }
        if(fullBannerView != null) {
            // Hiding the full banner through its overridden setVisibility also cancels its auto
            // scroll.
            fullBannerView.setVisibility(View.GONE);
        }
        if(threadListView != null) {
            threadListView.setVisibility(View.GONE);
        }

        setVisibility(View.VISIBLE);
    }

    public void showThreadList(String title, List<NXToyCommunityThread> threads) {
        if(threadListView != null) {
            threadListView.setTitle(title);
            threadListView.setThreads(threads);
            threadListView.setVisibility(View.VISIBLE);
            contentView = threadListView;
        }
        if(fullBannerView != null) {
            fullBannerView.setVisibility(View.GONE);
        }
        if(bannerListView != null) {
            bannerListView.setVisibility(View.GONE);
        }
        setVisibility(View.VISIBLE);
    }
    // endregion

    // region Implements NXPCommunityContentView

    @Override
    public void setScreenOrientation(int screenOrientation) {
        // Only the most recently shown content receives the orientation; a content shown later
        // keeps whatever orientation it last had until this is called again.
        if(contentView != null) {
            contentView.setScreenOrientation(screenOrientation);
        }
    }
    // endregion
}
