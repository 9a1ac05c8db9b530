/*
 * Hosts a tabbed community screen with a close button and a maintenance overlay, where a pluggable
 * adapter supplies the tabs and their content views. initView looks up the child views and wires
 * up the tab bar and close button. setAdapter, or initView when an adapter was set first, rebuilds
 * both the tab bar and the content layout from the adapter's count. Content views are stored by
 * adapter position in contentViews, and each tab selection makes visible only the view whose
 * position equals the selected tab index. Tab events pass through this view before reaching the
 * outside listener, so content switching and keyboard hiding happen first.
 */
package kr.co.callalin.toy.android.ui.board.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.view.NXPConstraintLayout;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.toy.android.ui.common.view.NXPTabBar;

public class NXPCommunityView extends NXPConstraintLayout implements NXPTabBar.OnTabSelectedListener {

    private ViewGroup contentLayout;
    private View maintenanceView;
    private EditText dummyEditText;

    /**
     * Maps adapter position to the content view added to contentLayout; positions where the
     * adapter returned null have no entry, so the keys may have gaps.
     */
    private SparseArray<View> contentViews = new SparseArray<>();
    private NXPTabBar tabBar;

    private NXPTabBar.OnTabSelectedListener onTabSelectedListener;
    private OnClickCloseListener onClickCloseListener;

    private NXPCommunityViewAdapter adapter;

    public interface OnClickCloseListener {
        void onClickClose();
    }

    /**
     * Supplies, for each position from 0 to getTabCount() - 1, a tab view and a content view;
     * either may be null, and that item is then skipped.
     */
    public interface NXPCommunityViewAdapter {
        int getTabCount();

        View getTabView(int position);

        View getContentView(int position);
    }

    public NXPCommunityView(Context context) {
        super(context);
    }

    public NXPCommunityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPCommunityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        // Each lookup may return null when the inflated layout lacks the id, and every later use
        // of these fields checks for null first.
        contentLayout = findViewById(R.id.content_layout);
        maintenanceView = findViewById(R.id.maintenance_view);
        dummyEditText = findViewById(R.id.dummy_edit_text);

        tabBar = findViewById(R.id.tabbar);
        if (tabBar != null) {
            tabBar.setOnTabSelectedListener(this);
        }

        ImageButton closeBtn = findViewById(R.id.btn_close);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new NXClickListener() {
                @Override
                protected void onSwallowClick(View view) {
                    // The listener is read at click time, so setOnClickCloseListener works whether
                    // it is called before or after initView.
                    if (onClickCloseListener != null) {
                        onClickCloseListener.onClickClose();
                    }
                }
            });
        }
        // Builds tabs and content here only if setAdapter already ran; otherwise setAdapter does
        // it later, once the views exist.
        if(adapter != null) {
            initTabBar();
            initContent();
        }
        initMaintenanceView();
    }

    /**
     * Clears and repopulates the tab bar from the adapter; clearing first keeps a second call,
     * from both initView and setAdapter, from stacking duplicate tabs. Requires a non-null
     * adapter, which both callers check.
     */
    private void initTabBar() {
        if (tabBar != null) {
            tabBar.removeAllTabs(); //초기화할때 모두 제거한다.
            int count = adapter.getTabCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    View tabView = adapter.getTabView(i);
                    if (tabView != null) {
                        NXPTabBar.Tab tab = new NXPTabBar.Tab(tabView);
                        tabBar.addTab(tab);
                    }
                }
            }
        }
    }

    /**
     * Removes old content views, then adds each non-null content view to contentLayout and records
     * it by position. Example: count 3 with getContentView(1) null gives keys 0 and 2; with tab 0
     * selected, view 0 is visible and view 2 is invisible.
     */
    private void initContent() {
        if (contentLayout != null) {
            removeAllContentViews();

            int count = adapter.getTabCount();
            if (count > 0) {
                View contentView;
                for (int i = 0; i < count; i++) {
                    contentView = adapter.getContentView(i);
                    if (contentView != null) {
                        contentLayout.addView(contentView);
                        contentViews.put(i, contentView);
                    }
                }
                // Runs after all views are added, so the new views start with visibility matching
                // the tab bar's current selection rather than all showing.
                updateContentView();
            }
        }
    }

    private void initMaintenanceView() {
        if (maintenanceView != null) {
            // The overlay's title and description are set in code from the locale manager, which
            // is obtained with the application context.
            NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(getContext().getApplicationContext());
            TextView maintenanceTitle = maintenanceView.findViewById(R.id.maintenance_title);
            if (maintenanceTitle != null) {
                maintenanceTitle.setText(localeManager.getString(R.string.npres_community_maintenance_title));
            }
            TextView maintenanceDesc = maintenanceView.findViewById(R.id.maintenance_description);
            if (maintenanceDesc != null) {
                maintenanceDesc.setText(localeManager.getString(R.string.npres_community_maintenance_description));
            }
        }
    }

    public void setAdapter(NXPCommunityViewAdapter adapter) {
        this.adapter = adapter;

        if(adapter != null) {
            initTabBar();
            initContent();
        }
    }

    public void setOnTabSelectedListener(NXPTabBar.OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    public void setOnClickCloseListener(OnClickCloseListener onClickCloseListener) {
        this.onClickCloseListener = onClickCloseListener;
    }


    /**
     * Falls back to 0 when the layout has no tab bar.
     */
    public int getSelectedTabIndex() {
        return (tabBar != null) ? tabBar.getSelectedTabIndex() : 0;
    }

    public void setSelectedTabIndex(int index) {
        if (tabBar != null) {
            tabBar.setSelectedTabIndex(index);
        }
    }

    /**
     * Shows only the content view keyed by the selected tab index and hides the rest with
     * INVISIBLE, which keeps them laid out inside contentLayout. If no key matches the selected
     * index, every content view is hidden.
     */
    private void updateContentView() {
        if (tabBar != null) {
            int tabIndex = tabBar.getSelectedTabIndex();
            int length = contentViews.size();

            for (int i = 0; i < length; i++) {
                int key = contentViews.keyAt(i);
                View contentView = contentViews.get(key); //선택된 탭인경우에만 보인다.
                if (key == tabIndex) {
                    contentView.setVisibility(VISIBLE);
                } else {
                    contentView.setVisibility(INVISIBLE);
                }
            }
        }
    }

    /**
     * Also empties the position map, so updateContentView no longer touches views that were
     * detached.
     */
    public void removeAllContentViews() {
        if (contentLayout != null) {
            contentLayout.removeAllViews();
        }
        contentViews.clear();
    }


    /**
     * 점검중 상태 보여주기 : visible == true : 보여줘 false: 보여주지마
     *
     * @param visible
     */
    public void setMaintenanceMode(boolean visible) {

        // GONE takes the hidden overlay out of layout entirely, unlike the content views, which
        // stay laid out while invisible.
        if (maintenanceView != null) {
            maintenanceView.setVisibility(visible ? VISIBLE : GONE);
        }
    }


    // 입력중인 텍스트가 있고 키보드가 화면에 올라와 있다면 숨김
    private void hideSoftKeyboard() {
        // A view's window token identifies its whole window, so hiding through dummyEditText
        // closes the keyboard even when another field has focus; nothing happens if the layout
        // lacks that view.
        if (dummyEditText != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(dummyEditText.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onTabReselected(NXPTabBar.Tab tab, int position, boolean isPrev) {
        if (onTabSelectedListener != null) {
            onTabSelectedListener.onTabReselected(tab, position, isPrev);
        }
    }

    @Override
    public void onTabSelected(NXPTabBar.Tab tab, int position, boolean isPrev) {
        // The content switches before the outside listener is called, so that listener already
        // sees the new tab's view visible.
        updateContentView();

        // 입력중인 텍스트가 있고 키보드가 화면에 올라와 있다면 숨김
        hideSoftKeyboard();

        if (onTabSelectedListener != null) {
            onTabSelectedListener.onTabSelected(tab, position, isPrev);
        }
    }

    @Override
    public void onTabUnselected(NXPTabBar.Tab tab, int position, boolean isPrev) {
        if (onTabSelectedListener != null) {
            onTabSelectedListener.onTabUnselected(tab, position, isPrev);
        }
    }
}
