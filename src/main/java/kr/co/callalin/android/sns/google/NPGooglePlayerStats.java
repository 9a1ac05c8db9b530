package kr.co.callalin.android.sns.google;

import kr.co.callalin.npaccount.auth.result.model.NXToyGooglePlayerStats;

/**
 * NPGoogleGame 이 채우는 플레이어 통계. 필드와 JSON 은 NXToyGooglePlayerStats 와 같다.
 */
public class NPGooglePlayerStats extends NXToyGooglePlayerStats {
}
