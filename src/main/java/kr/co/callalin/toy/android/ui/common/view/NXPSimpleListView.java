package kr.co.callalin.toy.android.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callalin.core.toylog.ToyLog;
import com.callalin.npaccount.R;

import kr.co.callalin.mdev.android.view.NXPLinearLayout;

/**
 * 제목 표시줄과 목록으로 된 화면(nxp_simple_list_view)
 */
public class NXPSimpleListView extends NXPLinearLayout {
    private TextView titleTextView;
    private View closeButton;
    private ListView listView;

    public NXPSimpleListView(Context context) {
        super(context);
    }

    public NXPSimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPSimpleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        titleTextView = (TextView) findViewById(R.id.title);
        closeButton = findViewById(R.id.closeBtn);
        View backButton = findViewById(R.id.backBtn);
        if (backButton != null) {
            backButton.setVisibility(View.INVISIBLE);
        }
        listView = (ListView) findViewById(R.id.simple_list);
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setOnCloseButtonClickListener(OnClickListener clickListener) {
        closeButton.setOnClickListener(clickListener);
    }

    public void setListAdapter(ListAdapter adapter) {
        if (adapter == null) {
            ToyLog.d("NXPSimpleListView Adapter is null");
            return;
        }
        listView.setAdapter(adapter);
    }
}
