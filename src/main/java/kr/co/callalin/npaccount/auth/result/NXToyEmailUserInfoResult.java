package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.npaccount.auth.result.model.NXToyEmailUserInfo;

/**
 * @brief 이메일 계정 정보 요청 결과
 * 
 *
 */
public class NXToyEmailUserInfoResult extends NXToyResult {

	/**
	 * @brief 인증 타입
	 */
	public String auth_type;
	/**
	 * @brief 이메일
	 */
	public String email;
	/**
	 * @brief 확장 정보
	 */
	public NXToyEmailUserInfo extend;
	/**
	 * @brief npsn
	 */
	public String npsn;
	/**
	 * @brief verified
	 */
	public int verified;
	
	/**
	 * Fields sit directly on this class, not in a ResultSet. A new instance has null strings, a
	 * null extend and verified 0.
	 */
	public NXToyEmailUserInfoResult() {
		this(0, "", "");
	}

	public NXToyEmailUserInfoResult(int theResult, String theMessage) {
		this(theResult, theMessage, "");
	}


	public NXToyEmailUserInfoResult(int theResult, String theMessage, String theReplyMessage) {
		// All constructors reach this one and tag the result GetEmailUserInfo.
		super(theResult, theMessage, theReplyMessage, NXToyRequestTag.GetEmailUserInfo.getValue());
	}
}
