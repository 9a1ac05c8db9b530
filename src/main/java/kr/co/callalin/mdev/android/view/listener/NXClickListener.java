package kr.co.callalin.mdev.android.view.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 연속 클릭을 막는 클릭 리스너.
 * 마지막으로 처리한 클릭 후 지연 시간 안에 들어온 클릭은 무시하고, 그 외의 클릭만 {@link #onSwallowClick(View)} 로 전달한다.
 */
public abstract class NXClickListener implements View.OnClickListener {

    private static final int DEFAULT_CLICK_EVENT_DELAY_TIME = 500;

    private int clickEventDelayTime = DEFAULT_CLICK_EVENT_DELAY_TIME;
    private long lastClickTime = Long.MIN_VALUE;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now < lastClickTime + clickEventDelayTime) {
            return;
        }
        lastClickTime = now;
        onSwallowClick(v);
    }

    /**
     * @param clickEventDelayTime 연속 클릭으로 보고 무시할 시간(ms)
     */
    public void setClickEventDelayTime(int clickEventDelayTime) {
        this.clickEventDelayTime = clickEventDelayTime;
    }

    protected abstract void onSwallowClick(View v);
}
