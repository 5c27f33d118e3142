/*
 * Carries four profile values, all as strings, between Android components through a Parcel.
 * writeToParcel and the private constructor write and read imageUrl, description, friendCount and
 * fanCount in that same order, so the two must change together.
 */
package com.allerio.apps.popcorn.model.hompy;

import android.os.Parcel;
import android.os.Parcelable;

public class HompyProfileData implements Parcelable {
	
	private String imageUrl;
	private String description;
	/**
	 * The counts are Strings here, unlike HompyItem's int counts. No parsing or defaulting
	 * happens, so an unset count stays null rather than 0.
	 */
	private String friendCount;
	private String fanCount;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFriendCount() {
		return friendCount;
	}

	public void setFriendCount(String friendCount) {
		this.friendCount = friendCount;
	}

	public String getFanCount() {
		return fanCount;
	}

	public void setFanCount(String fanCount) {
		this.fanCount = fanCount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.imageUrl);
		dest.writeString(this.description);
		dest.writeString(this.friendCount);
		dest.writeString(this.fanCount);
		
	}
	
	public static final Parcelable.Creator<HompyProfileData> CREATOR = new Parcelable.Creator<HompyProfileData>() {
		public HompyProfileData createFromParcel(Parcel source) {
			return new HompyProfileData(source);
		}
		public HompyProfileData[] newArray(int size) {
			return new HompyProfileData[size];
		}
	};
	
	/**
	 * Reads the four strings back in the order they were written; a null written by writeString
	 * comes back as null.
	 */
	private HompyProfileData(Parcel source) {
		this.imageUrl = source.readString();
		this.description = source.readString();
		this.friendCount = source.readString();
		this.fanCount = source.readString();
	}

	
}
