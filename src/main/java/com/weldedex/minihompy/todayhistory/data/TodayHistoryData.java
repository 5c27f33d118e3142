/*
 * Carries one entry of the today-history list: post fields, its replies and comments, a Summary,
 * the total post count, and a displayMode that selects how the entry is shown. It implements
 * Parcelable so whole entries, nested lists included, can be passed between Android components.
 * writeToParcel and the Parcel constructor must stay in step field by field.
 */
package com.weldedex.minihompy.todayhistory.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldedex.minihompy.detail.data.ReplyItemData;
import com.weldedex.minihompy.home.data.Summary;

import java.util.ArrayList;

public class TodayHistoryData implements Parcelable {

    /**
     * 글 모드 및 글 타입
     */
    public static final int TODAY = 1;
    public static final int BGM = 2;
    public static final int UPLOAD = 0;
    public static final int EMPTY = 3;            // 빈화면 정보
    /**
     * displayMode starts as TODAY; the four constants above are its named values.
     */
    public int displayMode = TODAY;

    /**
     * 글 타입
     */
    public int type;
    /**
     * 본문 문자열
     */
    public String content;
    /**
     * 섬네일 이미지 URL
     */
    public String url;
    /**
     * 글 아이디
     */
    public String identity = "";
    /**
     * 글 생성일
     */
    public long createdDate;
    /**
     * 오늘일기 리스트에서 표시될 글 정보 문자열
     */
    public String title;
    /**
     * 댓글갯수
     */
    public int commentCount;
    /**
     * 글 공개 여부
     */
    public int postStatus;
    /**
     * 동영상 서비스 타입
     */
    public String serviceType;
    /**
     * 동영상 처리 상태
     */
    public String vodStatus;
    /**
     * 댓글 정보
     */
    public ArrayList<ReplyItemData> replyList = new ArrayList<ReplyItemData>();

    /**
     * 오늘일기 댓글 정보
     */
    public ArrayList<CommentData> commentData = new ArrayList<>();
    /**
     * 요약정보
     */
    public Summary summaryModel;
    /**
     * 오늘일기 글 갯수
     */
    public int todayHistoryTotalCount;

    public TodayHistoryData () {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Fifteen values are written in a fixed sequence that the constructor reads in the same
        // order; a mismatch would shift every later field.
        parcel.writeInt(displayMode);
        parcel.writeString(url);
        parcel.writeInt(type);
        parcel.writeInt(commentCount);
        parcel.writeLong(createdDate);
        parcel.writeString(identity);
        parcel.writeInt(postStatus);
        // writeTypedList records a null list as -1, and createTypedArrayList then returns null, so
        // a null replyList or commentData comes back as null rather than empty.
        parcel.writeTypedList(replyList);
        parcel.writeString(title);
        parcel.writeString(content);
        // A null summaryModel is stored as a null marker, and readParcelable returns null for it.
        parcel.writeParcelable(summaryModel, i);
        parcel.writeTypedList(commentData);
        parcel.writeInt(todayHistoryTotalCount);
        parcel.writeString(serviceType);
        parcel.writeString(vodStatus);
    }

    public static final Parcelable.Creator<TodayHistoryData> CREATOR = new Parcelable.Creator<TodayHistoryData>() {

        @Override
        public TodayHistoryData createFromParcel(Parcel parcel) {
            return new TodayHistoryData(parcel);
        }

        @Override
        public TodayHistoryData[] newArray(int i) {
            return new TodayHistoryData[i];
        }
    };

    protected TodayHistoryData(Parcel in) {
        displayMode = in.readInt();
        url = in.readString();
        type = in.readInt();
        commentCount = in.readInt();
        createdDate = in.readLong();
        identity = in.readString();
        postStatus = in.readInt();
        replyList = in.createTypedArrayList(ReplyItemData.CREATOR);
        title = in.readString();
        content = in.readString();
        // Summary's own class loader is passed so its Creator can be found when the Parcel is read
        // in another component.
        summaryModel = in.readParcelable(Summary.class.getClassLoader());
        commentData = in.createTypedArrayList(CommentData.CREATOR);
        todayHistoryTotalCount = in.readInt();
        serviceType = in.readString();
        vodStatus = in.readString();
    }
}
