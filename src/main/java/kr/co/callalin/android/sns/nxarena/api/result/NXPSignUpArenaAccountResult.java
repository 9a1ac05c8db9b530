/*
 * Result of the Arena account sign-up request, tagged ArenaSignUp. The default constructor reports
 * success, and the two-argument one leaves the error detail empty.
 */
package kr.co.callalin.android.sns.nxarena.api.result;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXPSignUpArenaAccountResult extends NXToyResult {

	public ResultSet result = new ResultSet();

	public NXPSignUpArenaAccountResult(int errorCode, String errorText, String errorDetail) {
		super(errorCode, errorText, errorDetail, NXToyRequestTag.ArenaSignUp.getValue());

	}

	public NXPSignUpArenaAccountResult() {
		this(NXToyErrorCode.SUCCESS.getCode(), "", "");
	}

	public NXPSignUpArenaAccountResult(int errorCode, String errorText) {
		this(errorCode, errorText, "");
	}

	/**
	 * The nested result set is an empty NXClassInfo, so sign-up exposes only the shared code and
	 * texts.
	 */
	public class ResultSet extends NXClassInfo {
	}

}
