package kr.co.callalin.mdev.android.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.NXPFinalizer;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

import kr.co.callalin.toy.android.ui.common.NXPAlertDialog;

/**
 * 런타임 권한 확인과 요청. 요청 결과는 activity 가 넘겨주는 {@link #onRequestPermissionsResult} 로 받아 requestCode 별 리스너에 전달한다.
 */
public class NXRuntimePermissionManager {

    private static volatile NXRuntimePermissionManager instance = null;

    private static NXPFinalizer finalizer = new NXPFinalizer() {
        @Override
        public void finalize() {
            instance = null;
        }
    };

    private final ConcurrentHashMap<Integer, NXRuntimePermissionListener> listeners = new ConcurrentHashMap<>();

    private NXRuntimePermissionManager() {
    }

    public static NXRuntimePermissionManager getInstance() {
        if (instance == null) {
            synchronized (NXRuntimePermissionManager.class) {
                if (instance == null) {
                    instance = new NXRuntimePermissionManager();
                }
            }
        }
        return instance;
    }

    public boolean checkGrantedPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @return 앱 manifest 에 선언된 권한이면 true
     */
    public boolean isPermissionFromManifest(Context context, String permission) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return packageInfo.requestedPermissions != null && Arrays.asList(packageInfo.requestedPermissions).contains(permission);
        } catch (PackageManager.NameNotFoundException e) {
            ToyLog.d("isPermissionFromManifest(): " + e);
            return false;
        }
    }

    /**
     * 설명 화면 없이 바로 권한을 요청한다.
     */
    public void requestPermissionsWithoutExplanation(Activity activity, String[] permissions, int requestCode, NXRuntimePermissionListener listener) {
        ToyLog.d("requestPermissionsWithoutExplanation(). requestCode:" + requestCode + ", permissions:" + Arrays.toString(permissions));
        listeners.put(requestCode, listener);
        activity.requestPermissions(permissions, requestCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        NXRuntimePermissionListener listener = listeners.remove(requestCode);
        ToyLog.d("onRequestPermissionsResult(). requestCode:" + requestCode + ", listener:" + listener);
        if (listener != null) {
            listener.onResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 권한이 없어 할 수 없음을 알리는 창을 띄운다.
     */
    public void showPermissionAlert(Activity activity, String message, View.OnClickListener confirmListener) {
        new NXPAlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(null, confirmListener)
                .setCancelable(false)
                .show();
    }
}
