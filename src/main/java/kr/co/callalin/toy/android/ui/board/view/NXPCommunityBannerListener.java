package kr.co.callalin.toy.android.ui.board.view;

import kr.co.callalin.npaccount.board.result.model.NXToyCommunityBanner;

/**
 * 커뮤니티 배너 리스너
 */

public interface NXPCommunityBannerListener {
    /**
     * 배너 클릭
     * @param banner 배너 데이터
     */
    void onClickBanner(NXToyCommunityBanner banner);
}
