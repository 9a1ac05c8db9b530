/*
 * Runs a looper thread whose handler forwards request codes to NxLogManager, so initialisation,
 * period changes and log enqueueing all run one at a time on that thread. startAndWait starts the
 * thread and blocks the caller until the handler exists, after which getNxMsgHandler can be used
 * to post messages. Each message carries a request code in what and, for most codes, a parameter
 * map in obj.
 */
package com.callalin.nexonanalyticssdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Map;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class NxMsgHandlerThread extends Thread {
    /**
     * Created on this thread in run and read by other threads once startAndWait returns.
     */
    private Handler msgHandler;
    private Lock handlerLock;
    private Condition condition;
    private NxLogManager logManager;

    /**
     * Values of Message.what that the handler understands; the switch ignores any other value.
     */
    public static final int REQUEST_INITIALIZE         = 1;
    public static final int REQUEST_STAGE_LOG          = 2;
    public static final int REQUEST_ERROR_LOG          = 3;
    public static final int REQUEST_LOG                = 4;
    public static final int REQUEST_SYSTEM_LOG         = 5;
    public static final int REQUEST_SET_PERIOD         = 6;
    public static final int REQUEST_INITIALIZE_TEST    = 7;

    NxMsgHandlerThread() {
        handlerLock = new ReentrantLock();
        condition = handlerLock.newCondition();
        logManager = NxLogManager.getInstance();
    }

    Handler getNxMsgHandler() {
        return msgHandler;
    }

    void startAndWait() {
        start();

        // The null check runs under the same lock that run takes before it signals, so a handler
        // created before the wait is seen and the signal cannot be missed; an interrupt ends the
        // wait early.
        handlerLock.lock();

        try {
            if(msgHandler == null){
                condition.await();
            }
        } catch (InterruptedException e) {
            NxLogcat.e("startAndWait : " + e.getMessage());
        } finally {
            handlerLock.unlock();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        // Looper.prepare must come before the Handler is created, because the Handler binds to
        // this thread's looper.
        Looper.prepare();
        msgHandler =  new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 쓰레드 메세지 이름표는 NxMsgHandlerThread.java(class)에 정의되어있음.
                Map<String, Object> param = (Map<String, Object>) msg.obj;

                // REQUEST_INITIALIZE ignores the map; every other case passes it to NxLogManager
                // as received.
                switch (msg.what) {
                    case REQUEST_INITIALIZE:
                        logManager.initialize();
                        break;
                    case REQUEST_INITIALIZE_TEST:
                        logManager.initialize_TEST(param);
                        break;
                    case REQUEST_SET_PERIOD:
                        logManager.restartLogSender(param);
                        break;
                    case REQUEST_STAGE_LOG:
                        logManager.enqueueStageLog(param);
                        break;
                    case REQUEST_ERROR_LOG:
                        logManager.enqueueErrorLog(param);
                        break;
                    case REQUEST_LOG:
                        logManager.enqueueLog(param);
                        break;
                    case REQUEST_SYSTEM_LOG:
                        logManager.enqueueSystemInfoLog(param);
                        break;
                }
            }
        };

        // wake up the thread waiting in startAndWait()
        handlerLock.lock();
        try {
            condition.signalAll();
        } finally {
            handlerLock.unlock();
        }

        // Blocks here, processing messages for the rest of the thread's life.
        Looper.loop();
    }
}
