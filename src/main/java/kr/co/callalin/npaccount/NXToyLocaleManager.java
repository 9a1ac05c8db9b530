package kr.co.callalin.npaccount;

import android.content.Context;
import android.content.res.Resources;

import com.callalin.core.android.NXPApplicationManager;
import com.callalin.core.locale.NXLocale;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.NXPFinalizer;

import kr.co.callalin.mdev.android.util.NXLocalizedString;

/**
 * SDK 의 locale 과 국가(기기 설정과 다를 수 있다)를 보관하고, 그 locale 의 문자열 리소스를 돌려준다.
 * 값은 NXToyCommonPreferenceController 에 저장된다. SDK 가 모르는 locale 이면 문자열은 영어다.
 */
public class NXToyLocaleManager {

    private static volatile NXToyLocaleManager instance = null;

    private static NXPFinalizer finalizer = new NXPFinalizer() {
        @Override
        public void finalize() {
            instance = null;
        }
    };

    private final Context context;

    private NXToyLocaleManager(Context context) {
        this.context = context;
    }

    public static NXToyLocaleManager getInstance() {
        return getInstance(NXPApplicationManager.getInstance().getApplicationContext());
    }

    public static NXToyLocaleManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NXToyLocaleManager.class) {
                if (instance == null) {
                    instance = new NXToyLocaleManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public NXLocale.LOCALE getLocale() {
        return NXLocale.getLocaleCode(NXToyCommonPreferenceController.getInstance().getLocale());
    }

    public void setLocale(NXLocale.LOCALE locale) {
        ToyLog.d("setLocale(). locale:" + locale);
        NXToyCommonPreferenceController.getInstance().setLocale(locale.getLocaleCode());
    }

    public NXLocale.COUNTRY getCountry() {
        return NXLocale.getCountryCode(NXToyCommonPreferenceController.getInstance().getCountry());
    }

    public void setCountry(NXLocale.COUNTRY country) {
        ToyLog.d("setCountry(). country:" + country);
        NXToyCommonPreferenceController.getInstance().setCountry(country.getCountryCode());
    }

    /**
     * @return SDK locale 의 문자열
     */
    public String getString(int resId) {
        return getString(resId, NXToyCommonPreferenceController.getInstance().getLocale());
    }

    /**
     * @param localeCode "ko_KR" 형식
     */
    public String getString(int resId, String localeCode) {
        return NXLocalizedString.getText(context, localeCode, resId);
    }

    /**
     * @return SDK locale 의 문자열. 리소스가 없으면 defaultText.
     */
    public String getStringEx(int resId, String defaultText) {
        try {
            return getString(resId);
        } catch (Resources.NotFoundException e) {
            ToyLog.d("getStringEx(): no string resource " + resId);
            return defaultText;
        }
    }
}
