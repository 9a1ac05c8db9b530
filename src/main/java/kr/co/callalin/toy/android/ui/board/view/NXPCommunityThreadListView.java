package kr.co.callalin.toy.android.ui.board.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callalin.npaccount.R;

import java.util.List;

import kr.co.callalin.mdev.android.view.NXPLinearLayout;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.board.result.model.NXToyCommunityThread;

/**
 * 커뮤니티 스레드 리스트 뷰. 제목 아래에 스레드마다 한 줄(제목)을 두고, 누르면 리스너에 알린다.
 */

public class NXPCommunityThreadListView extends NXPLinearLayout implements NXPCommunityContentView {
    private TextView titleView;
    private ViewGroup threadsLayout;
    private NXPCommunityThreadListener threadListener;

    public NXPCommunityThreadListView(Context context) {
        super(context);
    }

    public NXPCommunityThreadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPCommunityThreadListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.thread_list_title);
        threadsLayout = (ViewGroup) findViewById(R.id.thread_list);
    }

    public void setThreadListener(NXPCommunityThreadListener threadListener) {
        this.threadListener = threadListener;
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setThreads(List<NXToyCommunityThread> threads) {
        if (threadsLayout == null) {
            return;
        }
        threadsLayout.removeAllViews();
        if (threads == null) {
            return;
        }
        for (final NXToyCommunityThread thread : threads) {
            TextView row = new TextView(getContext());
            row.setText(thread.title);
            row.setOnClickListener(new NXClickListener() {
                @Override
                protected void onSwallowClick(View v) {
                    if (threadListener != null) {
                        threadListener.onClickThread(thread);
                    }
                }
            });
            threadsLayout.addView(row);
        }
    }

    @Override
    public void setScreenOrientation(int screenOrientation) {
        // 한 줄짜리 목록이라 화면 방향에 따라 바뀌는 것이 없다.
    }
}
