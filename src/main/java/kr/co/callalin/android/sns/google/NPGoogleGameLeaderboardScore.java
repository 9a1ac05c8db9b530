package kr.co.callalin.android.sns.google;

import kr.co.callalin.npaccount.auth.result.model.NXToyLeaderboardScore;

/**
 * NPGoogleGame 이 채우는 리더보드 점수. 필드와 JSON 은 NXToyLeaderboardScore 와 같다.
 */
public class NPGoogleGameLeaderboardScore extends NXToyLeaderboardScore {
}
