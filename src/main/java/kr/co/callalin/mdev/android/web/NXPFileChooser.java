package kr.co.callalin.mdev.android.web;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.callalin.core.toylog.ToyLog;

import java.io.File;

import kr.co.callalin.mdev.android.activity.NPActivityResultManager;
import kr.co.callalin.mdev.android.permission.NXRuntimePermissionListener;
import kr.co.callalin.mdev.android.permission.NXRuntimePermissionManager;
import kr.co.callalin.mdev.android.util.NXFileUtil;
import kr.co.callalin.toy.android.ui.constants.NPPermissionRequestCodes;

/**
 * 갤러리에서 이미지를 골라 그 사본의 파일 경로를 돌려준다.
 * 앱이 저장소 읽기 권한을 선언했으면 먼저 권한을 받고, 거부되면 permissionTitle 로 안내한다.
 */
public class NXPFileChooser {

    private static final int REQUEST_FILE_CHOOSER = NPPermissionRequestCodes.REQUEST_PERMISSIONS_FILE_CHOOSER;

    public static void show(final Activity activity, final String permissionTitle, final NXPFileChooserListener listener) {
        final NXRuntimePermissionManager permissionManager = NXRuntimePermissionManager.getInstance();
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        if (!permissionManager.isPermissionFromManifest(activity, permission) || permissionManager.checkGrantedPermission(activity, permission)) {
            pickImage(activity, listener);
            return;
        }

        permissionManager.requestPermissionsWithoutExplanation(activity, new String[]{permission}, REQUEST_FILE_CHOOSER, new NXRuntimePermissionListener() {
            @Override
            public void onResult(int requestCode, String[] permissions, int[] grantResults) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImage(activity, listener);
                } else {
                    listener.onReceiveResult(null);
                    if (permissionTitle != null) {
                        permissionManager.showPermissionAlert(activity, permissionTitle, null);
                    }
                }
            }
        });
    }

    private static void pickImage(final Activity activity, final NXPFileChooserListener listener) {
        NPActivityResultManager.getInstance().registerActivityResultCallback(REQUEST_FILE_CHOOSER, new NPActivityResultManager.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                String filePath = null;
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    try {
                        File file = NXFileUtil.uriToFile(activity, data.getData());
                        filePath = file.getAbsolutePath();
                    } catch (Exception e) {
                        ToyLog.d("NXPFileChooser: cannot read the chosen file. " + e);
                    }
                }
                listener.onReceiveResult(filePath);
            }
        });

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_FILE_CHOOSER);
    }
}
