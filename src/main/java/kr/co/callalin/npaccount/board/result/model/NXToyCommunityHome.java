/*
 * Models a community home page as a home type and two places, each with its own banner and thread
 * lists. The enum turns the communityHomeType text into a constant.
 */
package kr.co.callalin.npaccount.board.result.model;

import com.callalin.core.util.NXStringUtil;

import java.util.List;

public class NXToyCommunityHome
{
	public long communityId;
	public String communityHomeType;
	public NXToyCommunityHomePlace place1;
	public NXToyCommunityHomePlace place2;
	
	public static class NXToyCommunityHomePlace
	{
		public List<NXToyCommunityBanner> banners;
		public List<NXToyCommunityThread> threads;
	}
	
	public enum NXToyCommunityHomeType
	{
		TYPE1,
		TYPE2,
		TYPE3,
		TYPE4;
		
		/**
		 * Same lookup as the banner link type: an exact name match, with null for unmatched or
		 * null-like input. For example, "TYPE2" gives TYPE2 and "TYPE5" gives null.
		 */
		public static NXToyCommunityHomeType valueOrNullOf(String s)
		{
			NXToyCommunityHomeType communityHomeType = null;
			
			if(NXStringUtil.isNull(s))
			{
				return communityHomeType;
			}
			
			for(NXToyCommunityHomeType tempCommunityHomeType : NXToyCommunityHomeType.values())
			{
				if(s.equals(tempCommunityHomeType.name()))
				{
					communityHomeType = tempCommunityHomeType;
					break;
				}
			}
			
			return communityHomeType;
		}
	}
}
