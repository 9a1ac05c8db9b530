/*
 * Public-field model of one community banner, with a lookup that turns its linkType text into an
 * enum constant.
 */
package kr.co.callalin.npaccount.board.result.model;

import com.callalin.core.util.NXStringUtil;

public class NXToyCommunityBanner
{
	public long bannerId;
	public String title;
	public String linkType;
	public String linkValue;
	public String exposureType;
	public String horizontalImageUrl;
	public String verticalImageUrl;
	public String startDate;
	public String endDate;
	
	public enum NXToyCommunityBannerLinkType
	{
		WEB_LINK,
		THREAD,
		BOARD,
		META,
		NONE;
		
		/**
		 * Matches the exact, case-sensitive constant name and returns null instead of throwing
		 * when nothing matches. For example, "BOARD" gives BOARD and "board" gives null, as does
		 * any input that NXStringUtil.isNull accepts.
		 */
		public static NXToyCommunityBannerLinkType valueOrNullOf(String s)
		{
			NXToyCommunityBannerLinkType bannerLinkType = null;
			
			if(NXStringUtil.isNull(s))
			{
				return bannerLinkType;
			}
			
			for(NXToyCommunityBannerLinkType tempBannerLinkType : NXToyCommunityBannerLinkType.values())
			{
				if(s.equals(tempBannerLinkType.name()))
				{
					bannerLinkType = tempBannerLinkType;
					break;
				}
			}
			
			return bannerLinkType;
		}
	}
}
