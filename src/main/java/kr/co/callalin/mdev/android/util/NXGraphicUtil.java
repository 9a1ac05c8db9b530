package kr.co.callalin.mdev.android.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.callalin.core.toylog.ToyLog;

import java.io.InputStream;

/**
 * 화면 단위 변환과 이미지 읽기
 */
public class NXGraphicUtil {

    public static int dipToPix(Context context, double dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5);
    }

    /**
     * @param assetPath 앱 assets 안의 이미지 경로
     * @return 이미지가 없으면 null
     */
    public static Drawable getImageByFile(Context context, String assetPath) {
        try (InputStream inputStream = context.getAssets().open(assetPath)) {
            return Drawable.createFromStream(inputStream, assetPath);
        } catch (Exception e) {
            ToyLog.d("getImageByFile(): no image. " + assetPath);
            return null;
        }
    }
}
