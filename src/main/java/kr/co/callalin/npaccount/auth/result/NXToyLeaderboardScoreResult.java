/*
 * Carries a current-player score reply: the three-argument constructor applies the
 * LoadCurrentPlayerScore tag, and a score model sits in an inner result set.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.npaccount.auth.result.model.NXToyLeaderboardScore;

/**
 * @brief 리더 보드 점수 정보 결과
 * 
 * 
 *
 */
public class NXToyLeaderboardScoreResult extends NXToyResult {

	/**
	 * @brief 결과 셋
	 * 
	 * 
	 *
	 */
	public class ResultSet extends NXClassInfo {
		/**
		 * @brief 점수 정보
		 */
		public NXToyLeaderboardScore score;
	}

	/**
	 * Result 0 with empty message and reply message, routed through the three-argument constructor
	 * so the tag is still set.
	 */
	public NXToyLeaderboardScoreResult() {
		this(0, "", "");
	}

	public NXToyLeaderboardScoreResult(int theResult, String theMessage) {
		this(theResult, theMessage, "");
	}

	public NXToyLeaderboardScoreResult(int theResult, String theMessage, String theReplyMessage) {
		super(theResult, theMessage, theReplyMessage, NXToyRequestTag.LoadCurrentPlayerScore.getValue());
	}

	/**
	 * The score inside starts null.
	 */
	public ResultSet result = new ResultSet();

}
