package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

import java.util.List;

import kr.co.callalin.npaccount.auth.result.model.NXToyCustomerServiceItemInfo;

/**
 * @brief 1:1 문의 정보
 * 
 *
 */
public class NXToyCustomerServiceInfoResult extends NXToyResult {

	/**
	 * @brief 서비스 정보
	 * 
	 *
	 */
	public class ResultSet extends NXClassInfo {
		/**
		 * @brief 회사 명
		 */
		public String company;
		/**
		 * @brief 회사 사업자 번호
		 */
		public String companyNo;
		/**
		 * @brief Ｇame Rating Board 심의 등급
		 */
		public String grbRating;
		/**
		 * @brief Game Rating Board 심의 번호
		 */
		public List<String> grbField;
		/**
		 * @brief 대표 연락처
		 */
		public String tel;
		/**
		 * @brief 페이지 타이틀
		 */
		public String title;
		/**
		 * @brief 아이템 정보
		 */
		public List<NXToyCustomerServiceItemInfo> items;
	}

	/**
	 * Starts with result code 0 and empty message and reply strings.
	 */
	public NXToyCustomerServiceInfoResult() {
		this(0, "", "");
	}

	public NXToyCustomerServiceInfoResult(int theResult, String theMessage) {
		this(theResult, theMessage, "");
	}
	
	public NXToyCustomerServiceInfoResult(int theResult, String theMessage, String theReplyMessage) {
		// All constructors route here and tag the result with GetSvcInfoForCS.
		super(theResult, theMessage, theReplyMessage, NXToyRequestTag.GetSvcInfoForCS.getValue());
	}

	/**
	 * Assigned after super(...) returns, so result is still null while the superclass constructor
	 * runs. ResultSet is an inner class and is bound to this outer instance.
	 */
	public ResultSet result = new ResultSet();
}
