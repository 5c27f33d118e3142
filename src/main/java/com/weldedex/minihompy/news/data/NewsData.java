/*
 * Plain holder for a news response with profile entries, news entries and a count; its nested
 * types expose public fields, and the outer and profile classes have a toString that lists them.
 */
package com.weldedex.minihompy.news.data;

import java.util.ArrayList;

public class NewsData {
	/*
	 * NewsList 는 Parcelable 을 구현하지 않으므로 putExtra() 로 전달하지 않는다
	 */
	public ArrayList<ProfileList> profileList;
	public ArrayList<NewsList> newsList;
	/**
	 * Kept as a String here, unlike the int totalCount in the Parcelable news classes.
	 */
	public String totalCount;
	
	@Override
	public String toString() {
		return "NewsList [profileList = " + profileList
				+ ", newsList = " + newsList + ", totalCount = " + totalCount
				+ "]";
	}

	public static class ProfileList
	{
		public String identity;
		public String auth_image;
		public String nickname;
		public String description;
		public String name;
		public String image;
		public String auth_description;
		public String userno;
		@Override
		public String toString() {
			return "ProfileList [identity = " + identity + ", auth_image = "
					+ auth_image + ", nickname = " + nickname
					+ ", description = " + description + ", name = " + name
					+ ", image = " + image + ", auth_description = "
					+ auth_description + ", userno = " + userno + "]";
		}
	}
	
	public static class NewsList
	{
		public String senderTid;
		public String senderNickname;
		public String createdDate;
		public String identity;
		public String type;
		public String receiverTid;
		public Source source;
		public String content;
		/**
		 * Every field except subType is a String, so numeric ids such as commentId stay textual;
		 * subType starts at -1 so an absent value can be told apart from 0.
		 */
		public static class Source
		{
			public String commentId;
			public String roomno;
			public String userNo;
			public String postId;
			public String isMember;
			public String homeId;
			public String mm;
			public String dd;
			public String contentTypeCode;
			public String parentId;
			public String isSecret;
			public String contentNo;
			public String broadcastno;
		    public int subType = -1; // -1: 미존재
		}
	}
}
