package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToyTerm;

import java.util.List;

import kr.co.callalin.npaccount.auth.result.model.NXPToyOfferwall;
import kr.co.callalin.npaccount.auth.result.model.NXToyBanner;
import kr.co.callalin.npaccount.auth.result.model.NXToyBasePlate;
import kr.co.callalin.npaccount.auth.result.model.NXToyMaintenance;
import kr.co.callalin.npaccount.auth.result.model.NXToyService;
import kr.co.callalin.npaccount.auth.result.model.NXToyValidateToken;

/**
 * @brief TOY Enter 결과
 * 
 *
 */
public class NXToyEnterResult extends NXToyResult {

	/**
	 * @brief 결과 셋
	 * 
	 *
	 */
	public class ResultSet extends NXClassInfo {
		/**
		 * @brief 회원 검증을 위한 토큰 정보
		 */
		public NXToyValidateToken validateToken;
		/**
		 * @brief 지원 기능 리스트
		 */
		public NXToyService service;
		/**
		 * @brief 동의된 약관의 정보
		 */
		public List<NXToyTerm> termsAgree = null;
		/**
		 * @brief 접속국가 (2 Letter Country Code)
		 */
		public String country;
		/**
		 * @brief 오퍼월 정보
		 */
		public NXPToyOfferwall offerwall;
		/**
		 * @brief 베이스 플레이트 정보
		 */
		public List<NXToyBasePlate> basePlate;
		/**
		 * @brief 게임 종료 베너 정보
		 */
		public NXToyBanner endBanner;
		/**
		 * @brief 서비스 점검 정보
		 */
		public List<NXToyMaintenance> maintenance;
		/**
		 * @brief 로그수집 여부
		 */
		public boolean enableLogging = false;
		/**
		 * @brief 개인정보위탁동의 유무 , 0:비동의, 1:동의, -1: 미설정
		 */
		public int isPrivacyConsigned = -1;
	}

	/**
	 * Starts with result code 0 and empty messages. The request tag is always EnterToy.
	 */
	public NXToyEnterResult() {
		this(0, "", "");
	}

	public NXToyEnterResult(int theResult, String theMessage) {
		this(theResult, theMessage, "");
	}

	public NXToyEnterResult(int theResult, String theMessage, String theReplyMessage) {
		super(theResult, theMessage, theReplyMessage, NXToyRequestTag.EnterToy.getValue());
	}

	/**
	 * A ResultSet never filled in has termsAgree null, enableLogging false and isPrivacyConsigned
	 * -1. It reads as logging off and consignment unset, not refused, because -1 is distinct from
	 * 0.
	 */
	public ResultSet result = new ResultSet();

}
