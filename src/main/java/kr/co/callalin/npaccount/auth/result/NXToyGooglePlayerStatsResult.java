/*
 * Carries the reply tagged GetPlayerStats, placing a player stats model in an inner result set
 * created with each instance.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.npaccount.auth.result.model.NXToyGooglePlayerStats;

/**
 * @brief Google PlayerStats 결과
 * 
 *
 */
public class NXToyGooglePlayerStatsResult extends NXToyResult {

	/**
	 * @brief 결과 셋
	 * 
	 *
	 */
	public class ResultSet extends NXClassInfo {

		/**
		 * @brief 플레이어 정보
		 */
		public NXToyGooglePlayerStats googlePlayerStats;
	}

	/**
	 * Both shorter constructors end in the three-argument one, so the GetPlayerStats tag is set
	 * however the object is built.
	 */
	public NXToyGooglePlayerStatsResult() {
		this(0, "", "");
	}

	public NXToyGooglePlayerStatsResult(int theResult, String theMessage) {
		this(theResult, theMessage, "");
	}

	public NXToyGooglePlayerStatsResult(int theResult, String theMessage, String theReplyMessage) {
		super(theResult, theMessage, theReplyMessage, NXToyRequestTag.GetPlayerStats.getValue());
	}

	/**
	 * Its stats field starts null.
	 */
	public ResultSet result = new ResultSet();

}
