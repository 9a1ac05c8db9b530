/*
 * Carries the outcome of the Arena send-email-for-unprotect-NUser request, tagged
 * ArenaSendEmailForUnprotectNUser. The two shorter constructors chain into the three-argument one
 * and fill in any missing text with an empty string.
 */
package kr.co.callalin.android.sns.nxarena.api.result;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXPSendEmailForUnprotectNUserResult extends NXToyResult {

	public ResultSet result = new ResultSet();

	public NXPSendEmailForUnprotectNUserResult(int errorCode, String errorText, String errorDetail) {
		super(errorCode, errorText, errorDetail, NXToyRequestTag.ArenaSendEmailForUnprotectNUser.getValue());

	}

	public NXPSendEmailForUnprotectNUserResult() {
		this(NXToyErrorCode.SUCCESS.getCode(), "", "");
	}

	public NXPSendEmailForUnprotectNUserResult(int errorCode, String errorText) {
		this(errorCode, errorText, "");
	}

	/**
	 * Empty payload: the error code and texts held by NXToyResult are all this result reports.
	 */
	public class ResultSet extends NXClassInfo {
	}

}
