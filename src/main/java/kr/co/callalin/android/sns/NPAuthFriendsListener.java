package kr.co.callalin.android.sns;

import java.util.List;

/**
 * When getFriendsAll fails, it passes a null list, so implementations must handle null.
 */
public interface NPAuthFriendsListener {
	/**
	 * @param hasNext true when remain friend list
	 */
	void onResult(int result, String message, boolean hasNext, List<NPAuthUser> friends);
}
