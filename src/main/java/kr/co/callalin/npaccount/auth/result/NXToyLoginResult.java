package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToyTerm;

import java.util.List;

/**
 * @brief Login 결과	
 * 
 *
 */
public class NXToyLoginResult extends NXToyResult {

	/**
	 * @brief 일반적인 로그인 결과
	 */
	public static final int LOGIN_RESULT_TYPE_LOGIN = 0;
	/**
	 * @brief Link 이벤트 발생
	 */
	public static final int LOGIN_RESULT_TYPE_LINK = 1;
	/**
	 * @brief 계정 변경 이벤트 발생
	 */
	public static final int LOGIN_RESULT_TYPE_CHANGE = 2;
	
	/**
	 * @brief 인증 완료된 결과 정보
	 * 
	 *
	 */
	public class ResultSet extends NXClassInfo {
		/**
		 * @brief genericAccount 회원 여부, 0:미가입자, 1:genericAccount 가입자
		 */
		public int isNewUser;
		/**
		 * @brief 회원 인증 토큰 정보
		 */
		public String npToken;
		/**
		 * @brief npSN
		 */
		public long npSN;
		/**
		 * @brief 동의된 약관 정보
		 */
		public List<NXToyTerm> termsAgree = null;
		/**
		 * @brief 로그인 타입, 0:일반적 로그인, 1:링크 처리, 2:변경 처리
		 */
		public int loginResultType;
		/**
		 * @brief 가입 철회 가능시간, 0은 탈퇴대기 상태가 아님, -1은 계정이 삭제처리
		 */
		public int withdrawExpiresIn;
		/**
		 * @brief 나이유니크킷
		 */
		public String npaCode;

		public String umKey;
	}

	public NXToyLoginResult() {
		this(0, "", "");
	}

	public NXToyLoginResult(int theResult, String theMessage) {
		this(theResult, theMessage, "");
	}

	/**
	 * The default path tags the result Login.
	 */
	public NXToyLoginResult(int theResult, String theMessage, String theReplyMessage) {
		super(theResult, theMessage, theReplyMessage, NXToyRequestTag.Login.getValue());
	}

	/**
	 * Lets a caller report a login result under a different request tag.
	 */
	public NXToyLoginResult(int theResult, String theMessage, String theReplyMessage, int requestTag) {
		super(theResult, theMessage, theReplyMessage, requestTag);
	}

	/**
	 * A ResultSet never filled in has loginResultType 0, which equals LOGIN_RESULT_TYPE_LOGIN, and
	 * withdrawExpiresIn 0. It therefore reads as a normal login with no pending withdrawal, and
	 * npSN reads as 0.
	 */
	public ResultSet result = new ResultSet();

}
