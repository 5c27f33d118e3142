/*
 * Gathers the data for showing one home: open flags, owner, visit counts, today's history entries
 * and comments, a music list, decoration and good-news counters. It implements Parcelable by
 * writing a subset of fields in a fixed order and reading them back in that same order, passing
 * nested objects to their own writeToParcel and CREATOR. The three WatchSubject fields, the three
 * YN strings and todaysHistoryTotalCount are not written, so they are null or 0 in an unparcelled
 * copy.
 */
package com.weldedex.minihompy.home.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldedex.minihompy.bgm.data.MusicList;
import com.weldedex.minihompy.todayhistory.data.TodayHistoryData;
import com.weldedex.minihompy9.common.util.rx.WatchSubject;

import java.util.ArrayList;

public class MinihompyViewData implements Parcelable {
    public WatchSubject<Boolean> isMiniRoomOpen;
    public WatchSubject<Boolean> isIlChonOpen;
    public WatchSubject<Boolean> isGuestBookOpen;

    public String homeLink;

    public String miniRoomYN;
    public String ilChonYN;
    public String guestBookYN;
    public String state;
    public boolean isLinkHome;
    public String friendStatus;

    public String isMigrated;
    public Owner owner;
    public String identity;
    public int visitUserType;
    public String visitCount;
    /**
     * Two similarly named counters exist here, and only todayHistoryTotalCount, declared further
     * down, is parcelled.
     */
    public int todaysHistoryTotalCount;
    /**
     * This field starts as an empty list, but after unparcelling it is null if a null list was
     * written, because createTypedArrayList returns null for the -1 marker.
     */
    public ArrayList<TodayHistoryData> todaysHistory = new ArrayList<>();
    public String createdDate;
    public String todayVisitCount;
    public String totalVisitCount;
    public ArrayList<Comment> todaysHistoryComment;
    public int todayHistoryTotalCount;
    public MusicList myMusicList;
    public HomeDeco homeDeco;
    public String updatedDate;
    public GoodNews goodnews;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.identity);
        dest.writeString(this.totalVisitCount);
        dest.writeString(this.todayVisitCount);
        dest.writeString(this.createdDate);
        dest.writeString(this.visitCount);
        dest.writeInt(this.visitUserType);
        dest.writeString(this.updatedDate);
        dest.writeString(this.state);
        // The boolean is stored as a single byte, 1 for true and 0 for false, and reading treats
        // any non-zero byte as true.
        dest.writeByte(isLinkHome ? (byte) 1 : (byte) 0);
        // The incoming flags are passed on to each nested parcelable so that it writes under the
        // same flags as this object.
        dest.writeParcelable(this.owner, flags);
        dest.writeTypedList(this.todaysHistory);
        dest.writeParcelable(this.myMusicList, flags);
        dest.writeTypedList(this.todaysHistoryComment);
        dest.writeInt(this.todayHistoryTotalCount);
        dest.writeString(this.homeLink);
        dest.writeString(this.isMigrated);
        dest.writeParcelable(this.homeDeco, flags);
        dest.writeParcelable(this.goodnews, flags);
        dest.writeString(this.friendStatus);
    }

    public MinihompyViewData() {
    }

    protected MinihompyViewData(Parcel in) {
        this.identity = in.readString();
        this.totalVisitCount = in.readString();
        this.todayVisitCount = in.readString();
        this.createdDate = in.readString();
        this.visitCount = in.readString();
        this.visitUserType = in.readInt();
        this.updatedDate = in.readString();
        this.state = in.readString();
        this.isLinkHome = in.readByte() != 0;
        // Each nested read uses the class loader of its expected type. The order here must match
        // writeToParcel step for step, because a Parcel stores values by position, not by field
        // name.
        this.owner = in.readParcelable(Owner.class.getClassLoader());
        this.todaysHistory = in.createTypedArrayList(TodayHistoryData.CREATOR);
        this.myMusicList = in.readParcelable(MusicList.class.getClassLoader());
        this.todaysHistoryComment = in.createTypedArrayList(Comment.CREATOR);
        this.todayHistoryTotalCount = in.readInt();
        this.homeLink = in.readString();
        this.isMigrated = in.readString();
        this.homeDeco = in.readParcelable(HomeDeco.class.getClassLoader());
        this.goodnews = in.readParcelable(GoodNews.class.getClassLoader());
        this.friendStatus = in.readString();
    }

    public static final Parcelable.Creator<MinihompyViewData> CREATOR = new Parcelable.Creator<MinihompyViewData>() {
        @Override
        public MinihompyViewData createFromParcel(Parcel source) {
            return new MinihompyViewData(source);
        }

        @Override
        public MinihompyViewData[] newArray(int size) {
            return new MinihompyViewData[size];
        }
    };
}
