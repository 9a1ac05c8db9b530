package kr.co.callalin.android.sns.email.util;

import android.content.Context;

import kr.co.callalin.npaccount.NXToyLocaleManager;

/**
 * SDK locale 의 문자열을 읽는다({@link NXToyLocaleManager}).
 */
public class NPLocalizedStringWrapper {

    private final NXToyLocaleManager localeManager;

    public NPLocalizedStringWrapper(Context context) {
        localeManager = NXToyLocaleManager.getInstance(context);
    }

    public String getString(int resId) {
        return localeManager.getString(resId);
    }
}
