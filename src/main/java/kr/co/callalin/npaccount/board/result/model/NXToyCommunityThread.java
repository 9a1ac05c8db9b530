/*
 * Models a community thread with its counts, tags, attached files, author and emotion record.
 * Nested types hold the file and emotion rows, and the enum maps threadType text to NORMAL or
 * SURVEY.
 */
package kr.co.callalin.npaccount.board.result.model;

import com.callalin.core.util.NXStringUtil;

import java.util.List;

public class NXToyCommunityThread
{
	public long threadId;
	public long boardId;
	public long userId;
	public String boardTitle;
	public String title;
	public String summary;
	public String content;
	public String release;
	public String createDate;
	public String thumbnailImageUrl;
	/**
	 * Raw text; NXToyCommunityThreadType.valueOrNullOf converts it and yields null for anything
	 * other than the two known names.
	 */
	public String threadType;
	public int commentCount;
	public int likeCount;
	public int readCount;
	public int reportCount;
	public int videoCount;
	public int pictureCount;
	public boolean isSticky;
	public List<String> tags;
	public List<NXToyCommunityThreadFile> files;
	public NXToyCommunityUser user;
	public NXToyCommunityThreadEmotion threadEmotion;
	
	public static class NXToyCommunityThreadFile
	{
		public long fileId;
		public long threadId;
		public String orgFilename;
		public String filePath;
		public String url;
		/**
		 * The size is kept as text, not as a number.
		 */
		public String fileSize;
	}
	
	public static class NXToyCommunityThreadEmotion
	{
		public long userId;
		public long threadId;
		public String emotion;
	}
	
	public enum NXToyCommunityThreadType
	{
		NORMAL,
		SURVEY;
		
		/**
		 * Exact, case-sensitive name match that returns null rather than throwing. For example,
		 * "SURVEY" gives SURVEY and "Survey" gives null.
		 */
		public static NXToyCommunityThreadType valueOrNullOf(String s)
		{
			NXToyCommunityThreadType communityThreadType = null;
			
			if(NXStringUtil.isNull(s))
			{
				return communityThreadType;
			}
			
			for(NXToyCommunityThreadType tempCommunityThreadType : NXToyCommunityThreadType.values())
			{
				if(s.equals(tempCommunityThreadType.name()))
				{
					communityThreadType = tempCommunityThreadType;
					break;
				}
			}
			
			return communityThreadType;
		}
	}
}
