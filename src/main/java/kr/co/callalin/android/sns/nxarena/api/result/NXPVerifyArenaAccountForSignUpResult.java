/*
 * Outcome of verifying a code during Arena sign-up, tagged ArenaVerifyCodeForSignUp. The default
 * constructor yields a success result with empty strings, and the two-argument one supplies an
 * empty error detail.
 */
package kr.co.callalin.android.sns.nxarena.api.result;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXPVerifyArenaAccountForSignUpResult extends NXToyResult {

	public ResultSet result = new ResultSet();

	public NXPVerifyArenaAccountForSignUpResult(int errorCode, String errorText, String errorDetail) {
		super(errorCode, errorText, errorDetail, NXToyRequestTag.ArenaVerifyCodeForSignUp.getValue());

	}

	public NXPVerifyArenaAccountForSignUpResult() {
		this(NXToyErrorCode.SUCCESS.getCode(), "", "");
	}

	public NXPVerifyArenaAccountForSignUpResult(int errorCode, String errorText) {
		this(errorCode, errorText, "");
	}

	/**
	 * Holds no data, so success or failure is carried only by the base result.
	 */
	public class ResultSet extends NXClassInfo {
	}

}
