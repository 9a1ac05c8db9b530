/*
 * Keeps one process-wide instance that maps request codes to callbacks and hands each incoming
 * activity result to the callback registered for its code. A caller registers before the activity
 * is started, and the host forwards its result here; delivery removes the callback, so each one
 * fires at most once.
 */
package kr.co.callalin.mdev.android.activity;

import android.content.Intent;

import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.NXPFinalizer;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 액티비티 이벤트를 대행 하는 클래스
 *
 */

public class NPActivityResultManager {

    /**
     * Holds one callback per request code; registering the same code again replaces the earlier
     * callback.
     */
    private ConcurrentHashMap<Integer, ActivityResultCallback> activityResultCallbacks;

    private static volatile NPActivityResultManager instance = null;

    /**
     * Invoked through reflection by disposeToyInstance; clearing instance makes the next
     * getInstance build a fresh, empty map.
     */
    private static NXPFinalizer finalizer = new NXPFinalizer() {
        @Override
        public void finalize() {
            instance = null;
        }
    };

    private NPActivityResultManager() {
        activityResultCallbacks = new ConcurrentHashMap<Integer, ActivityResultCallback>();
    }

    public static NPActivityResultManager getInstance() {
        if (instance == null) {
            synchronized (NPActivityResultManager.class) {
                if (instance == null) {
                    instance = new NPActivityResultManager();
                }
            }
        }
        return instance;
    }

    public void registerActivityResultCallback(int requestCode, ActivityResultCallback callback) {
        if (callback != null) {
            this.activityResultCallbacks.put(requestCode, callback);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Removing rather than reading makes delivery one-shot: a repeated or unregistered code
        // logs a null callback and does nothing.
        ActivityResultCallback callback = this.activityResultCallbacks.remove(requestCode);
        ToyLog.d("onActivityResult(). requestCode :" + requestCode + ", callback :" + callback);

        if(callback != null) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public interface ActivityResultCallback {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
