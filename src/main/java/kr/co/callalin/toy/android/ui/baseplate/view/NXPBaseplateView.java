/*
 * Builds a grid menu of baseplate entries: setBaseplateInfo turns each NXToyPlateInfo into an
 * NXPBasePlateItem, appends it to a GridLayout and picks one of four border backgrounds from its
 * position. Every tile and the close button share one NXClickListener. It sends close-button
 * clicks to the stored close listener, and other clicks to the item listener with the plate info
 * kept in the tile's tag. initView must run before setBaseplateInfo, which reads the grid field
 * without a null check. Icons come from the plate code, and the game-info code picks a rating icon
 * from the stored GRB rating.
 */
package kr.co.callalin.toy.android.ui.baseplate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.toylog.ToyLog;
import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.view.NXPLinearLayout;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.auth.result.model.NXToyBasePlate;
import kr.co.callalin.npaccount.auth.result.model.NXToyPlateInfo;
import kr.co.callalin.toy.android.ui.common.NPScrollView;

/**
 * baseplate view 구현 클래스.
 */
public class NXPBaseplateView extends NXPLinearLayout {

    /**
     * on click item listner
     */
    public interface BaseplateItemClickListener {
        /**
         * on baseplate plate click event listener
         *
         * @param plateInfo
         */
        void onItemClick(NXToyPlateInfo plateInfo);
    }


    /**
     * Receives one tile per plate entry, and its column count decides which border background each
     * tile gets.
     */
    private GridLayout baseplateContanier;
    private TextView titleTextView;
    private NPScrollView scrollview;
    /**
     * Kept in a field rather than set on the button, because the button always carries
     * onSwallowClickListener, which reads this field at click time, so it can be set before or
     * after initView.
     */
    private View.OnClickListener closeButtonClickListener;
    private NXPBaseplateView.BaseplateItemClickListener itemClickListener;

    public NXPBaseplateView(Context context) {
        super(context);
    }

    public NXPBaseplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPBaseplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        baseplateContanier = (GridLayout) findViewById(R.id.baseplate_container);
        scrollview = (NPScrollView) findViewById(R.id.baseplate_scrollview);
        titleTextView = (TextView) findViewById(R.id.title);

        View backButton = findViewById(R.id.backBtn);
        if (backButton != null) {
            // INVISIBLE hides the back button but keeps its space in the layout, unlike GONE.
            backButton.setVisibility(View.INVISIBLE);
        }

        View closeButton = findViewById(R.id.closeBtn);
        if (closeButton != null) {
            closeButton.setOnClickListener(onSwallowClickListener);
        }
    }

    /**
     * ui title apply
     *
     * @param title title
     */
    public void setTitle(String title) {
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    /**
     * 닫기 버튼 클릭 이벤트 설정
     *
     * @param listener
     */
    public void setOnCloseButtonClickListener(View.OnClickListener listener) {
        closeButtonClickListener = listener;
    }

    /**
     * item click listener
     *
     * @param listener
     */
    public void setItemClickListener(BaseplateItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * baseplate info set
     *
     * @param baseplateInfo
     */
    public void setBaseplateInfo(NXToyBasePlate baseplateInfo) {
        // A null item list leaves the grid untouched; otherwise tiles are appended after any
        // already present, so a second call adds a second set whose border indices start again at
        // 0.
        if (baseplateInfo.items != null) {
            int columnCount = baseplateContanier.getColumnCount();
            int basePlateItemCount = baseplateInfo.items.size();
            ToyLog.d("Set baseplate info. columnCount:" + columnCount + " , basePlateItem count:" + basePlateItemCount);
            for (int i = 0; i < basePlateItemCount; i++) {
                NXPBasePlateItem item = createBasePlateItem(baseplateInfo.items.get(i));
                baseplateContanier.addView(item);
                adjustBorderLine(item, columnCount, i);
            }
        }
    }

    /**
     * grid border
     *
     * @param item
     * @param columnCount
     * @param itemIndex
     */
    private void adjustBorderLine(NXPBasePlateItem item, int columnCount, int itemIndex) {
        // Picks the border from the position in a row-major grid: with 3 columns, index 0 gets
        // type1, indices 1 and 2 get type2, indices 3 and 6 get type3, and indices 4, 5 and 7 get
        // type4. Past the first row, a column count of 0 makes the modulo throw.
        if (itemIndex == 0) {
            item.setBackgroundResource(R.drawable.baseplate_item_type1_selector);
        } else if (itemIndex < columnCount) {
            item.setBackgroundResource(R.drawable.baseplate_item_type2_selector);
        } else if (itemIndex % columnCount == 0) {
            item.setBackgroundResource(R.drawable.baseplate_item_type3_selector);
        } else {
            item.setBackgroundResource(R.drawable.baseplate_item_type4_selector);
        }
    }

    /**
     * scroll enabled
     */
    public void setScrollEnabled(boolean enabled) {
        if(scrollview != null){
            scrollview.setScrollEnabled(enabled);
        }
    }

    /**
     * baseplate item create
     *
     * @param itemInfo
     * @return
     */
    public NXPBasePlateItem createBasePlateItem(NXToyPlateInfo itemInfo) {
        // Inflated without a parent, so root layout params from the XML are dropped, and the
        // layout's root must be an NXPBasePlateItem or the cast throws.
        NXPBasePlateItem item = (NXPBasePlateItem) View.inflate(getContext(), R.layout.nxp_baseplate_view_item, null);
        item.setTitle(itemInfo.title);
        item.setIconResource(getBaseplateItemResouceIdByCode(itemInfo.code));

        item.setOnClickListener(onSwallowClickListener);
        // The tag carries the plate info back to the shared click listener, which forwards a tile
        // click only when its tag is an NXToyPlateInfo.
        item.setTag(itemInfo);

        return item;
    }

    /**
     * 전달된 코드값에 대응되는 아이콘 사용.
     *
     * @param code
     * @return
     */
    private int getBaseplateItemResouceIdByCode(String code) {
        // Default for unknown codes. Calling equalsIgnoreCase on the constant makes a null code
        // fall through to this default, and matching ignores case, so "FAQ" gets the faq icon.
        int iconResId = R.drawable.icon_baseplate_meta;

        // notice
        if ("notice".equalsIgnoreCase(code)) {
            iconResId = R.drawable.icon_baseplate_notice;
        } else if ("faq".equalsIgnoreCase(code)) {
            iconResId = R.drawable.icon_baseplate_faq;
        } else if ("terms".equalsIgnoreCase(code)) {
            iconResId = R.drawable.icon_baseplate_terms;
        } else if ("gameinfo".equalsIgnoreCase(code)) {
            // A rating of "0" and any unlisted value both give the all-ages icon, and "99" gives
            // the test icon; a null rating makes the String switch throw.
            switch (NXToyCommonPreferenceController.getInstance().getGRBRating()) {
                case "0":
                    iconResId = R.drawable.icon_baseplate_grade_all;
                    break;
                case "12":
                    iconResId = R.drawable.icon_baseplate_grade_12;
                    break;
                case "15":
                    iconResId = R.drawable.icon_baseplate_grade_15;
                    break;
                case "18":
                    iconResId = R.drawable.icon_baseplate_grade_18;
                    break;
                case "99":
                    iconResId = R.drawable.icon_baseplate_grade_test;
                    break;
                default:
                    iconResId = R.drawable.icon_baseplate_grade_all;
                    break;
            }
        } else if ("account".equalsIgnoreCase(code)) {
            iconResId = R.drawable.icon_baseplate_account;
        } else if ("cc".equalsIgnoreCase(code)) {
            iconResId = R.drawable.icon_baseplate_support;
        } else if ("forum".equalsIgnoreCase(code)) {
            iconResId = R.drawable.icon_baseplate_forum;
        } else if ("url".equalsIgnoreCase(code)) {
            // "url" and "url_extern" share the link icon, and "meta_js" gets the same icon as the
            // default.
            iconResId = R.drawable.icon_baseplate_link;
        } else if ("url_extern".equalsIgnoreCase(code)) {
            iconResId = R.drawable.icon_baseplate_link;
        } else if ("meta_js".equalsIgnoreCase(code)) {
            iconResId = R.drawable.icon_baseplate_meta;
        } else if ("game_data_migration_backup".equalsIgnoreCase(code)) {
            iconResId = R.drawable.icon_baseplate_backup;
        } else if ("game_data_migration_restore".equalsIgnoreCase(code)) {
            iconResId = R.drawable.icon_baseplate_restore;
        } else if ("push_sms".equalsIgnoreCase(code)) {
            iconResId = R.drawable.icon_baseplate_push;
        } else if ("today".equalsIgnoreCase(code)) {
            iconResId = R.drawable.icon_baseplate_today;
        } else if ("probability".equalsIgnoreCase(code)) {
            iconResId = R.drawable.icon_baseplate_probability;
        } else if ("community".equalsIgnoreCase(code)) {
            iconResId = R.drawable.icon_baseplate_community;
        }
        return iconResId;
    }

    private NXClickListener onSwallowClickListener = new NXClickListener() {
        @Override
        protected void onSwallowClick(View v) {
            // Only the close button is matched by id, so any other view using this listener is
            // treated as a tile.
            if (v.getId() == R.id.closeBtn) {
                if (closeButtonClickListener != null) {
                    closeButtonClickListener.onClick(v);
                }
            } else {
                if (itemClickListener != null) {
                    Object tagInfo = v.getTag();
                    ToyLog.d("NXPBasePlateItem tag info:" + tagInfo);
                    // A tile without plate info in its tag is logged but its click goes nowhere.
                    if (tagInfo instanceof NXToyPlateInfo) {
                        itemClickListener.onItemClick((NXToyPlateInfo) tagInfo);
                    }
                }
            }
        }

    };

}
