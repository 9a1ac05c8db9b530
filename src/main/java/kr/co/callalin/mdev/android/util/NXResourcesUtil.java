package kr.co.callalin.mdev.android.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

/**
 * 앱 테마를 적용해 색과 그림 리소스를 읽는다.
 */
public class NXResourcesUtil {

    public static int getColorByResId(Context context, int resId) {
        return context.getResources().getColor(resId, context.getTheme());
    }

    public static ColorStateList getColorStateListByResId(Context context, int resId) {
        return context.getResources().getColorStateList(resId, context.getTheme());
    }

    public static Drawable getDrawableByResId(Context context, int resId) {
        return context.getResources().getDrawable(resId, context.getTheme());
    }
}
