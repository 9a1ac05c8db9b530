/*
 * Carries the answer to a game-info request. The base NXToyResult holds the error code, text and
 * detail, and the public result field holds the parsed payload as an inner ResultSet of public
 * string fields plus the grbField list.
 */
package kr.co.callalin.npaccount.plate.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.List;

/**
 * result class object of get game info request
 */
public class NXToyGameInfoResult extends NXToyResult {
	/**
	 * ResultSet is a non-static inner class, so each instance is tied to the enclosing result
	 * object that creates it.
	 */
	public class ResultSet extends NXClassInfo{
		public String company;
		public String companyNo;
		public String tel;
		public String grbRating;
		public List<String> grbField;
		public String title;
	}

	/**
	 * Created up front, so result is not null on a fresh instance, even one built only from an
	 * error.
	 */
	public ResultSet result = new ResultSet();

	/**
	 * The shorter constructors chain to the three-argument one with code 0 and empty strings, so
	 * every instance carries the GetGameInfo tag.
	 */
	public NXToyGameInfoResult() {
		this(0, "");
	}

	public NXToyGameInfoResult(int errorCode, String errorText) {
		this(errorCode, errorText, "");
	}

	public NXToyGameInfoResult(int errorCode, String errorText, String errorDetail) {
		super(errorCode, errorText, errorDetail,  NXToyRequestTag.GetGameInfo.getValue());
	}
}
