package kr.co.callalin.npaccount.promotion;

import android.content.Context;
import android.content.SharedPreferences;

import com.callalin.core.util.NXDateUtil;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.platform.NXPFinalizer;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kr.co.callalin.npaccount.auth.result.model.NXToyBannerPromotion;
import kr.co.callalin.npaccount.promotion.result.NXToyPromotionResult;

/**
 * 프로모션 preference("promotion_pref"): placement 별로 받아 둔 프로모션(getPromotion 의 useCache), 배너별 노출 횟수와
 * placement 별 순환(rotation) 위치를 보관한다.
 * 배너는 rotation 순서로 돌아가며 노출하고, 하루에 frequency 번, 모두 maximum 번까지 노출한다(0 이면 제한 없음).
 */
public class NPPromotionPrefCtl {
    private static final String PREF_NAME = "promotion_pref";
    private static final String KEY_PROMOTION = "promotion_";
    private static final String KEY_NEXT_ROTATION = "nextRotation_";
    private static final String KEY_SHOWN_COUNT = "shownCount_";
    private static final String KEY_SHOWN_DATE = "shownDate_";
    private static final String KEY_SHOWN_COUNT_OF_DATE = "shownCountOfDate_";
    private static final String DATE_FORMAT = "yyyyMMdd";

    private static NPPromotionPrefCtl instance;
    private static NXPFinalizer finalizer = new NXPFinalizer() {
        @Override
        public void finalize() {
            instance = null;
        }
    };

    private final SharedPreferences preference;

    public static NPPromotionPrefCtl getInstance(Context context) {
        if (instance == null) {
            synchronized (NPPromotionPrefCtl.class) {
                if (instance == null) {
                    instance = new NPPromotionPrefCtl(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private NPPromotionPrefCtl(Context context) {
        preference = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return 받아 둔 placement 의 프로모션. 없으면 null
     */
    public NXToyPromotionResult getPromotion(String placementId) {
        String json = preference.getString(KEY_PROMOTION + placementId, null);
        if (json == null) {
            return null;
        }
        NXToyPromotionResult result = new NXToyPromotionResult();
        result.result.bannerList = NXJsonUtil.fromObject(json, new TypeToken<List<NXToyBannerPromotion>>() {}.getType());
        return result;
    }

    public void setPromotion(String placementId, NXToyPromotionResult result) {
        preference.edit().putString(KEY_PROMOTION + placementId, NXJsonUtil.toJsonString(result.result.bannerList)).apply();
    }

    /**
     * placement 에서 이번에 노출할 배너를 골라 노출 횟수를 센다. 직전에 노출한 배너의 다음 rotation 부터 찾는다.
     *
     * @return 노출할 배너. 모든 배너가 노출 횟수를 다 채웠으면 null
     */
    public NXToyBannerPromotion takeBannerToShow(String placementId, List<NXToyBannerPromotion> bannerList) {
        if (bannerList == null || bannerList.isEmpty()) {
            return null;
        }
        List<NXToyBannerPromotion> banners = new ArrayList<>(bannerList);
        Collections.sort(banners, new Comparator<NXToyBannerPromotion>() {
            @Override
            public int compare(NXToyBannerPromotion a, NXToyBannerPromotion b) {
                return Integer.compare(a.rotation, b.rotation);
            }
        });
        int start = Math.max(0, Math.min(preference.getInt(KEY_NEXT_ROTATION + placementId, 0), banners.size() - 1));
        String today = NXDateUtil.getCurrentTimeFormat(DATE_FORMAT);
        for (int i = 0; i < banners.size(); i++) {
            int index = (start + i) % banners.size();
            NXToyBannerPromotion banner = banners.get(index);
            int shownCount = preference.getInt(KEY_SHOWN_COUNT + banner.bannerId, 0);
            int shownCountOfToday = today.equals(preference.getString(KEY_SHOWN_DATE + banner.bannerId, ""))
                    ? preference.getInt(KEY_SHOWN_COUNT_OF_DATE + banner.bannerId, 0) : 0;
            if ((banner.maximum > 0 && shownCount >= banner.maximum) || (banner.frequency > 0 && shownCountOfToday >= banner.frequency)) {
                continue;
            }
            preference.edit()
                    .putInt(KEY_NEXT_ROTATION + placementId, (index + 1) % banners.size())
                    .putInt(KEY_SHOWN_COUNT + banner.bannerId, shownCount + 1)
                    .putString(KEY_SHOWN_DATE + banner.bannerId, today)
                    .putInt(KEY_SHOWN_COUNT_OF_DATE + banner.bannerId, shownCountOfToday + 1)
                    .apply();
            return banner;
        }
        return null;
    }
}
