/*
 * Public-field model of a community user, linking the user to a community and flagging admins.
 */
package kr.co.callalin.npaccount.board.result.model;

public class NXToyCommunityUser
{
	public long userId;
	public long communityId;
	public long npsn;
	public String nickname;
	public String profileImageUrl;
	public boolean isAdmin;
}
