package kr.co.callalin.npaccount.stats;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.android.NXPApplicationLifeCycleManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.session.model.NXToySession;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXStringUtil;
import com.callalin.nexonanalyticssdk.INxLog;
import com.callalin.nexonanalyticssdk.NexonAnalytics;
import com.callalin.nexonanalyticssdk.NxGameClientInfo;
import com.callalin.nexonanalyticssdk.NxUserInfo;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import kr.co.callalin.mdev.android.util.NXAdsUtil;
import kr.co.callalin.toy.listener.NPListener;

/**
 * Nexon Analytics 로그 전송에 쓰임.
 *
 * **/
public class NXLog {
    private final long LOG_SENDER_PERIOD = 3L;
    private final TimeUnit LOG_SENDER_TIME_UNIT = TimeUnit.SECONDS;
    private final NxUserInfo userInfo = new NxUserInfo();
    private boolean isInitialized = false;
    private AtomicBoolean restartedLogSender = new AtomicBoolean(false);
    private boolean needToRestartLogSender = false;

    public NXLog() {
    }

    /**
     * The holder creates the instance on the first getInstance() call. The class load that this
     * triggers is also what runs the static registration below.
     */
    private static class Singleton {
        private static final NXLog instance = new NXLog();
    }

    private static NXPApplicationLifeCycleManager.ApplicationLifecycleCallbacks applicationLifecycleCallback = new NXPApplicationLifeCycleManager.ApplicationLifecycleCallbacks() {
        @Override
        public void onCreate(Application application) {
            ToyLog.dd("onCreate(Application) in NXLog. application:" + application);
            final Context context = application.getApplicationContext();
            NXLog.getInstance().initialize(application);
            // The listener ignores the result, so this call only has the advertising id fetched.
            NXAdsUtil.getAdvertisingIdAfterCaching(context, new NPListener() {
                @Override
                public void onResult(NXToyResult result) {

                }
            });
        }
    };

    static{
        // This registration happens when the class is first loaded. After that, the application's
        // onCreate initializes the singleton.
        NXPApplicationLifeCycleManager.getInstance().addApplicationLifecycleCallbacks(applicationLifecycleCallback);
    }

    /**
     *  로그 전송기능사용을 위해 초기화.
     *  <br/><br/>
     *  NXPApplicationConfigManager에 설정된 서비스 아이디로 초기화한다.
     *
     * @param application app의 최상위 application
     *
     * */
    public void initialize(Application application){
        NXPApplicationConfigManager nxConfigManager = NXPApplicationConfigManager.getInstance();
        String nexonAnalyticsServiceId = nxConfigManager.getAnalyticsServiceID();
        String toyServiceId = nxConfigManager.getServiceId();
        // These serial numbers are reset before the checks below, so they are cleared even when
        // initialization fails.
        this.userInfo.npsn = 0L;
        this.userInfo.nexonSn = 0L;
        if (application == null || NXStringUtil.isNull(nexonAnalyticsServiceId) || NXStringUtil.isNull(toyServiceId) ) {
            ToyLog.d("NXLog : context or analyticsServiceId or toyServiceID is null, NXlog init fail.");
            return;
        }
        NxGameClientInfo cInfo = new NxGameClientInfo();
        cInfo.serviceId = nexonAnalyticsServiceId;

        NXToyCommonPreferenceController preferenceController = NXToyCommonPreferenceController.getInstance();
        // The mid is left empty when the preferences have not been loaded, rather than reading a
        // UUID from them.
        cInfo.mid = preferenceController.getPreference() == null ? "" : preferenceController.getUUID();
        cInfo.regionDomain = nxConfigManager.getAnalyticsRegionHost();
        cInfo.appLocale = preferenceController.getLocale();
        cInfo.countryName = preferenceController.getCountry();

        NexonAnalytics.getInstance().initialize(application, cInfo);
        ToyLog.d("NXLog : initialized with Toy service ID : " + toyServiceId + ", analyticsServiceId :" + nexonAnalyticsServiceId );
        // The flag is set only after the SDK has been initialized, so every guarded method refuses
        // work until the SDK is ready.
        isInitialized = true;
    }

    /**
     * funnel log 전송.
     *
     * @param type 로그의 타입.
     * @param value 로그에 포함될 데이터.
     * @return queueing 성공여부(실제 전송성공 여부와는 무관).
     * **/
    public boolean sendFunnel(String type, String value) {
        if (!isInitialized) {
            ToyLog.d("NXLog : NXlog need to init. send fail.");
            return false;
        }
        //restart로그 센더.
        restartLogSenderIfNeeded(false);
        // A null or empty value is still sent, with a null body, while non-empty text that is not
        // valid JSON fails the send.
        if(NXStringUtil.isNull(value)){
            return NexonAnalytics.getInstance().enqueueFunnelLog(type, null);
        }
        Map<String,Object> body = convertLogDataToMap(value);
        if(body == null){
            return false;
        }
        ToyLog.d("NXLog : enqueueLog " + value);
        return NexonAnalytics.getInstance().enqueueFunnelLog(type, body);
    }

    /**
     * Nexon Analtics Log 전송(core log).
     *
     * @param type 로그의 타입.
     * @param logData 로그에 포함될 데이터.
     * @return queueing 성공여부(실제 전송성공 여부와는 무관).
     * **/
    public boolean sendNXLog(final String type, final String logData) {
        if (!isInitialized) {
            ToyLog.d("NXLog : NXlog need to init. send fail.");
            return false;
        }
        //restart로그 센더.
        restartLogSenderIfNeeded(false);
        ToyLog.d("NXLog : enqueueLog " + logData);
        return NexonAnalytics.getInstance().enqueueNxLog(new INxLog() {
            @Override
            public String getTypeName() {
                return type;
            }
            @Override
            public Map getNxLogBody() {
                // The body is converted only when the SDK asks for it, so an invalid JSON string
                // is still queued and this method's return value does not show the parse failure.
                return convertLogDataToMap(logData);
            }
        });
    }

    /**
     * 로그에 사용될 유저 정보를 설정.
     *
     * @param accountNo 로그에 포함될 accountNo
     * @param sessionId 로그에 포함될 sessionId
     *
     * **/
    public void setUserInfo(String accountNo, String sessionId) {
        ToyLog.d("NXLog : setUserInfo.", "accountNo", accountNo, "sessionId", sessionId);
        // These values are stored even when not initialized and are sent on a later setUserInfo()
        // call. If there is no session, clearUserInfo() wipes them again.
        this.userInfo.accountNo = accountNo;
        this.userInfo.sessionId = sessionId;
        setUserInfo();
    }

    /**
     *  현재 로그인된 유저정보를 가지고온다.
     * */
    public void setUserInfo() {
        if (!isInitialized) {
            ToyLog.d("NXLog : NXlog need to init. send fail.");
            return;
        }
        NXToySession mSession = NXToySessionManager.getInstance().getSession();

        // Without a session, the SDK receives cleared user info instead of values from a previous
        // login.
        if(mSession == null){
            clearUserInfo();
            return;
        }
        this.userInfo.npsn = mSession.getNpsn();
        this.userInfo.umk = mSession.getUMKey();
        this.userInfo.nexonSn = mSession.getNexonSn();
        this.userInfo.tpaType = mSession.getType();
        ToyLog.dd("NXLog : userInfo.npsn:"+this.userInfo.npsn + ", userInfo.umk:"+this.userInfo.umk + ", userInfo.nexonSn:"+this.userInfo.nexonSn +", userInfo.tpaType:"+this.userInfo.tpaType);
        NexonAnalytics.getInstance().setUserInfo(this.userInfo);
    }

    /**
     * Analytics Sdk 설정된 유저 정보를 초기화.
     * **/
    public void clearUserInfo() {
        if (!isInitialized) {
            ToyLog.d("NXLog : NXlog need to init. send fail.");
            return;
        }
        this.userInfo.accountNo = null;
        this.userInfo.sessionId = null;
        this.userInfo.npsn = 0L;
        this.userInfo.umk = null;
        this.userInfo.nexonSn = null;
        // A cleared user is reported with the not-logged-in login type, not a null type.
        this.userInfo.tpaType = NXToyLoginType.LoginTypeNotLogined.getValue();
        NexonAnalytics.getInstance().setUserInfo(this.userInfo);
    }

    /**
     * 현재 User의 상태를 전송한다.(funnel 로그)
     *
     * @param stageCode 새로운 스테이지 코드.
     * @param comment 현재 스테이지에 대한 설명(name).
     * @return queueing 성공여부(실제 전송성공 여부와는 무관).
     * **/
    public boolean enqueueStageLog(int stageCode, String comment){
        if (!isInitialized) {
            ToyLog.d("NXLog : NXlog need to init. send fail.");
            return false;
        }
        ToyLog.d("NXLog enqueue StageLog.", "stageCode", stageCode, "comment", comment);
        restartLogSenderIfNeeded(false);
        return NexonAnalytics.getInstance().enqueueStageLog(stageCode, comment);
    }

    /**
     * 현재 발생한 에러의 정보를 전송한다.(funnel 로그)
     *
     * @param errorCode 발생한 에러 코드.
     * @param comment 발생한 에러에대한 정보.
     * @return queueing 성공여부(실제 전송성공 여부와는 무관).
     * **/
    public boolean enqueueErrorLog(int errorCode, String comment){
        if (!isInitialized) {
            ToyLog.d("NXLog : NXlog need to init. send fail.");
            return false;
        }
        ToyLog.d("NXLog enqueue ErrorLog.", "errorCode", errorCode, "comment", comment);
        restartLogSenderIfNeeded(false);
        return NexonAnalytics.getInstance().enqueueErrorLog(errorCode, comment);
    }

    /**
     * 로그값 전송(core로그)
     *
     * @param logtype 로그의 타입.
     * @param body 로그에 포함될 데이터.
     * @return queueing 성공여부(실제 전송성공 여부와는 무관).
     * **/
    public boolean enqueueLog(String logtype, String body) {
        if (!isInitialized) {
            ToyLog.d("NXLog : NXlog need to init. send fail.");
            return false;
        }
        ToyLog.d("NXLog enqueue Log.", "type", logtype, "logData", body);
        restartLogSenderIfNeeded(false);
        Map<String,Object> logData = convertLogDataToMap(body);
        if(logData != null){
            return NexonAnalytics.getInstance().enqueueLog(logtype, logData);
        }else{
            return false;
        }
    }

    /**
     * 해당 type으로 전송된 적이 있는지 체크하고 없으면 전송(core로그).
     *
     * @param logtype 로그의 타입.
     * @param body 로그에 포함될 데이터.
     * @return queueing 성공여부(실제 전송성공 여부와는 무관).
     * **/
    public boolean enqueueLogOnlyOnce(String logtype, String body) {
        if (!isInitialized) {
            ToyLog.d("NXLog : NXlog need to init. send fail.");
            return false;
        }
        Map<String,Object> logData = convertLogDataToMap(body);
        if(logData != null){
            ToyLog.d("NXLog enqueue Log only once.", "type", logtype, "logData", body);
            // Here the restart is attempted only after the body parses, whereas enqueueLog
            // attempts it before parsing.
            restartLogSenderIfNeeded(false);
            return NexonAnalytics.getInstance().enqueueLogOnlyOnce(logtype, logData);
        }
        return false;
    }

    /**
     * 로그 전송기능을 시작한다.
     *
     * @return restart 성공여부(실제 로그 전송성공 여부와는 전혀 무관함).
     * **/
    public boolean restartLogSender(){
        return restartLogSenderIfNeeded(true);
    }

    private boolean restartLogSenderIfNeeded(boolean needRestart) {
        boolean isRestartSuccess = false;
        if(needRestart){
            // The flag is set before the initialization check, so a restartLogSender() call made
            // before initialize() returns false but is remembered, and the first send after
            // initialization performs the restart.
            needToRestartLogSender = true;
        }
        if (!isInitialized) {
            ToyLog.d("NXLog : NXlog need to init. cannot restart LogSender.");
            return isRestartSuccess;
        }
        // Send calls pass false, so until restartLogSender() has been called once they return true
        // without restarting anything. getAndSet lets only the first caller run the restart; later
        // callers return true even while that restart is still in progress.
        if(!needToRestartLogSender || restartedLogSender.getAndSet(true)){
            return true;
        }
        // The sender is restarted with a 3-second period.
        if(NexonAnalytics.getInstance().restartLogSender(LOG_SENDER_PERIOD, LOG_SENDER_TIME_UNIT)){
            ToyLog.d("NXLog : restartLogSender succeeded.");
            isRestartSuccess = true;
        }else{
            ToyLog.d("NXLog : failed to restartLogSender.");
            //restart 실패시 restartedLogSender를 false로 설정해서 로그 전송시마다 restart할 수 있게한다.
            restartedLogSender.set(false);
        }
        return isRestartSuccess;
    }

    /**
     * NXLog 객체를 리턴한다.
     *
     * @return NXLog 객체.
     * **/
    public static NXLog getInstance() {
        return Singleton.instance;
    }

    /**
     * A malformed JSON string is caught and gives null, so callers treat it as a failed send. Gson
     * parses JSON numbers into Double for a raw Map, so {"a":1} becomes {a=1.0}.
     */
    private Map<String, Object> convertLogDataToMap(String logData){
        Map<String,Object> body;
        try {
            body = new Gson().fromJson(logData, Map.class);
        } catch (Exception e) {
            body = null;
            ToyLog.d("NXLog convertLogDataToMap logdata is not Json String.", "logData", logData);
        }
        return body;
    }

    /**
     * Set extra user information to be followed besides the average mandatory information like NPSN and nexonSN.
     *
     * @param extraKey new user information.
     * @param extraValue value of new user information.
     * **/
    public boolean setUserExtraInfo(String extraKey, String extraValue) {
        // There is no initialization check here, so the call goes straight to the SDK.
        return NexonAnalytics.getInstance().setUserExtraInfo(extraKey, extraValue);
    }

    /**
     * Record client development log.
     *
     * @param LogLevel dev log level.
     * @param Message message to record.
     * @return queueing 성공여부(실제 전송성공 여부와는 무관).
     * **/
    public boolean sendDevLog(int LogLevel, String Message) {
        // Dev logs do not trigger a log sender restart, unlike the other enqueue methods.
        if(!isInitialized){
            ToyLog.d("NXLog : NXlog must be initialized before setting log level. Failed to set log level.");
            return false;
        }
        return NexonAnalytics.getInstance().enqueueDevLog(LogLevel, Message);
    }

    /**
     * Set the minimum Dev log level that should be logged.
     * Log level can be only set after NXLog.initialize is called.
     *
     * @param minLogLevel minimum dev log level.
     * @return true if setting was successful, otherwise false.
     * **/
    public boolean setNexonAnalyticsDevLogLevel(int minLogLevel) {
        if (!isInitialized) {
            ToyLog.d("NXLog : NXlog should be initialized before setting log level. Failed to set log level.");
            return false;
        }

        return NexonAnalytics.getInstance().setDevLogLevel(minLogLevel);
    }

    /**
     * Record device info log.
     *
     * @param deviceInfo Interested device information.
     * @return queueing 성공여부(실제 전송성공 여부와는 무관).
     * **/
    public boolean enqueueSystemInfoLog(Object deviceInfo) {
        if (!isInitialized) {
            ToyLog.d("NXLog : NXlog need to init. send fail.");
            return false;
        }
        return NexonAnalytics.getInstance().enqueueSystemInfoLog(deviceInfo);
    }
}
