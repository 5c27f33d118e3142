/*
 * Describes one live folder entry as nine String fields, with getters, setters, a diagnostic
 * toString and Parcelable support. writeToParcel emits the fields in declaration order, and the
 * Parcel constructor reads them in that same order. A Parcel carries no field names, so adding,
 * removing or reordering a field means changing both sequences identically; otherwise values land
 * in the wrong fields. LiveFolderListData rebuilds its list through this class's CREATOR.
 */
package com.allerio.apps.popcorn.model.mov;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveFolderListItem implements Parcelable {
	/**
	 * The Yn flags are strings, not booleans, and no value set is enforced, so null and unexpected
	 * values pass through untouched.
	 */
	private String secretYn;

	private String copyYn;

	private String searchYn;

	private String widgetSeq;

	private String description;

	private String widgetName;

	private String playListNo;

	/**
	 * The live count is text, so any numeric use needs a parse that handles null.
	 */
	private String liveCount;

	private String privateYn;

	public String getSecretYn ()
	{
		return secretYn;
	}

	public void setSecretYn (String secretYn)
	{
		this.secretYn = secretYn;
	}

	public String getCopyYn ()
	{
		return copyYn;
	}

	public void setCopyYn (String copyYn)
	{
		this.copyYn = copyYn;
	}

	public String getSearchYn ()
	{
		return searchYn;
	}

	public void setSearchYn (String searchYn)
	{
		this.searchYn = searchYn;
	}

	public String getWidgetSeq ()
	{
		return widgetSeq;
	}

	public void setWidgetSeq (String widgetSeq)
	{
		this.widgetSeq = widgetSeq;
	}

	public String getDescription ()
	{
		return description;
	}

	public void setDescription (String description)
	{
		this.description = description;
	}

	public String getWidgetName ()
	{
		return widgetName;
	}

	public void setWidgetName (String widgetName)
	{
		this.widgetName = widgetName;
	}

	public String getPlayListNo ()
	{
		return playListNo;
	}

	public void setPlayListNo (String playListNo)
	{
		this.playListNo = playListNo;
	}

	public String getLiveCount ()
	{
		return liveCount;
	}

	public void setLiveCount (String liveCount)
	{
		this.liveCount = liveCount;
	}

	public String getPrivateYn ()
	{
		return privateYn;
	}

	public void setPrivateYn (String privateYn)
	{
		this.privateYn = privateYn;
	}

	@Override
	public String toString()
	{
		// The label printed is the fixed text "ClassPojo", not the class name. String
		// concatenation prints null fields as the word null instead of throwing.
		return "ClassPojo [secretYn = "+secretYn+", copyYn = "+copyYn+", searchYn = "+searchYn+", widgetSeq = "+widgetSeq+", description = "+description+", widgetName = "+widgetName+", playListNo = "+playListNo+", liveCount = "+liveCount+", privateYn = "+privateYn+"]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null, and readString returns it as null, so an unset field survives
		// the round trip unchanged.
		dest.writeString(this.secretYn);
		dest.writeString(this.copyYn);
		dest.writeString(this.searchYn);
		dest.writeString(this.widgetSeq);
		dest.writeString(this.description);
		dest.writeString(this.widgetName);
		dest.writeString(this.playListNo);
		dest.writeString(this.liveCount);
		dest.writeString(this.privateYn);
	}

	public LiveFolderListItem() {
	}

	protected LiveFolderListItem(Parcel in) {
		this.secretYn = in.readString();
		this.copyYn = in.readString();
		this.searchYn = in.readString();
		this.widgetSeq = in.readString();
		this.description = in.readString();
		this.widgetName = in.readString();
		this.playListNo = in.readString();
		this.liveCount = in.readString();
		this.privateYn = in.readString();
	}

	public static final Creator<LiveFolderListItem> CREATOR = new Creator<LiveFolderListItem>() {
		@Override
		public LiveFolderListItem createFromParcel(Parcel source) {
			return new LiveFolderListItem(source);
		}

		@Override
		public LiveFolderListItem[] newArray(int size) {
			return new LiveFolderListItem[size];
		}
	};
}
