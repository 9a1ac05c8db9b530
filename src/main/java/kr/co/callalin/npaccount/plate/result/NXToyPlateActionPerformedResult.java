package kr.co.callalin.npaccount.plate.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * 게임 메뉴(plate)에서 게임이 정한 동작(meta) 버튼을 눌렀을 때의 결과. result 는 그 버튼의 meta(JSON)이다.
 */
public class NXToyPlateActionPerformedResult extends NXToyResult {

	public String result;

	public NXToyPlateActionPerformedResult(int errorCode, String errorText, String errorDetail) {
		super(errorCode, errorText, errorDetail, NXToyRequestTag.PlateButtonClick.getValue());
	}
}
