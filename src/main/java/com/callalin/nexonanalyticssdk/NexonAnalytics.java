package com.callalin.nexonanalyticssdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.callalin.nexonanalyticssdk.exception.NxDatabaseException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Nexon Analytics SDK의 진입점.
 * <p>
 * initialize 이후 각 로그 요청을 Map으로 만들어 NxMsgHandlerThread에 넘긴다.
 * 저장과 전송은 그 쓰레드의 NxLogManager와 NxScheduler의 Worker들이 맡는다.
 */
public class NexonAnalytics {
    private NxMsgHandlerThread msgHandlerThread;
    private NxGameClientInfo gameClientInfo;

    private NexonAnalytics() {
    }

    private static class Singleton {
        private static final NexonAnalytics INSTANCE = new NexonAnalytics();
    }

    public static NexonAnalytics getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * 로그 수집을 시작한다. 같은 application으로 이미 시작되어 있으면 무시하고,
     * 새 application이면(앱이 다시 시작됨) 이전 수집을 멈추고 다시 시작한다.
     *
     * @param context        app의 context
     * @param gameClientInfo 로그 header에 들어갈 게임 정보와 region host
     */
    public void initialize(Context context, NxGameClientInfo gameClientInfo) {
        Context appContext = context.getApplicationContext();
        if (NxLogManager.currentState != NxLogManager.STATE_STOP) {
            if (appContext == NxContextManager.getInstance().getContext()) {
                NxLogcat.w("NexonAnalytics is already initialized.");
                return;
            }
            NxLogManager.getInstance().stop();
            msgHandlerThread.getNxMsgHandler().getLooper().quit();
        }
        NxLogManager.currentState = NxLogManager.STATE_PROCESSING_INITIALIZE;
        this.gameClientInfo = gameClientInfo;

        NxContextManager.getInstance().setContext(appContext);
        NxLogcat.initLogcatLevel(appContext);

        // createHeaderLog가 gameClientInfo를 쓰므로 어떤 로그보다 먼저 설정한다.
        NxLogInfo logInfo = NxLogInfo.getInstance();
        logInfo.initialize(appContext, gameClientInfo.info());
        logInfo.setInitUpTime(SystemClock.uptimeMillis());
        NxNetwork.getInstance().initialize();

        NxDatabase database = NxDatabase.getInstance(appContext);
        try {
            database.connect();
            database.insertBaseTimeAndCreateLogKey(System.currentTimeMillis());
            logInfo.setCurrentLogKey(database.getLatestLogKey());
            NxLogInfo.setFunnelNames(database.loadFunnelNames());
        } catch (NxDatabaseException e) {
            NxLogManager.getInstance().stop();
            new NxExceptionManager().writeException(e);
            return;
        }
        NxLogSummaryWorker.initalizeSummaryBeginTime();
        NxDisplayEventInfo.touchEventCollectionOn = isTouchEventOn(appContext);

        NxLogManager.currentState = NxLogManager.STATE_INITIALIZED;
        msgHandlerThread = new NxMsgHandlerThread();
        msgHandlerThread.startAndWait();
        msgHandlerThread.getNxMsgHandler().sendEmptyMessage(NxMsgHandlerThread.REQUEST_INITIALIZE);
        NxLogcat.i("NexonAnalytics initialize requested.");
    }

    private static boolean isTouchEventOn(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData != null && metaData.getBoolean(NxDisplayEventInfo.META_KEY_TOUCH_EVENT_ON, false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    NxGameClientInfo getGameClientInfo() {
        return gameClientInfo;
    }

    /**
     * funnel 로그. 같은 funnel 이름은 한번만 저장되고 이후는 실패로 집계된다.
     */
    public boolean enqueueFunnelLog(String funnelName, Map funnelInfo) {
        if (NxUtils.isNullOrEmpty(funnelName) || !isRunning()) {
            return false;
        }
        Map<String, Object> body = new HashMap<>();
        body.put(NxLogInfo.KEY_FUNNEL_STAGE_NAME, funnelName);
        if (funnelInfo != null) {
            body.put(NxLogInfo.KEY_FUNNEL_INFO, funnelInfo);
        }
        return requestLog(NxLogInfo.KEY_MOBILE_FUNNEL_TYPE, body, NxLogInfo.checkAndSetFunnelName(funnelName));
    }

    public boolean enqueueNxLog(INxLog log) {
        return enqueueLog(log.getTypeName(), log.getNxLogBody());
    }

    public boolean enqueueStageLog(int stage, String comment) {
        Map<String, Object> body = new HashMap<>();
        body.put(NxLogInfo.KEY_STAGE_CODE, stage);
        body.put(NxLogInfo.KEY_COMMENT, comment);
        return request(NxMsgHandlerThread.REQUEST_STAGE_LOG, body, true);
    }

    public boolean enqueueErrorLog(int errorCode, String comment) {
        Map<String, Object> body = new HashMap<>();
        body.put(NxLogInfo.KEY_ERROR_CODE, errorCode);
        body.put(NxLogInfo.KEY_COMMENT, comment);
        return request(NxMsgHandlerThread.REQUEST_ERROR_LOG, body, true);
    }

    public boolean enqueueLog(String type, Map body) {
        if (NxUtils.isNullOrEmpty(type) || body == null) {
            return false;
        }
        return requestLog(type, new HashMap<String, Object>(body), true);
    }

    /**
     * type별로 한번만 저장되는 로그. 두번째부터는 실패로 집계된다.
     */
    public boolean enqueueLogOnlyOnce(String type, Map body) {
        if (NxUtils.isNullOrEmpty(type) || body == null || !isRunning()) {
            return false;
        }
        return requestLog(type, new HashMap<String, Object>(body), NxLogInfo.checkAndSetOnlyOnceType(NxLogInfo.ONLYONCE_PRE_TAG + type));
    }

    /**
     * 개발 로그. setDevLogLevel로 정한 최소 레벨 이상만 저장된다.
     */
    public boolean enqueueDevLog(int level, String message) {
        if (level < NxLogInfo.getInstance().getDevLogLevel()) {
            return false;
        }
        Map<String, Object> body = new HashMap<>();
        body.put(NxLogInfo.KEY_DEV_LEVEL, level);
        body.put(NxLogInfo.KEY_DEV_MESSAGE, message);
        return requestLog(NxLogInfo.KEY_DEV_LOG_TYPE, body, true);
    }

    public boolean enqueueSystemInfoLog(Object deviceInfo) {
        if (!isRunning()) {
            return false;
        }
        Map<String, Object> body = new HashMap<>();
        body.put(NxLogInfo.KEY_CREATE_UP_TIME, SystemClock.uptimeMillis());
        body.put("device_info", deviceInfo);
        return sendMessage(NxMsgHandlerThread.REQUEST_SYSTEM_LOG, body);
    }

    /**
     * 로그 전송 Worker를 주어진 주기로 다시 스케쥴한다.
     */
    public boolean restartLogSender(long period, TimeUnit timeUnit) {
        if (!isRunning()) {
            return false;
        }
        Map<String, Object> param = new HashMap<>();
        param.put(NxLogInfo.KEY_EXTERNAL_PERIOD, period);
        param.put(NxLogInfo.KEY_EXTERNAL_TIMEUNIT, timeUnit);
        return sendMessage(NxMsgHandlerThread.REQUEST_SET_PERIOD, param);
    }

    public void setUserInfo(NxUserInfo userInfo) {
        NxLogInfo.getInstance().setUserInfo(userInfo.info());
    }

    public boolean setUserExtraInfo(String key, String value) {
        return NxLogInfo.getInstance().setExtraUserInfo(key, value);
    }

    public boolean setDevLogLevel(int level) {
        NxLogInfo.getInstance().setDevLogLevel(level);
        return true;
    }

    private boolean requestLog(String type, Map<String, Object> body, boolean accepted) {
        body.put(NxLogInfo.KEY_LOG_TYPE, type);
        return request(NxMsgHandlerThread.REQUEST_LOG, body, accepted);
    }

    /**
     * summary_type 2(requested)로, 받아들이지 않은 로그는 1(failed)로 넘겨 집계만 하게 한다.
     */
    private boolean request(int what, Map<String, Object> body, boolean accepted) {
        body.put(NxLogInfo.KEY_CREATE_UP_TIME, SystemClock.uptimeMillis());
        body.put(NxLogSummaryInfos.KEY_SUMMARY_TYPE,
                accepted ? NxLogSummaryInfos.VALUE_SUMMARY_REQUESTED : NxLogSummaryInfos.VALUE_SUMMARY_FAILED);
        return sendMessage(what, body) && accepted;
    }

    private boolean sendMessage(int what, Map<String, Object> obj) {
        if (!isRunning()) {
            return false;
        }
        Handler handler = msgHandlerThread.getNxMsgHandler();
        return handler.sendMessage(handler.obtainMessage(what, obj));
    }

    private boolean isRunning() {
        return NxLogManager.currentState != NxLogManager.STATE_STOP && msgHandlerThread != null;
    }
}
