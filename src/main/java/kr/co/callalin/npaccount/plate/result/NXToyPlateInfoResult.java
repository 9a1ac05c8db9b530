/*
 * Carries the answer to a plate-info request. The base NXToyResult holds the error fields, and the
 * public result field holds a title and a list of NXToyPlateInfo items.
 */
package kr.co.callalin.npaccount.plate.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.List;

import kr.co.callalin.npaccount.auth.result.model.NXToyPlateInfo;

/**
 * result class object of plate info request
 */
public class NXToyPlateInfoResult extends NXToyResult {
	public class ResultSet extends NXClassInfo{
		public String title;
		public List<NXToyPlateInfo> items;
	}

	/**
	 * Created up front, so result is not null on a fresh instance, even one built only from an
	 * error.
	 */
	public ResultSet result = new ResultSet();

	/**
	 * The shorter constructors chain to the three-argument one with code 0 and empty strings, so
	 * every instance carries the GetPlateInfo tag.
	 */
	public NXToyPlateInfoResult() {
		this(0, "");
	}

	public NXToyPlateInfoResult(int errorCode, String errorText) {
		this(errorCode, errorText, "");
	}

	public NXToyPlateInfoResult(int errorCode, String errorText, String errorDetail) {
		super(errorCode, errorText, errorDetail,  NXToyRequestTag.GetPlateInfo.getValue());
	}
}
