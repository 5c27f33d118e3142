/*
 * Carries a profile image URL, a description and an optional nickname as one event object.
 */
package com.weldedex.minihompy.profile;

public class ProfileSettingEvent {
	
	public static final String PROFILE_UPDATE = "update";

	private String profileImageUrl = null;
	private String description = "";
	private String nickName;

	public ProfileSettingEvent(String imageUrl, String desc) {

		// An empty URL is stored as null, so readers only need a null check.
		if (imageUrl == null || imageUrl.equals("")) {
			this.profileImageUrl = null;
		} else {
			this.profileImageUrl = imageUrl;
		}

		this.description = desc;
	}

	public ProfileSettingEvent(String imageUrl, String desc, String nickName) {
		this(imageUrl, desc);

		// A null or empty nickname leaves the field null.
		if (nickName != null && nickName.length() > 0) {
			this.nickName = nickName;
		}
	}

	public String getmProfileImageUrl() {
		return profileImageUrl;
	}
	
	public String getmDescription() {
		return description;
	}

	public String getNickName() {
		return nickName;
	}

}
