/*
 * Parcelable group entry with four strings. Only groupName and gid travel through the parcel, the
 * copy constructor and equality, while gimage and timeline stay with the instance. equals and
 * hashCode both combine gid and groupName, and toString returns the group name.
 */
package com.allerio.apps.popcorn.model.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.allerio.apps.popcorn.model.common.BaseVo;

import org.apache.commons.lang.StringUtils;

public class TimeLineGroupListItem extends BaseVo implements Parcelable {

	private String groupName;
	private String gid;
	private String gimage;
	private String timeline;

	public TimeLineGroupListItem () {
		
	}
	
	/**
	 * Reads groupName then gid, the order writeToParcel writes them. gimage and timeline are left
	 * null in the new instance.
	 */
	public TimeLineGroupListItem(Parcel in) {
		groupName = in.readString();
		gid = in.readString();
	}

	public TimeLineGroupListItem(TimeLineGroupListItem i) {
		copyFrom(i);
	}
	
	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}
	
	public String getGimage() {
		return gimage;
	}

	public void setGimage(String gimage) {
		this.gimage = gimage;
	}
	
	public String getTimeline() {
		return timeline;
	}

	public void setTimeline(String timeline) {
		this.timeline = timeline;
	}
	
	/**
	 * Copies gid and groupName into new Strings, and an empty value becomes null. gimage and
	 * timeline keep whatever this object already held.
	 */
	public void copyFrom(TimeLineGroupListItem i) {
		groupName = StringUtils.isNotEmpty(i.groupName) ? new String(i.groupName) : null;
		gid = StringUtils.isNotEmpty(i.gid) ? new String(i.gid) : null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(groupName);
		dest.writeString(gid);
	}

	public static final Parcelable.Creator<TimeLineGroupListItem> CREATOR = new Parcelable.Creator<TimeLineGroupListItem>() {

		@Override
		public TimeLineGroupListItem createFromParcel(Parcel in) {
			return new TimeLineGroupListItem(in);
		}

		@Override
		public TimeLineGroupListItem[] newArray(int size) {
			return new TimeLineGroupListItem[size];
		}
	};
	
	/**
	 * Returns true for a non-null TimeLineGroupListItem with the same gid and groupName.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (o instanceof TimeLineGroupListItem == false) {
			return false;
		}
		TimeLineGroupListItem other = (TimeLineGroupListItem) o;
		return StringUtils.equals(gid, other.gid) && StringUtils.equals(groupName, other.groupName);
	}

	/**
	 * Computes the gid hash times 31 plus the groupName hash, with null counting as 0. When both
	 * are null the result is 0, which matches equals treating two null pairs as equal.
	 */
	@Override
	public int hashCode() {
		return (gid == null ? 0 : gid.hashCode()) * 31 + (groupName == null ? 0 : groupName.hashCode());
	}
	
	/**
	 * Returns groupName unchanged, which may be null.
	 */
	@Override
	public String toString() {
		return groupName;
	}

}
