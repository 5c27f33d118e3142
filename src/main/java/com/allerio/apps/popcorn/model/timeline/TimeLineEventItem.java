/*
 * Parcelable event entry with seven strings and an int seq. writeToParcel and the Parcel
 * constructor must use the same field order for the parcel to round-trip. The copy constructor
 * goes through copyFrom. Equality and hash depend on seq alone, so two items with equal seq but
 * different titles count as the same key in sets and maps.
 */
package com.allerio.apps.popcorn.model.timeline;

import android.os.Parcel;
import android.os.Parcelable;

import com.allerio.apps.popcorn.model.common.BaseVo;

import org.apache.commons.lang.StringUtils;

public class TimeLineEventItem extends BaseVo implements Parcelable {

	private static final long serialVersionUID = -4541020541342787815L;

	private String title;
	private String targetLink;
	private String contentTypeCode;
	private String eventType;
	private String targetNo;
	private String bannerImgUrl;
	private int seq;
	private String viewTarget;

	public TimeLineEventItem() {

	}

	public TimeLineEventItem(TimeLineEventItem i) {
		copyFrom(i);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTargetLink() {
		return targetLink;
	}

	public void setTargetLink(String targetLink) {
		this.targetLink = targetLink;
	}

	public String getContentTypeCode() {
		return contentTypeCode;
	}

	public void setContentTypeCode(String contentTypeCode) {
		this.contentTypeCode = contentTypeCode;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public String getTargetNo() {
		return targetNo;
	}

	public void setTargetNo(String targetNo) {
		this.targetNo = targetNo;
	}

	public String getBannerImgUrl() {
		return bannerImgUrl;
	}

	public void setBannerImgUrl(String bannerImgUrl) {
		this.bannerImgUrl = bannerImgUrl;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	
	public String getViewTarget() {
		return viewTarget;
	}

	public void setViewTarget(String viewTarget) {
		this.viewTarget = viewTarget;
	}

	/**
	 * Copies the first six text fields into new String objects, and an empty source value becomes
	 * null through StringUtils.isNotEmpty. seq and viewTarget are assigned directly. A null
	 * argument throws NullPointerException at the first field read.
	 */
	public void copyFrom(TimeLineEventItem i) {
		title = StringUtils.isNotEmpty(i.title) ? new String(i.title) : null;
		targetLink = StringUtils.isNotEmpty(i.targetLink) ? new String(i.targetLink) : null;
		contentTypeCode = StringUtils.isNotEmpty(i.contentTypeCode) ? new String(i.contentTypeCode) : null;
		eventType = StringUtils.isNotEmpty(i.eventType) ? new String(i.eventType) : null;
		targetNo = StringUtils.isNotEmpty(i.targetNo) ? new String(i.targetNo) : null;
		bannerImgUrl = StringUtils.isNotEmpty(i.bannerImgUrl) ? new String(i.bannerImgUrl) : null;
		seq = i.seq;
		viewTarget = i.viewTarget;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes title through bannerImgUrl, then seq, then viewTarget. The Parcel constructor reads
	 * in exactly this order, so adding or moving a field means changing both places.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(targetLink);
		dest.writeString(contentTypeCode);
		dest.writeString(eventType);
		dest.writeString(targetNo);
		dest.writeString(bannerImgUrl);
		dest.writeInt(seq);
		dest.writeString(viewTarget);
	}

	/**
	 * The Parcelable contract requires this. createFromParcel delegates to the Parcel constructor,
	 * and newArray allocates a typed array of the requested size with every slot null.
	 */
	@SuppressWarnings("rawtypes")
	public static final Parcelable.Creator<TimeLineEventItem> CREATOR = new Parcelable.Creator<TimeLineEventItem>() {

		@Override
		public TimeLineEventItem createFromParcel(Parcel in) {
			return new TimeLineEventItem(in);
		}

		@Override
		public TimeLineEventItem[] newArray(int size) {
			return new TimeLineEventItem[size];
		}

	};
	
		/**
		 * Reads fields in the order writeToParcel wrote them. Reading seq before bannerImgUrl, for
		 * example, would take bytes meant for the string and shift every later value.
		 */
		public TimeLineEventItem(Parcel in) {
		title = in.readString();
		targetLink = in.readString();
		contentTypeCode = in.readString();
		eventType = in.readString();
		targetNo = in.readString();
		bannerImgUrl = in.readString();
		seq = in.readInt();
		viewTarget = in.readString();
	}

	/**
	 * Compares only seq, so items with seq 3 and different titles are equal. Null or any object
	 * that is not a TimeLineEventItem gives false.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (o instanceof TimeLineEventItem == false) {
			return false;
		}
		TimeLineEventItem t = (TimeLineEventItem) o;
		return this.seq == t.seq;
	}

	/**
	 * Returns seq itself, which matches equals, so equal items share a hash code.
	 */
	@Override
	public int hashCode() {
		return seq;
	}

}
