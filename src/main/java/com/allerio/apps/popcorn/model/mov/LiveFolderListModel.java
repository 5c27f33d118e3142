/*
 * Wraps a LiveFolderListData result on top of ParcelableBaseVo and makes the whole object
 * Parcelable. writeToParcel lets the base class write its section first and then appends
 * resultData. The Parcel constructor calls super(in) before reading resultData, so both sides
 * consume the base section first. Reordering either side would misalign the data.
 */
package com.allerio.apps.popcorn.model.mov;

import android.os.Parcel;
import android.os.Parcelable;

import com.allerio.apps.popcorn.model.common.ParcelableBaseVo;

public class LiveFolderListModel extends ParcelableBaseVo {

	private LiveFolderListData resultData;

	public LiveFolderListData getResultData() {
		return resultData;
	}

	public void setResultData(LiveFolderListData resultData) {
		this.resultData = resultData;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeParcelable(this.resultData, flags);
	}

	public LiveFolderListModel() {
	}

	protected LiveFolderListModel(Parcel in) {
		super(in);
		// The LiveFolderListData class loader is passed so that readParcelable can locate that
		// class's CREATOR when it rebuilds the nested object.
		this.resultData = in.readParcelable(LiveFolderListData.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<LiveFolderListModel> CREATOR = new Parcelable.Creator<LiveFolderListModel>() {
		@Override
		public LiveFolderListModel createFromParcel(Parcel source) {
			return new LiveFolderListModel(source);
		}

		@Override
		public LiveFolderListModel[] newArray(int size) {
			return new LiveFolderListModel[size];
		}
	};
}
