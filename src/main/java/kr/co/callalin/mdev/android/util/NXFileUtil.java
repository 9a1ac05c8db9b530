package kr.co.callalin.mdev.android.util;

import android.content.Context;
import android.net.Uri;

import com.callalin.core.toylog.ToyLog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Uri 와 파일 사이의 변환
 */
public class NXFileUtil {

    /**
     * 파일 경로(또는 file://)는 그 파일, content:// 는 캐시 폴더에 복사한 사본을 돌려준다.
     */
    public static File uriToFile(Context context, Uri uri) throws Exception {
        if (!"content".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File file = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis());
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            Files.copy(inputStream, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /**
     * @return 파일 내용. 읽지 못하면 null.
     */
    public static byte[] fileToByteArray(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            ToyLog.d("fileToByteArray(): " + e);
            return null;
        }
    }
}
