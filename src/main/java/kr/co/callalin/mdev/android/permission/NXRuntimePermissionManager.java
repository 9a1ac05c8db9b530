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
import kr.co.callalin.toy.android.ui.permission.NXPPermissionDialog;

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

    /**
     * 권한이 왜 필요한지 설명하는 화면(NXPPermissionDialog)을 띄우고, 확인하면 권한을 요청한다.
     * 화면을 닫으면 요청하지 않고 지금의 권한 상태로 답한다. 요청할 권한이 없으면 바로 빈 결과로 답한다.
     */
    public void requestPermissions(final Activity activity, NXPRequestPermissionInfo permissionInfo, final int requestCode, final NXRuntimePermissionListener listener) {
        final String[] permissions = permissionInfo == null ? new String[0] : permissionInfo.toArrayRequestPermissions();
        ToyLog.d("requestPermissions(). requestCode:" + requestCode + ", permissions:" + Arrays.toString(permissions));
        if (permissions.length == 0) {
            listener.onResult(requestCode, permissions, new int[0]);
            return;
        }
        for (NXPPermission permission : permissionInfo.getRequestPermissionsHashMap().values()) {
            if (permission.getGroupName() == null) {
                permission.setGroupName(getGroupLabel(activity, permission.getName()));
            }
        }
        NXPPermissionDialog dialog = NXPPermissionDialog.newInstance(activity, permissionInfo);
        dialog.setPermissionDialogListener(new NXPPermissionDialog.NXPPermissionDialogListener() {
            @Override
            public void onConfirm() {
                requestPermissionsWithoutExplanation(activity, permissions, requestCode, listener);
            }

            @Override
            public void onClose() {
                int[] grantResults = new int[permissions.length];
                for (int i = 0; i < permissions.length; i++) {
                    grantResults[i] = activity.checkSelfPermission(permissions[i]);
                }
                listener.onResult(requestCode, permissions, grantResults);
            }
        });
        dialog.showDialog(activity, NXPPermissionDialog.TAG);
    }

    /**
     * @return 권한이 속한 그룹의 이름. 알 수 없으면 권한 이름
     */
    private static String getGroupLabel(Context context, String permission) {
        PackageManager packageManager = context.getPackageManager();
        try {
            String group = packageManager.getPermissionInfo(permission, 0).group;
            return packageManager.getPermissionGroupInfo(group, 0).loadLabel(packageManager).toString();
        } catch (Exception e) {
            return permission;
        }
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
