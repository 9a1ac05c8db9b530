package kr.co.callalin.toy.android.ui.board;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.npaccount.R;

import java.util.List;

import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.board.result.NXToyGetCommunityResult;
import kr.co.callalin.npaccount.board.result.model.NXToyCommunityBanner;
import kr.co.callalin.npaccount.board.result.model.NXToyCommunityHome;
import kr.co.callalin.npaccount.board.result.model.NXToyCommunityThread;
import kr.co.callalin.npaccount.listener.NPBannerClickListener;
import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.toy.android.ui.board.view.NXPCommunityBannerListener;
import kr.co.callalin.toy.android.ui.board.view.NXPCommunityHomeContentView;
import kr.co.callalin.toy.android.ui.board.view.NXPCommunityThreadListener;
import kr.co.callalin.toy.android.ui.board.view.NXPCommunityView;
import kr.co.callalin.toy.android.ui.board.view.NXPCommunityWebView;

/**
 * 커뮤니티 화면. 홈 탭은 커뮤니티 홈의 두 영역(place1, place2)을 보여 주고(배너가 있으면 place1 은 전체 배너,
 * place2 는 배너 리스트, 없으면 스레드 리스트), 포럼 탭은 Community 서버의 커뮤니티 웹을 연다.
 * 스레드와 THREAD/BOARD 배너는 포럼 탭에서, WEB_LINK 배너는 NXPCommunityWebActivity 에서 열고, META 배너는 게임에 전달한다.
 */
public class NXPCommunityActivity extends Activity implements NXPCommunityView.NXPCommunityViewAdapter,
        NXPCommunityBannerListener, NXPCommunityThreadListener {

    private static final int TAB_HOME = 0;
    private static final int TAB_FORUM = 1;
    private static final String LANDSCAPE_BANNER_RATIO = "5:2";
    private static final String PORTRAIT_BANNER_RATIO = "2:1";

    private NXToyGetCommunityResult communityInfo;
    private NXPCommunityView communityView;
    private LinearLayout homeView;
    private NXPCommunityWebView forumView;

    private NPBannerClickListener bannerClickListener;
    private NPCloseListener closeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        communityInfo = NXJsonUtil.fromObject(intent.getStringExtra("communityInfo"), NXToyGetCommunityResult.class);

        communityView = (NXPCommunityView) View.inflate(this, R.layout.nxp_community_activity, null);
        setContentView(communityView);
        communityView.setAdapter(this);
        communityView.setMaintenanceMode(intent.getBooleanExtra("maintenanceMode", false));
        communityView.setOnClickCloseListener(new NXPCommunityView.OnClickCloseListener() {
            @Override
            public void onClickClose() {
                finish();
            }
        });
        setScreenOrientation(getResources().getConfiguration().orientation);
    }

    public void setBannerClickListener(NPBannerClickListener bannerClickListener) {
        this.bannerClickListener = bannerClickListener;
    }

    public void setCloseListener(NPCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (int i = 0; i < homeView.getChildCount(); i++) {
            ((NXPCommunityHomeContentView) homeView.getChildAt(i)).resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (int i = 0; i < homeView.getChildCount(); i++) {
            ((NXPCommunityHomeContentView) homeView.getChildAt(i)).pause();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setScreenOrientation(newConfig.orientation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (closeListener != null) {
            NXToyCloseResult result = new NXToyCloseResult();
            result.screenName = "community";
            result.requestTag = NXToyRequestTag.ShowCommunity.getValue();
            closeListener.onClose(result);
            closeListener = null;
        }
    }

    private void setScreenOrientation(int orientation) {
        for (int i = 0; i < homeView.getChildCount(); i++) {
            ((NXPCommunityHomeContentView) homeView.getChildAt(i)).setScreenOrientation(orientation);
        }
    }

    // region NXPCommunityViewAdapter

    @Override
    public int getTabCount() {
        return 2;
    }

    @Override
    public View getTabView(int position) {
        TextView tab = new TextView(this);
        tab.setText(NXToyLocaleManager.getInstance(getApplicationContext())
                .getString(position == TAB_HOME ? R.string.npres_community_home_tab : R.string.npres_community_forum_tab));
        return tab;
    }

    @Override
    public View getContentView(int position) {
        if (position == TAB_HOME) {
            homeView = new LinearLayout(this);
            homeView.setOrientation(LinearLayout.VERTICAL);
            NXToyCommunityHome home = communityInfo.communityHome;
            if (home != null) {
                addPlace(home.place1, true);
                addPlace(home.place2, false);
            }
            return homeView;
        }
        forumView = new NXPCommunityWebView(this);
        forumView.load(getCommunityUrl(""));
        return forumView;
    }
    // endregion

    private void addPlace(NXToyCommunityHome.NXToyCommunityHomePlace place, boolean fullBanner) {
        if (place == null) {
            return;
        }
        NXPCommunityHomeContentView contentView = (NXPCommunityHomeContentView) View.inflate(this, R.layout.nxp_community_home_content, null);
        contentView.setBannerListener(this);
        contentView.setThreadListener(this);
        List<NXToyCommunityBanner> banners = place.banners;
        if (banners != null && !banners.isEmpty()) {
            if (fullBanner) {
                contentView.showFullBanner(banners);
            } else {
                contentView.showBannerList(banners, LANDSCAPE_BANNER_RATIO, PORTRAIT_BANNER_RATIO);
            }
        } else if (place.threads != null && !place.threads.isEmpty()) {
            contentView.showThreadList(place.threads.get(0).boardTitle, place.threads);
        } else {
            return;
        }
        homeView.addView(contentView);
    }

    private String getCommunityUrl(String path) {
        return NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.Community).getUrl()
                + "/community/" + communityInfo.alias + path;
    }

    private void showInForum(String path) {
        forumView.load(getCommunityUrl(path));
        communityView.setSelectedTabIndex(TAB_FORUM);
    }

    @Override
    public void onClickThread(NXToyCommunityThread thread) {
        showInForum("/thread/" + thread.threadId);
    }

    @Override
    public void onClickBanner(NXToyCommunityBanner banner) {
        NXToyCommunityBanner.NXToyCommunityBannerLinkType linkType = NXToyCommunityBanner.NXToyCommunityBannerLinkType.valueOrNullOf(banner.linkType);
        if (linkType == NXToyCommunityBanner.NXToyCommunityBannerLinkType.WEB_LINK) {
            Intent intent = new Intent(this, NXPCommunityWebActivity.class);
            intent.putExtra(NXPCommunityWebActivity.KEY_URL, banner.linkValue);
            startActivity(intent);
        } else if (linkType == NXToyCommunityBanner.NXToyCommunityBannerLinkType.THREAD) {
            showInForum("/thread/" + banner.linkValue);
        } else if (linkType == NXToyCommunityBanner.NXToyCommunityBannerLinkType.BOARD) {
            showInForum("/board/" + banner.linkValue);
        } else if (linkType == NXToyCommunityBanner.NXToyCommunityBannerLinkType.META && bannerClickListener != null) {
            bannerClickListener.onClickBanner(banner.linkValue);
        }
    }
}
