package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToyTerm;

import java.util.List;

/**
 * @brief login with gcid 결과
 * 
 *
 */
public class NXToyLoginWithGCIDResult extends NXToyResult {

	/**
	 * @brief 결과 셋
	 * 
	 *
	 */
	public class ResultSet extends NXClassInfo {
		public long npSN;
		/**
		 * @big 회원 인증 토큰 정보
		 */
		public String npToken;
		/**
		 * No initializer, so it is null until assigned.
		 */
		public List<NXToyTerm> termsAgree;
		/**
		 * @brief 가입 철회 가능시간, 0은 탈퇴대기 상태가 아님, -1은 계정이 삭제처리;
		 */
		public int withdrawExpiresIn;
		/**
		 * @brief 0:조회실패, 1:본계정, 2:주계정, 3:주계정 부계정, 4:넥슨 패스계정, 5:엔터 6:Member Homing, 7:지정한 계정
		 */
		public int memType = -1;
		/**
		 * @brief 나이유니크킷
		 */
		public String npaCode;
	}

	public NXToyLoginWithGCIDResult() {
		this(0, "", "");
	}

	public NXToyLoginWithGCIDResult(int theResult, String theMessage) {
		this(theResult, theMessage, "");
	}

	public NXToyLoginWithGCIDResult(int theResult, String theMessage, String theReplyMessage) {
		// All constructors reach this one and tag the result LoginWithGCID.
		super(theResult, theMessage, theReplyMessage, NXToyRequestTag.LoginWithGCID.getValue());
	}

	/**
	 * memType starts at -1, outside the documented 0 to 7 range. This keeps "never set" apart from
	 * 0, which means the lookup failed.
	 */
	public ResultSet result = new ResultSet();

}
