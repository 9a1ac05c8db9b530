package kr.co.callalin.toy.android.ui.board.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import kr.co.callalin.mdev.android.util.NXGraphicUtil;

/**
 * 커뮤니티 전체 배너의 페이지 인디케이터. 페이지마다 점 하나를 두고, 현재 페이지의 점을 선택 상태로 둔다.
 */

public class NXPCommunityPageIndicator extends LinearLayout {
    private static final int DOT_SIZE_DP = 6;

    public NXPCommunityPageIndicator(Context context) {
        super(context);
    }

    public NXPCommunityPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPCommunityPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPageCount(int pageCount) {
        removeAllViews();
        int size = NXGraphicUtil.dipToPix(getContext(), DOT_SIZE_DP);
        for (int i = 0; i < pageCount; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        setCurrentIndex(0);
        setVisibility(pageCount > 1 ? View.VISIBLE : View.GONE);
    }

    public void setCurrentIndex(int currentIndex) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == currentIndex);
        }
    }
}
