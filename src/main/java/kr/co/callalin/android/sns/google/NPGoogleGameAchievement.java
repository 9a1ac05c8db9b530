package kr.co.callalin.android.sns.google;

import kr.co.callalin.npaccount.auth.result.model.NXToyAchievment;

/**
 * NPGoogleGame 이 채우는 업적. 필드와 JSON 은 NXToyAchievment 와 같다.
 */
public class NPGoogleGameAchievement extends NXToyAchievment {
}
