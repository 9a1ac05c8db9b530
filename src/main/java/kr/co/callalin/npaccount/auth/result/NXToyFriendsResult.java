/*
 * Carries a friend-list reply with friend and invite user lists and an int hasNext in an inner
 * result set. The three-argument constructor sets the GetFriends tag, while the four-argument one
 * accepts any tag value.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToyUserInfo;

import java.util.List;

public class NXToyFriendsResult extends NXToyResult {
	public class ResultSet extends NXClassInfo {
		public List<NXToyUserInfo> friends;
		public List<NXToyUserInfo> invites;
		/**
		 * @brief 유저 정보 index
		 */
		public int hasNext;
	}

	public NXToyFriendsResult() {
		this(0, "", "");
	}

	public NXToyFriendsResult(int theResult, String theMessage) {
		this(theResult, theMessage, "");
	}
	
	public NXToyFriendsResult(int theResult, String theMessage, String theReplyMessage) {
		super(theResult, theMessage, theReplyMessage, NXToyRequestTag.GetFriends.getValue());
	}
	
	public NXToyFriendsResult(int theResult, String theMessage, String theReplyMessage, int theRequestTag) {
		super(theResult, theMessage, theReplyMessage, theRequestTag);
	}

	/**
	 * Built after the superclass constructor returns, so it is still null while that constructor
	 * runs.
	 */
	public ResultSet result = new ResultSet();

}
