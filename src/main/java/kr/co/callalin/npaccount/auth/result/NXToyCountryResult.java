/*
 * Result for the GetCountry request, holding both an int countryCode and a country string in
 * result.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXToyCountryResult extends NXToyResult {
	public class ResultSet extends NXClassInfo {
		/**
		 * Primitive int, so it reads 0 when not set, while country starts null.
		 */
		public int countryCode;
		public String country;
	}

	public ResultSet result = new ResultSet();

	public NXToyCountryResult() {
		this(0, "", "");
	}

	public NXToyCountryResult(int errCode, String errMsg) {
		this(errCode, errMsg, "");
	}

	public NXToyCountryResult(int errCode, String errMsg, String errDetail) {
		super(errCode, errMsg, errDetail, NXToyRequestTag.GetCountry.getValue());
	}
}
