package com.callalin.core.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXPackageUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.NXPFinalizer;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import kr.co.callalin.npaccount.auth.result.model.NXPToyOfferwall;
import kr.co.callalin.npaccount.auth.result.model.NXToyBanner;
import kr.co.callalin.npaccount.auth.result.model.NXToyService;

/**
 * SDK 공통 설정과 기기 정보를 보관하는 preference("toy_pref").
 */
public class NXToyCommonPreferenceController {
    private static final String PREF_NAME = "toy_pref";
    private static final String OS = "android";

    private static final String KEY_UUID = "uuid";
    private static final String KEY_UUID2 = "uuid2";
    private static final String KEY_LOCALE = "locale";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_ADVERTISING_ID = "advertisingId";
    private static final String KEY_SERVICE_INFO = "serviceInfo";
    private static final String KEY_PUSH_AGREE = "pushAgree";
    private static final String KEY_HAS_PHONE_NUMBER = "hasPhoneNumber_";
    private static final String KEY_IS_TERMS_OF_AGREE = "isTermsOfAgree";
    private static final String KEY_SAVE_TERMS = "saveTerms";
    private static final String KEY_ADDITIONAL_TERMS_AGREE = "additionalTermsAgree";
    private static final String KEY_NOT_SHOW_DATE_FOR_BANNER = "notShowDateForBanner_";
    private static final String KEY_NOT_SHOW_DATE_FOR_SHOW_TODAY = "notShowDateForShowToday_";
    private static final String KEY_ENDING_BANNER = "endingBanner";
    private static final String KEY_OFFERWALL = "offerwall";
    private static final String KEY_OPTION_USE_MEMBERSHIPS = "optionUseMemberships";
    private static final String KEY_GOOGLE_SIGN_IN_INSTEAD_OF_GCID_LOGIN = "googleSignInInsteadOfGcidLogin";
    private static final String KEY_USE_NGSM = "useNgsm";
    private static final String KEY_USE_NEXON_CI = "useNexonCI";

    private static NXToyCommonPreferenceController instance;
    private static NXPFinalizer finalizer = new NXPFinalizer() {
        @Override
        public void finalize() {
            instance = null;
        }
    };

    private SharedPreferences preference;
    private String appId = "";
    private int appVersionCode;
    private String mcc = "";
    private String mnc = "";
    private String carrierName = "";

    public static NXToyCommonPreferenceController getInstance() {
        if (instance == null) {
            synchronized (NXToyCommonPreferenceController.class) {
                if (instance == null) {
                    instance = new NXToyCommonPreferenceController();
                }
            }
        }
        return instance;
    }

    private NXToyCommonPreferenceController() {
    }

    public void initialize(Context context) {
        preference = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        appId = context.getPackageName();
        appVersionCode = NXPackageUtil.getAppVersionCode(context);

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            String operator = telephonyManager.getSimOperator();
            if (operator != null && operator.length() > 3) {
                mcc = operator.substring(0, 3);
                mnc = operator.substring(3);
            }
            carrierName = telephonyManager.getSimOperatorName() == null ? "" : telephonyManager.getSimOperatorName();
        }

        if (NXStringUtil.isNull(getString(KEY_UUID, null))) {
            preference.edit()
                    .putString(KEY_UUID, UUID.randomUUID().toString())
                    .putString(KEY_UUID2, UUID.randomUUID().toString())
                    .apply();
        }
    }

    /**
     * @return initialize 전이면 null
     */
    public SharedPreferences getPreference() {
        return preference;
    }

    private String getString(String key, String defaultValue) {
        return preference == null ? defaultValue : preference.getString(key, defaultValue);
    }

    private int getInt(String key, int defaultValue) {
        return preference == null ? defaultValue : preference.getInt(key, defaultValue);
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        return preference == null ? defaultValue : preference.getBoolean(key, defaultValue);
    }

    private void put(String key, Object value) {
        if (preference == null) {
            return;
        }
        SharedPreferences.Editor editor = preference.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * @return "ko_KR" 형식의 locale. 설정된 적이 없으면 기기 locale.
     */
    public String getLocale() {
        Locale locale = Locale.getDefault();
        return getString(KEY_LOCALE, locale.getLanguage() + "_" + locale.getCountry());
    }

    public void setLocale(String locale) {
        put(KEY_LOCALE, locale);
    }

    /**
     * @return 두 글자 국가 코드. 설정된 적이 없으면 기기 국가.
     */
    public String getCountry() {
        return getString(KEY_COUNTRY, Locale.getDefault().getCountry());
    }

    public void setCountry(String country) {
        put(KEY_COUNTRY, country);
    }

    public String getUUID() {
        return getString(KEY_UUID, "");
    }

    public String getUUID2() {
        return getString(KEY_UUID2, "");
    }

    public String getOs() {
        return OS;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public String getAppId() {
        return appId;
    }

    public String getMCC() {
        return mcc;
    }

    public String getMNC() {
        return mnc;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public String getAdvertisingId() {
        return getString(KEY_ADVERTISING_ID, "");
    }

    public void setAdvertisingId(String advertisingId) {
        put(KEY_ADVERTISING_ID, advertisingId == null ? "" : advertisingId);
    }

    /**
     * enterToy 에서 받은 서비스 정보를 보관한다.
     */
    public void setServiceInfo(NXToyService service) {
        put(KEY_SERVICE_INFO, service == null ? null : NXJsonUtil.toJsonString(service));
    }

    private NXToyService getServiceInfo() {
        String json = getString(KEY_SERVICE_INFO, null);
        NXToyService service = json == null ? null : NXJsonUtil.fromObject(json, NXToyService.class);
        return service == null ? new NXToyService() : service;
    }

    public int getTermsApiVer() {
        return getServiceInfo().termsApiVer;
    }

    public int getPolicyApiVer() {
        return getServiceInfo().policyApiVer;
    }

    /**
     * @return 서비스가 로그인 화면에 제공하는 로그인 타입 목록
     */
    public List<Integer> getUseMemberships() {
        return getServiceInfo().useMemberships;
    }

    public String getServiceClientId() {
        return getServiceInfo().clientId;
    }

    public String getServiceTitle() {
        return getServiceInfo().title;
    }

    public String getGRBRating() {
        return getServiceInfo().grbRating;
    }

    public int getNxkATL() {
        try {
            return Integer.parseInt(getServiceInfo().nxkATL);
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean getUseGbNpsn() {
        return getServiceInfo().useGbNpsn == 1;
    }

    public boolean useTPA() {
        return getServiceInfo().useTPA == 1;
    }

    /**
     * @return 1: 동의, 0: 비동의
     */
    public int getPushAgree() {
        return getInt(KEY_PUSH_AGREE, 0);
    }

    public void setPushAgree(int pushAgree) {
        put(KEY_PUSH_AGREE, pushAgree);
    }

    public boolean getHasPhoneNumberFlag(long npsn) {
        return getBoolean(KEY_HAS_PHONE_NUMBER + npsn, false);
    }

    public void setHasPhoneNumberFlag(long npsn, boolean hasPhoneNumber) {
        put(KEY_HAS_PHONE_NUMBER + npsn, hasPhoneNumber);
    }

    public boolean getIsTermsOfAgree() {
        return getBoolean(KEY_IS_TERMS_OF_AGREE, false);
    }

    public void setIsTermsOfAgree(boolean isTermsOfAgree) {
        put(KEY_IS_TERMS_OF_AGREE, isTermsOfAgree);
    }

    public String getSaveTerms() {
        return getString(KEY_SAVE_TERMS, null);
    }

    public void setSaveTerms(String terms) {
        put(KEY_SAVE_TERMS, terms);
    }

    public void setAdditionalTermsAgree(String additionalTerms) {
        put(KEY_ADDITIONAL_TERMS_AGREE, additionalTerms);
    }

    /**
     * @return 배너를 보지 않기로 한 날짜(yyyyMMdd). 없으면 ""
     */
    public String getNotShowDateForBanner(int bannerSn) {
        return getString(KEY_NOT_SHOW_DATE_FOR_BANNER + bannerSn, "");
    }

    public void setNotShowDateForBanner(int bannerSn, String date) {
        put(KEY_NOT_SHOW_DATE_FOR_BANNER + bannerSn, date);
    }

    /**
     * @return 투데이 팝업을 보지 않기로 한 날짜(yyyyMMdd). 없으면 ""
     */
    public String getNotShowDateForShowToday(int groupCode) {
        return getString(KEY_NOT_SHOW_DATE_FOR_SHOW_TODAY + groupCode, "");
    }

    public void setNotShowDateForShowToday(int groupCode, String date) {
        put(KEY_NOT_SHOW_DATE_FOR_SHOW_TODAY + groupCode, date);
    }

    public NXToyBanner getEndingBanner() {
        String json = getString(KEY_ENDING_BANNER, null);
        return json == null ? null : NXJsonUtil.fromObject(json, NXToyBanner.class);
    }

    public void setEndingBanner(NXToyBanner banner) {
        put(KEY_ENDING_BANNER, banner == null ? null : NXJsonUtil.toJsonString(banner));
    }

    /**
     * @return enterToy 가 알려준 오퍼월. 없으면 null
     */
    public NXPToyOfferwall getOfferwall() {
        String json = getString(KEY_OFFERWALL, null);
        return json == null ? null : NXJsonUtil.fromObject(json, NXPToyOfferwall.class);
    }

    public void setOfferwall(NXPToyOfferwall offerwall) {
        put(KEY_OFFERWALL, offerwall == null ? null : NXJsonUtil.toJsonString(offerwall));
    }

    public String getOptionUseMemberships() {
        return getString(KEY_OPTION_USE_MEMBERSHIPS, null);
    }

    public void setOptionUseMemberships(String memberships) {
        put(KEY_OPTION_USE_MEMBERSHIPS, memberships);
    }

    public int getGoogleSignInInsteadOfGcidLogin() {
        return getInt(KEY_GOOGLE_SIGN_IN_INSTEAD_OF_GCID_LOGIN, 0);
    }

    public void setGoogleSignInInsteadOfGcidLogin(int value) {
        put(KEY_GOOGLE_SIGN_IN_INSTEAD_OF_GCID_LOGIN, value);
    }

    public int getUseNgsm() {
        return getInt(KEY_USE_NGSM, 0);
    }

    public void setUseNgsm(int value) {
        put(KEY_USE_NGSM, value);
    }

    public int getUseNexonCI() {
        return getInt(KEY_USE_NEXON_CI, 0);
    }

    public void setUseNexonCI(int value) {
        put(KEY_USE_NEXON_CI, value);
    }
}
