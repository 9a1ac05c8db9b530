/*
 * Shows banners in an endlessly looping, auto-advancing ViewPager with a page indicator. For more
 * than one banner, BannerViewPagerAdapter adds a copy of the last banner before the first and a
 * copy of the first after the last. When a scroll settles on either copy, onPageScrollStateChanged
 * jumps without animation to the real page, and onPageSelected maps pager positions back to banner
 * indexes for the indicator. Auto scroll is a main-thread Runnable that advances one page and is
 * rescheduled whenever scrolling goes idle; dragging cancels it and visibility changes start or
 * stop it. selectedPageIndex is the state these paths share.
 */
package kr.co.callalin.toy.android.ui.board.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.callalin.npaccount.R;

import java.util.List;

import kr.co.callalin.mdev.android.view.NXPConstraintLayout;
import kr.co.callalin.npaccount.board.result.model.NXToyCommunityBanner;

/**
 * 커뮤니티 전체 배너 뷰
 */

public class NXPCommunityFullBannerView extends NXPConstraintLayout implements ViewPager.OnPageChangeListener, NXPCommunityContentView {
    // 페이지 인디케이터
    private NXPCommunityPageIndicator pageIndicator;
    // 배너 ViewPager
    private ViewPager viewPager;
    // 배너 ViewPager 어댑터
    private BannerViewPagerAdapter pagerAdapter;
    // 배너 리스너
    private NXPCommunityBannerListener bannerListener;

    // 자동 스크롤 핸들러
    private Handler autoScrollHandler;
    /**
     * Delay between automatic page advances in milliseconds: 5 * 1000 = 5000, that is 5 seconds.
     */
    private static final int autoScrollInterval = 5 * 1000;

    /**
     * Pager position of the current page, counting the two copy pages, so it is not the banner
     * index.
     */
    private int selectedPageIndex;

    // region Init Methods

    public NXPCommunityFullBannerView(Context context) {
        super(context);
    }

    public NXPCommunityFullBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPCommunityFullBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        pageIndicator = (NXPCommunityPageIndicator) findViewById(R.id.page_indicator);
        viewPager = (ViewPager) findViewById(R.id.banner_view_pager);

        if(viewPager != null) {
            viewPager.addOnPageChangeListener(this);
        }

        // Bound to the main looper so the runnable runs on the UI thread, where the ViewPager can
        // be changed.
        autoScrollHandler = new Handler(Looper.getMainLooper());
    }

    // region NXPCommunityBannerListener

    public void setBannerListener(NXPCommunityBannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    private void notifyOnClickBanner(NXToyCommunityBanner banner) {
        if (bannerListener != null) {
            bannerListener.onClickBanner(banner);
        }
    }
    // endregion

    // region BannerList Methods

    /**
     * 배너 리스트 설정
     * @param banners 배너 데이터 리스트
     */
    public void setBanners(List<NXToyCommunityBanner> banners) {
        int bannerCount = (banners != null) ? banners.size() : 0;

        if(viewPager != null) {
            // A new adapter is built on every call because its page count is fixed at
            // construction; this also drops the previous adapter's page cache.
            BannerViewPagerAdapter adapter = new BannerViewPagerAdapter(banners);
            viewPager.setAdapter(adapter);
            pagerAdapter = adapter;

            // With several banners, page 0 is the copy of the last banner, so the pager opens at
            // page 1, the first real banner, and selectedPageIndex is set directly to match.
            if(bannerCount > 1) {
                viewPager.setCurrentItem(1, false);
                selectedPageIndex = 1;

            } else {
                viewPager.setCurrentItem(0, false);
                selectedPageIndex = 0;
            }
        }

        if(pageIndicator != null) {
            // The indicator counts real banners only, without the two copy pages.
            pageIndicator.setPageCount(bannerCount);
        }
    }
    // endregion

    // region ViewPager Auto Scroll

    @Override
    public void setVisibility(int visibility) {
        // Showing the view starts auto scroll and hiding it stops it; showing it before setBanners
        // starts nothing, because startAutoScroll needs an adapter with more than one page.
        super.setVisibility(visibility);
        if(visibility == View.VISIBLE) {
            startAutoScroll();

        } else {
            stopAutoScroll();
        }
    }

    public void startAutoScroll() {
        // With one page or none there is nowhere to scroll.
        if(pagerAdapter == null || pagerAdapter.getCount() <= 1) {
            return;
        }

        // Removing first keeps at most one pending advance, so repeated calls restart the 5-second
        // wait instead of stacking callbacks.
        autoScrollHandler.removeCallbacks(autoScrollRunnable);
        autoScrollHandler.postDelayed(autoScrollRunnable, autoScrollInterval);
    }

    public void stopAutoScroll() {
        autoScrollHandler.removeCallbacks(autoScrollRunnable);
    }

    private final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked again at run time because the adapter may have been replaced while the
            // callback was waiting.
            if(viewPager == null || pagerAdapter == null || pagerAdapter.getCount() <= 1) {
                return;
            }
            // Animates to the next page only. onPageScrollStateChanged schedules the next advance
            // when this scroll goes idle, and there a step onto the trailing copy is turned back
            // to page 1.
            viewPager.setCurrentItem(selectedPageIndex + 1);
        }
    };
    // endregion

    // region NXPCommunityContentView

    @Override
    public void setScreenOrientation(int screenOrientation) {
        if(pagerAdapter != null) {
            pagerAdapter.setOrientation(screenOrientation);
        }
    }

    // endregion

    // region ViewPager.OnPageChangeListener Methods

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Stored before the early returns so the idle handler and auto scroll always see the
        // latest position.
        selectedPageIndex = position;

        if(pagerAdapter == null || pageIndicator == null) {
            return;
        }

        int count = pagerAdapter.getCount();
        if(count <= 1) {
            return;
        }

        int currentIndex;
        // Example with 3 banners (5 pages): position 0, the copy of banner 2, shows indicator 2
        // (count - 3); position 4, the copy of banner 0, shows 0; positions 1 to 3 show 0 to 2.
        if(selectedPageIndex <= 0) {
            currentIndex = count - 3;

        } else if(selectedPageIndex >= (count - 1)) {
            currentIndex = 0;

        } else {
            currentIndex = selectedPageIndex - 1;
        }

        pageIndicator.setCurrentIndex(currentIndex);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if(pagerAdapter == null) {
            return;
        }

        // A user drag cancels the pending advance so the page does not move under the finger.
        if(state == ViewPager.SCROLL_STATE_DRAGGING) {
            stopAutoScroll();

        } else if(state == ViewPager.SCROLL_STATE_IDLE) {
            int count = pagerAdapter.getCount();
            if(count <= 1) {
                return;
            }

            // Settled on a copy page: jump without animation to the real page holding the same
            // banner, so scrolling can continue in either direction. With 5 pages, page 0 goes to
            // 3 and page 4 goes to 1.
            if(selectedPageIndex == 0) {
                viewPager.setCurrentItem(count - 2, false);

            } else if(selectedPageIndex == (count - 1)) {
                viewPager.setCurrentItem(1, false);
            }

            // Rescheduling after every settled scroll is what keeps auto scroll running.
            startAutoScroll();
        }
    }
    // endregion

    // region BannerViewPagerAdapter
    class BannerViewPagerAdapter extends PagerAdapter {
        // 페이지 캐쉬
        private SparseArray<NXPCommunityBannerItem> cachedBannerItems = new SparseArray<>();

        // 배너 데이터 리스트
        private final List<NXToyCommunityBanner> banners;
        /**
         * Page count is banners + 2 with at least two banners, to hold the wrap-around copies; 0
         * or 1 banner use their own count and do not loop.
         */
        private final int pageCount;
        private int orientation = Configuration.ORIENTATION_UNDEFINED;

        BannerViewPagerAdapter(List<NXToyCommunityBanner> banners) {
            this.banners = banners;

            int bannerCount = (this.banners != null) ? this.banners.size() : 0;
            pageCount = (bannerCount > 1) ? bannerCount + 2 : bannerCount;
        }

        void setOrientation(int orientation) {
            if(this.orientation != orientation) {
                this.orientation = orientation;
                // Together with getItemPosition returning POSITION_NONE, this makes the pager
                // destroy and re-instantiate its pages, which rebinds them with the new
                // orientation.
                notifyDataSetChanged();
            }
        }

        /**
         * Maps a pager position to a banner. With 3 banners: 0 gives banner 2, 1 to 3 give banners
         * 0 to 2, and 4 gives banner 0. Positions outside the page range give null.
         */
        private NXToyCommunityBanner getBanner(int position) {
            if(pageCount == 0) {
                return null;

            } else if(pageCount == 1) {
                return (position == 0) ? banners.get(position) : null;

            } else {
                if (position == 0) {
                    return banners.get(banners.size() - 1);

                } else if (position > 0 && position < pageCount - 1) {
                    return banners.get(position - 1);

                } else if (position == pageCount - 1) {
                    return banners.get(0);
                }
            }
            return null;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // cachedBannerItems 에서 position 에 위치한 페이지 데이터를 가져옴
            NXPCommunityBannerItem bannerItem = cachedBannerItems.get(position);

            // 캐시된 페이지 정보가 없으면 새로 생성하고,
            // 새로 생성된 페이지를 캐시에 추가
            if(bannerItem == null) {
                // Inflated without a parent; addView below attaches it, and the cache keeps it
                // after destroyItem detaches it, so a page revisited later reuses its view.
                bannerItem = (NXPCommunityBannerItem) View.inflate(getContext(), R.layout.nxp_community_banner_item, null);
                bannerItem.setOnClickBannerListener(new NXPCommunityBannerItem.OnClickBannerListener() {
                    @Override
                    public void onClickBanner(NXToyCommunityBanner banner) {
                        notifyOnClickBanner(banner);
                    }
                });
                cachedBannerItems.put(position, bannerItem);
            }

            // Rebinding on every instantiation applies the current orientation to cached views
            // too.
            bannerItem.setBanner(getBanner(position), orientation);
            container.addView(bannerItem);
            return bannerItem;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in cachedBannerItems for reuse.
            container.removeView((NXPCommunityBannerItem) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as changed makes notifyDataSetChanged rebuild all pages.
            return POSITION_NONE;
        }
    }
    // endregion
}
