/*
 * Layout view for entering a 16-character migration code split over four boxes of four characters.
 * initView finds the boxes in mgTokenIdList order, gives them a shared filter set (length four,
 * AllCaps and an alphanumeric pattern), and registers itself as their text watcher. Each edit runs
 * afterTextChanged, which disables the restore button while a box is short and otherwise moves
 * focus on through requestNextViewFocus. That method enables the button once focus would pass the
 * last box and the boxes hold 16 characters in total. Restore clicks hide the error text and hand
 * the joined code to the RestoreButtonClickListener.
 */
package kr.co.callalin.toy.android.ui.backup.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.callalin.core.toylog.ToyLog;
import com.callalin.npaccount.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kr.co.callalin.mdev.android.view.NXPLinearLayout;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.toy.android.ui.common.NXPEditText;
import kr.co.callalin.toy.android.ui.util.NXPPatternFilter;
import kr.co.callalin.utility.StringUtil;

/**
 * 데이터 복원 화면 뷰
 */
public class NXPDataRestoreView extends NXPLinearLayout implements NXPEditText.NXPTextWatcher {
    /**
     * 16 is four boxes times LENGTH_FILTER_SIZE; the restore button is enabled only when the boxes
     * together reach it.
     */
    private static final int LENGTH_MAX_SIZE = 16;
    private static final int LENGTH_FILTER_SIZE = 4;

    private View.OnClickListener closeButtonClickListener;
    private RestoreButtonClickListener restoreButtonClickListener;

    private TextView titleTextView;
    private TextView descriptionTextView;
    private Button restoreButton;
    private TextView errorDescriptionTextView;

    /**
     * Holds only the boxes actually found. A missing id is logged and skipped, so the 16-character
     * total can then never be reached.
     */
    private List<NXPEditText> mgTokenEditTextList;

    /**
     * This order sets the order of the code segments and of focus movement.
     */
    private List<Integer> mgTokenIdList = Arrays.asList(R.id.migrationCodeEditText1,
            R.id.migrationCodeEditText2,
            R.id.migrationCodeEditText3,
            R.id.migrationCodeEditText4);

    /**
     * Shared by the close and restore buttons, which it tells apart by view id.
     */
    private NXClickListener onSwallowClickListener = new NXClickListener() {
        @Override
        protected void onSwallowClick(View view) {

            int id = view.getId();
            if (id == R.id.closeBtn) {
                if (closeButtonClickListener != null) {
                    closeButtonClickListener.onClick(view);
                }
            } else if (id == R.id.dataRestoreCodeLoginBtn) {
                if (restoreButtonClickListener != null) {
                    // Hides any earlier error before the new attempt is sent.
                    setErrorDescriptionVisibility(View.GONE);
                    restoreButtonClickListener.onClickRestoreButton(view, getMigrationCode());
                }
            }
        }
    };

    public NXPDataRestoreView(Context context) {
        super(context);
    }

    public NXPDataRestoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPDataRestoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        mgTokenEditTextList = new ArrayList<NXPEditText>();

        View backButton = findViewById(R.id.backBtn);
        if (backButton != null) {
            backButton.setVisibility(View.INVISIBLE);
        }

        View closeButton = findViewById(R.id.closeBtn);
        if (closeButton != null) {
            closeButton.setOnClickListener(onSwallowClickListener);
        }

        restoreButton = (Button) findViewById(R.id.dataRestoreCodeLoginBtn);
        if (restoreButton != null) {
            restoreButton.setOnClickListener(onSwallowClickListener);
        }

        titleTextView = (TextView) findViewById(R.id.title);
        descriptionTextView = (TextView) findViewById(R.id.descCode);

        // One array is shared by all boxes, and AllCaps runs before the pattern filter.
        InputFilter[] inputFilters = new InputFilter[]{new InputFilter.LengthFilter(LENGTH_FILTER_SIZE),
                new InputFilter.AllCaps(), new NXPPatternFilter("^[a-zA-Z0-9]+$")};

        for (int i = 0; i < mgTokenIdList.size(); i++) {

            NXPEditText editText = (NXPEditText) findViewById(mgTokenIdList.get(i));
            if (editText == null) {
                ToyLog.d("mgToken TextView not found.");
                continue;
            }

            editText.setFilters(inputFilters);
            editText.setTextWatcher(this);

            mgTokenEditTextList.add(editText);

            // Only the first id gets initial focus; if that box is missing, no box is focused.
            if (i == 0) {
                editText.requestFocus();
            }
        }

        errorDescriptionTextView = (TextView) findViewById(R.id.dataRestoreErrorDescription);
    }

    /**
     * Replaces the whole default filter set on every found box, including the four-character limit
     * that the focus logic counts on.
     */
    public void setInputFilters(InputFilter[] inputFilters) {
        for (EditText editText : mgTokenEditTextList) {
            editText.setFilters(inputFilters);
        }
    }

    /**
     * Joins box contents in list order without separators, partial boxes included, so four full
     * boxes yield a 16-character code.
     */
    public String getMigrationCode() {
        StringBuilder resultText = new StringBuilder();

        for (EditText editText : mgTokenEditTextList) {
            resultText.append(editText.getText());
        }

        return resultText.toString();
    }

    public void setOnCloseButtonClickListener(View.OnClickListener listener) {
        this.closeButtonClickListener = listener;
    }

    public void setOnRestoreButtonClickListener(RestoreButtonClickListener listener) {
        this.restoreButtonClickListener = listener;
    }

    public void setTitle(CharSequence text) {
        if (titleTextView != null) {
            titleTextView.setText(text);
        }
    }

    public void setDescriptionText(CharSequence text) {
        if (descriptionTextView != null) {
            descriptionTextView.setText(text);
        }
    }

    public void setRestoreButtonText(CharSequence text) {
        if (restoreButton != null) {
            restoreButton.setText(text);
        }
    }

    public void setRestoreButtonEnabled(boolean enabled) {
        if (restoreButton != null) {
            restoreButton.setEnabled(enabled);
        }
    }

    /**
     * Returns early for values StringUtil.isNull accepts, leaving the current error state;
     * otherwise shows the view before setting its text.
     */
    public void displayErrorText(String errorText) {
        if (StringUtil.isNull(errorText)) {
            return;
        }

        if (errorDescriptionTextView != null) {
            setErrorDescriptionVisibility(View.VISIBLE);
            errorDescriptionTextView.setText(errorText);
        }
    }

    public void setErrorDescriptionVisibility(int visibility) {
        if (errorDescriptionTextView != null) {
            errorDescriptionTextView.setVisibility(visibility);
        }
    }

    /**
     * Moves focus to the next box that is not full, skipping full boxes by recursion. Example: box
     * 1 reaches four characters while box 2 is full and box 3 is empty. Index 1 becomes 2, box 2
     * is full, so the call repeats from box 2 and focuses box 3 with the cursor at its end.
     */
    private void requestNextViewFocus(View view) {
        int index = mgTokenEditTextList.indexOf(view);
        ToyLog.d("current TextView index:" + index);
        if (index == -1) {
            return;
        }

        ++index;
        if (index >= mgTokenEditTextList.size() && getTokenLength() >= LENGTH_MAX_SIZE) {
            setRestoreButtonEnabled(true);
        } else {
            // If the last box fills while the total is still under 16, index equals the list size,
            // get throws, and only a log line results, so focus stays put.
            try {
                NXPEditText nextView = mgTokenEditTextList.get(index);
                if (nextView.getText().length() == LENGTH_FILTER_SIZE) {
                    requestNextViewFocus(nextView);
                } else {
                    nextView.requestFocus();
                    nextView.setSelection(nextView.getText().length());
                }
            } catch (IndexOutOfBoundsException e) {
                ToyLog.e("exception:" + e.toString());
            }
        }
    }

    private int getTokenLength() {
        int length = 0;

        for (int index = 0; index < mgTokenEditTextList.size(); index++) {
            length += mgTokenEditTextList.get(index).length();
        }

        return length;
    }

    @Override
    public void beforeTextChanged(View view, CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(View view, CharSequence text, int start, int before, int count) {
    }

    /**
     * A box shorter than four characters disables the button and hides the error text, so any edit
     * leaving a box short turns restore off again. A full box advances focus, which may enable it.
     */
    @Override
    public void afterTextChanged(View view, Editable editable) {
        if (view instanceof TextView) {
            if (((TextView) view).getText().length() < LENGTH_FILTER_SIZE) {
                setRestoreButtonEnabled(false);
                setErrorDescriptionVisibility(View.GONE);
            } else {
                requestNextViewFocus(view);
            }
        }
    }

    /**
     * Receives the clicked view and the joined code from getMigrationCode.
     */
    public interface RestoreButtonClickListener {
        public void onClickRestoreButton(View view, String migrationCode);
    }
}
