/*
 * Keeps one shared instance holding the current screen resolution, density and orientation plus a
 * buffer of touch events, and turns them into a log body. loadDisplayInfo or reloadDisplayInfo
 * fill the display fields from an Activity or from a Display and Configuration. addTouchEvent
 * formats each accepted MotionEvent as a "time,x,y,action" line and appends it under touchLock.
 * getInputEventSequeceBody drains that buffer through getEvents and pairs it with the display
 * fields. getInstance must run before addTouchEvent or getEvents, since it is what creates
 * touchLock.
 */
package com.callalin.nexonanalyticssdk;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 화면 관련 정보를 전송하기 위한 클래스
 * 싱글톤으로 구현됨
 *
 */
public class NxDisplayEventInfo {
    public static final String KEY_DISPLAY_RESOLUTION = "deviceresolution";
    public static final String KEY_DISPLAY_ORIENTATION = "deviceorientation";
    public static final String KEY_INPUT_EVENT_SEQUENCE_TYPE = "NXLog_InputEventSequenceM";
    public static final String KEY_TOUCH_EVENT_HEADER = "toucheventheader";
    public static final String KEY_TOUCH_EVENTS = "touchevents";
    public static final String META_KEY_TOUCH_EVENT_ON = "com.callalin.platform.AnalyticsTouchEventOn";

    private static NxDisplayEventInfo instance;
    /**
     * With these defaults only ACTION_DOWN is recorded; UP and MOVE events return early in
     * addTouchEvent.
     */
    private boolean collectDownEvent = true; // Default 값은 true
    private boolean collectUpEvent = false;
    private boolean collectMoveEvent = false;
    private String displayOrientation;
    private int displayWidth;
    private int displayHeight;
    public static boolean touchEventCollectionOn;
    /**
     * Width in milliseconds of each move-sampling window used by addTouchEvent.
     */
    public static final long MOVE_SAMPLING_TIME = 100;
    private float screenDensity;

    /**
     * Pending touch lines; getEvents replaces this list rather than clearing it, so every access
     * goes through touchLock.
     */
    private List<String> touchEvents = new ArrayList<String>();
    public static Lock touchLock;

    private NxDisplayEventInfo () {
    }

    public static NxDisplayEventInfo getInstance() {
        if (instance == null) {
            instance = new NxDisplayEventInfo();
            // The lock is created together with the instance, so touchLock stays null until the
            // first getInstance call.
            touchLock = new ReentrantLock();
        }

        return instance;
    }

    public void loadDisplayInfo(Activity activity) {
        loadResolution(activity.getWindowManager().getDefaultDisplay());
        // Density comes from the system-wide Resources metrics, not from the activity's own
        // resources.
        loadScreenDensity(Resources.getSystem().getDisplayMetrics().densityDpi);
        loadOrientation(activity.getResources().getConfiguration().orientation);
    }

    public void reloadDisplayInfo(Display display, Configuration config) {
        loadResolution(display);
        loadScreenDensity(Resources.getSystem().getDisplayMetrics().densityDpi);

        if (config != null) {
            loadOrientation(config.orientation);
        } else {
            // Without a Configuration the orientation is inferred from the size just loaded:
            // 1920x1080 gives LANDSCAPE, while a square or taller screen gives PORTRAIT.
            if (this.displayWidth > this.displayHeight) {
                loadOrientation(Configuration.ORIENTATION_LANDSCAPE);
            } else {
                loadOrientation(Configuration.ORIENTATION_PORTRAIT);
            }
        }
    }

    public void loadResolution(Display display) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        try {

            // On API 17 and later getRealMetrics gives the full panel size, including system bars;
            // older versions read the raw size through reflection instead.
            if (Build.VERSION.SDK_INT >= 17) {
                // Since : API Level 17
                display.getRealMetrics(displayMetrics);
                this.displayWidth = displayMetrics.widthPixels;
                this.displayHeight = displayMetrics.heightPixels;
            } else {
                Method mGetRawH;
                Method mGetRawW;
                // 숨겨진 getRawHeight / getRawWidth 함수를 리플렉션으로 호출
                mGetRawH = Display.class.getMethod("getRawHeight");
                mGetRawW = Display.class.getMethod("getRawWidth");
                // If the lookup or the invocation fails, the earlier width and height stay
                // unchanged and are still logged below.
                try {
                    this.displayWidth = (Integer) mGetRawW.invoke(display);
                    this.displayHeight = (Integer) mGetRawH.invoke(display);
                } catch (IllegalArgumentException e) {
                    NxLogcat.e(e.getMessage());
                } catch (IllegalAccessException e) {
                    NxLogcat.e(e.getMessage());
                } catch (InvocationTargetException e) {
                    NxLogcat.e(e.getMessage());
                }
            }

        } catch (NoSuchMethodException e) {
            NxLogcat.e(e.getMessage());
        }

        NxLogcat.i("Resolution width: " + this.displayWidth + ", height : " + this.displayHeight);
    }

    public void loadOrientation(int orientation) {
        // Every value other than PORTRAIT, including an undefined orientation, is recorded as
        // LANDSCAPE.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.displayOrientation = "PORTRAIT";
        } else {
            this.displayOrientation = "LANDSCAPE";
        }
    }

    public void loadScreenDensity(float densityDpi) {
        // Scale factor relative to 160 dpi: 480 dpi gives 3.0, and 240 dpi gives 1.5.
        this.screenDensity = densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    public Map<String, Object> getInputEventSequeceBody() {
        // getEvents hands over the buffer and resets it, so each event appears in at most one
        // body; an empty buffer makes this return null.
        List<String> events = getEvents();
        Map<String, Object> body = null;

        if (!events.isEmpty()) {
            body = new HashMap<String, Object>();
            // Formatted as width then height, for example "1080x1920".
            body.put(NxDisplayEventInfo.KEY_DISPLAY_RESOLUTION, getDisplayWidth() + "x" + getDisplayHeight());
            body.put(NxDisplayEventInfo.KEY_DISPLAY_ORIENTATION, getOrientation());
            body.put(NxDisplayEventInfo.KEY_TOUCH_EVENT_HEADER, "time,x,y,event");
            body.put(NxDisplayEventInfo.KEY_TOUCH_EVENTS, events);
        }

        return body;
    }

    /**
     * @param event
     * android.view.MotionEvent#getEventTime() 는
     * android.os.SystemClock#uptimeMillis() 기준이므로 시스템 시간을 조작하더라도 영향을 받지 않는다.
     * <p>
     * 이벤트 발생 시간은 initSDK의 upTime을 기준으로 상대적으로 계산한다.
     * <p>
     * MV 이벤트는 MOVE_SAMPLING_TIME 구간 단위로 샘플링하여 짝수 구간의 이벤트만 기록한다.
     */
    public void addTouchEvent(MotionEvent event) {
        String action = null;

        // getAction is compared whole, so other actions such as ACTION_CANCEL or secondary-pointer
        // events reach the final else and are ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!this.collectDownEvent) return;
            action = "DN";
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (!this.collectMoveEvent) return;
            action = "MV";

            // The window index is the time since the gesture's down event divided by 100 ms. An
            // event 250 ms in gives index 2 and is kept; one 150 ms in gives index 1 and is
            // dropped. So 0–99 ms is kept, 100–199 ms is dropped, and so on.
            int moveEventIndex = (int) ((event.getEventTime() - event.getDownTime()) / MOVE_SAMPLING_TIME);
            if (moveEventIndex % 2 != 0) {
                return; // SAMPLING TIME이므로 1,3,5,... event DROP
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!this.collectUpEvent) return;
            action = "UP";
        } else {
            return;
        }

        NxLogInfo logInfo = NxLogInfo.getInstance();
        // The timestamp is the base time plus the offset that getTargetUpTimeInSdk derives from
        // the event's uptime.
        long currentTime =  logInfo.getBaseTime() + logInfo.getTargetUpTimeInSdk(event.getEventTime());
        StringBuilder builder = new StringBuilder();
        builder.append(currentTime).append(",");
        // Raw screen coordinates are floats, so lines look like "…,540.0,960.0,DN".
        builder.append(event.getRawX()).append(",");
        builder.append(event.getRawY()).append(",");
        builder.append(action);

        NxLogcat.i("Insert touch Event Data : " + builder.toString());

        // Only the append is locked; the string is built beforehand without holding touchLock.
        touchLock.lock();
        try {
            this.touchEvents.add(builder.toString());
        } finally {
            touchLock.unlock();
        }
    }

    public List<String> getEvents() {
        touchLock.lock();
        List<String> events = null;
        try {
            // The whole old list goes to the caller and a fresh one is installed, so events added
            // after the swap land in the next batch instead of in the returned list.
            events = this.touchEvents;
            this.touchEvents = new ArrayList<String>();
        } finally {
            touchLock.unlock();
        }

        return events;
    }

    public String getOrientation() {
        return this.displayOrientation;
    }

    public int getDisplayWidth() {
        return this.displayWidth;
    }

    public int getDisplayHeight() {
        return this.displayHeight;
    }
}
