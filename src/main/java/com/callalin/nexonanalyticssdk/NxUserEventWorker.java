package com.callalin.nexonanalyticssdk;

import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.Display;
import android.view.WindowManager;

import java.util.Map;

/**
 * NxUserEventWorker class
 * <p>
 * 수집된 터치 이벤트를 NXLog_InputEventSequenceM 로그로 NxLogManager에 넣음
 */
class NxUserEventWorker implements Runnable {

    /**
     * 화면 해상도와 방향을 읽어둔다. display가 없으면 context의 기본 display를 쓴다.
     */
    public static void loadDisplayMetaInfo(Display display, Context context, Configuration config) {
        if (display == null) {
            display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        }
        NxDisplayEventInfo.getInstance().reloadDisplayInfo(display, config);
    }

    @Override
    public void run() {
        Map<String, Object> body = NxDisplayEventInfo.getInstance().getInputEventSequeceBody();
        if (body != null) {
            NxLogManager.getInstance().enqueueCoreLog(SystemClock.uptimeMillis(), NxDisplayEventInfo.KEY_INPUT_EVENT_SEQUENCE_TYPE, body, false);
        }
    }
}
