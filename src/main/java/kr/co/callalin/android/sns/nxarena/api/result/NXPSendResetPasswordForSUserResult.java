/*
 * Result object for the Arena reset-password-for-SUser request, tagged
 * ArenaSendResetPasswordForSUser. The change-password dialog checks its error code against
 * SUCCESS, wrong-password and password-in-use to choose its reaction.
 */
package kr.co.callalin.android.sns.nxarena.api.result;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXPSendResetPasswordForSUserResult extends NXToyResult {

	public ResultSet result = new ResultSet();

	public NXPSendResetPasswordForSUserResult(int errorCode, String errorText, String errorDetail) {
		super(errorCode, errorText, errorDetail, NXToyRequestTag.ArenaSendResetPasswordForSUser.getValue());

	}

	public NXPSendResetPasswordForSUserResult() {
		this(NXToyErrorCode.SUCCESS.getCode(), "", "");
	}

	/**
	 * A missing detail becomes "", so errorDetail is never left null by these constructors.
	 */
	public NXPSendResetPasswordForSUserResult(int errorCode, String errorText) {
		this(errorCode, errorText, "");
	}

	public class ResultSet extends NXClassInfo {
	}

}
