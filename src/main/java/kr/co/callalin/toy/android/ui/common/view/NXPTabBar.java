package kr.co.callalin.toy.android.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 가로로 늘어선 탭. 탭을 누르면 선택이 바뀌고 {@link OnTabSelectedListener} 로 알린다.
 * isPrev 는 새로 선택된 탭이 이전 탭보다 앞(왼쪽)에 있는지를 뜻한다.
 */
public class NXPTabBar extends LinearLayout {

    private final List<Tab> tabs = new ArrayList<>();
    private int selectedTabIndex = 0;
    private OnTabSelectedListener onTabSelectedListener;

    public NXPTabBar(Context context) {
        super(context);
    }

    public NXPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    public void addTab(Tab tab) {
        final int position = tabs.size();
        tabs.add(tab);
        tab.customView.setSelected(position == selectedTabIndex);
        tab.customView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedTabIndex(position);
            }
        });
        addView(tab.customView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void removeAllTabs() {
        tabs.clear();
        removeAllViews();
    }

    public int getSelectedTabIndex() {
        return selectedTabIndex;
    }

    public void setSelectedTabIndex(int index) {
        int prevIndex = selectedTabIndex;
        boolean isPrev = index < prevIndex;
        selectedTabIndex = index;
        if (index == prevIndex) {
            if (onTabSelectedListener != null && index < tabs.size()) {
                onTabSelectedListener.onTabReselected(tabs.get(index), index, isPrev);
            }
            return;
        }
        if (prevIndex < tabs.size()) {
            tabs.get(prevIndex).customView.setSelected(false);
            if (onTabSelectedListener != null) {
                onTabSelectedListener.onTabUnselected(tabs.get(prevIndex), prevIndex, isPrev);
            }
        }
        if (index < tabs.size()) {
            tabs.get(index).customView.setSelected(true);
            if (onTabSelectedListener != null) {
                onTabSelectedListener.onTabSelected(tabs.get(index), index, isPrev);
            }
        }
    }

    public static class Tab {
        private final View customView;

        public Tab(View customView) {
            this.customView = customView;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab, int position, boolean isPrev);

        void onTabUnselected(Tab tab, int position, boolean isPrev);

        void onTabReselected(Tab tab, int position, boolean isPrev);
    }
}
