/*
 * Carries the reply tagged GetNexonSNByNaverChannel: the SN as a long and in a string form, held
 * in an inner result set built with each instance.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * @brief 네이버채널정보로 넥슨SN 정보를 알아낼수 있다.
 * 
 * 
 *
 */
public class NXToyGetNexonSNByNaverChannelResult extends NXToyResult {

	/**
	 * @brief 회원 정보 셋
	 * 
	 * 
	 *
	 */
	public class ResultSet extends NXClassInfo {
		/**
		 * @brief 넥슨SN
		 */
		public long nexonSN;
		/**
		 * @brief 넥슨SN based 64장
		 *
		 */
		public String nexonSNString;
	}
	
	/**
	 * Defaults to result 0 with empty message and reply message, then delegates to the
	 * three-argument constructor that sets the tag.
	 */
	public NXToyGetNexonSNByNaverChannelResult() {
		this(0, "", "");
	}

	public NXToyGetNexonSNByNaverChannelResult(int theResult, String theMessage) {
		this(theResult, theMessage, "");
	}

	public NXToyGetNexonSNByNaverChannelResult(int theResult, String theMessage, String theReplyMessage) {
		super(theResult, theMessage, theReplyMessage, NXToyRequestTag.GetNexonSNByNaverChannel.getValue());
	}

	public ResultSet result = new ResultSet();

}
