package kr.co.callalin.toy.android.ui.board.view;

/**
 * 커뮤니티 컨텐트 뷰 인터페이스
 */

public interface NXPCommunityContentView {
    /**
     * 화면 모드 설정
     * @param screenOrientation Configuration#ORIENTATION_ ...
     */
    void setScreenOrientation(int screenOrientation);
}
