package kr.co.callalin.mdev.android.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.callalin.core.locale.NXLocale;

import java.util.Locale;

/**
 * 기기 언어와 상관없이 지정한 locale 의 문자열 리소스를 읽는다.
 */
public class NXLocalizedString {

    /**
     * @param localeCode "ko_KR" 형식. SDK 가 모르는 locale 이면 영어.
     */
    public static String getText(Context context, String localeCode, int resId) {
        return getResources(context, localeCode).getString(resId);
    }

    private static Resources getResources(Context context, String localeCode) {
        Locale locale = Locale.ENGLISH;
        if (localeCode != null && NXLocale.getLocaleCode(localeCode) != NXLocale.LOCALE.ETC) {
            String[] codes = localeCode.split("_");
            locale = new Locale(codes[0], codes.length > 1 ? codes[1] : "");
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration).getResources();
    }
}
