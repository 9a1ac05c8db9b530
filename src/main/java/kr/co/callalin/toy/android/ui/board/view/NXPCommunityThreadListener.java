package kr.co.callalin.toy.android.ui.board.view;

import kr.co.callalin.npaccount.board.result.model.NXToyCommunityThread;

/**
 * 커뮤니티 스레드 리스너
 */

public interface NXPCommunityThreadListener {
    /**
     * 스레드 클릭
     * @param thread 스레드 데이터
     */
    void onClickThread(NXToyCommunityThread thread);
}
