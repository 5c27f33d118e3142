/*
 * Carries a page of live folders, a PageInfo plus a list of LiveFolderListItem, in a form that can
 * be written to an Android Parcel. writeToParcel writes pageInfo and then the list. The Parcel
 * constructor reads them back in that same order, and the two must stay in step. CREATOR rebuilds
 * instances through that constructor.
 */
package com.allerio.apps.popcorn.model.mov;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LiveFolderListData implements Parcelable {

	private PageInfo pageInfo;
	private ArrayList<LiveFolderListItem> list;

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}
	public ArrayList<LiveFolderListItem> getLiveFolderList() {
		return list;
	}

	public void setLiveFolderList(ArrayList<LiveFolderListItem> list) {
		this.list = list;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this.pageInfo);
		// writeTypedList marks a null list so that createTypedArrayList reads it back as null
		// rather than as an empty list. Each element is written through LiveFolderListItem's own
		// writeToParcel.
		dest.writeTypedList(this.list);
	}

	public LiveFolderListData() {
	}

	protected LiveFolderListData(Parcel in) {
		this.pageInfo = (PageInfo) in.readSerializable();
		this.list = in.createTypedArrayList(LiveFolderListItem.CREATOR);
	}

	public static final Creator<LiveFolderListData> CREATOR = new Creator<LiveFolderListData>() {
		@Override
		public LiveFolderListData createFromParcel(Parcel source) {
			return new LiveFolderListData(source);
		}

		@Override
		public LiveFolderListData[] newArray(int size) {
			return new LiveFolderListData[size];
		}
	};
}
