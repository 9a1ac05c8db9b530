/*
 * Result for the LoadAchievementData request, whose payload is a list of NXToyAchievment objects
 * in result.achievements. The constructors chain down to the three-argument form, which supplies
 * the tag.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.List;

import kr.co.callalin.npaccount.auth.result.model.NXToyAchievment;

public class NXToyAchievementsResult extends NXToyResult {
	public class ResultSet extends NXClassInfo {
		/**
		 * The list is typed with the model class spelt NXToyAchievment, and it stays null until
		 * populated.
		 */
		public List<NXToyAchievment> achievements;
	}
	
	public ResultSet result = new ResultSet();
	
	public NXToyAchievementsResult() {
		this(0, "", "");
	}
	
	public NXToyAchievementsResult(int errCode, String errMsg) {
		this(errCode, errMsg, "");
	}

	public NXToyAchievementsResult(int errCode, String errMsg, String errDetail) {
		super(errCode, errMsg, errDetail, NXToyRequestTag.LoadAchievementData.getValue());
	}

}
