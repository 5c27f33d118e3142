/*
 * Holds one link entry and lets it travel between Android components as a Parcelable.
 * writeToParcel writes the seven string fields in a fixed order and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. linkCode stays outside the parcel,
 * so a copy rebuilt from a Parcel always has linkCode 0.
 */
package com.weldedex.minihompy.ilchon.data;

import android.os.Parcel;
import android.os.Parcelable;

public class LinkData implements Parcelable{

    public String content;
    public String identity;
    public String name;
    public String linkType;
    public String createdDate;
    public String url;
    public String profileUrl;
    /**
     * Result code of a modify request: a positive value is a server error code (not parceled).
     */
    public int linkCode;


    @Override
    public String toString() {
        // profileUrl and linkCode are left out of this text, so two entries that differ only in
        // those fields print the same.
        return "LinkData [content = " + content + ", identity = " + identity + ", name = " + name
                + ", linkType = " + linkType + ", createdDate = " + createdDate + ", url = " + url + "]";
    }



    /* Parcelable interface 구현에 필요한 메소드 */
    /**
     * Parcelable 을 사용할 경우, 인터페이스에서 구현해야할 메소드중 하나
     * 보통은 0을 리턴하면 됨
     * 따로 정의 해야하는 경우도 있는데 이때는 관련 문서를 봐야함
     * @return 0
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 객체를 파셀로 바꾸는 메소드
     * 파셀은 안드로이드에서 사용되는 경량화된 자료구조, 리눅스 커널에서 제공하는 IPC(Inter-Process Communication) ->
     * 자바의 직렬화(Serialize)와 유사하지만 구조 자체를 파셀에 매핑하여 IPC(프로세스간 통신)에 보내야 하기 때문에 속도가 더 빠르다.
     *
     * @param out 실제 변환한 데이터를 담는 객체
     * @param flags 쓰기 모드 - 0, 또는 PARCELABLE_WRITE_RETURN_VALUE 두개를 가짐
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Each writeString here must pair with a readString in LinkData(Parcel) at the same
        // position. Inserting or reordering one field on only one side shifts every later value
        // into the wrong field, with no error raised.
        out.writeString(content);
        out.writeString(identity);
        out.writeString(name);
        out.writeString(linkType);
        out.writeString(createdDate);
        out.writeString(url);  // 생성자와 순서 같아야함!!
        out.writeString(profileUrl);
    }

    /**
     * Android finds this public static CREATOR field by name when it rebuilds a LinkData from a
     * Parcel, so it must stay public, static and called CREATOR.
     */
    public static final Parcelable.Creator<LinkData> CREATOR = new Parcelable.Creator<LinkData>() {

        /**
         * 파셀에 쓰여진 자료를 객체로 변환 시킬때 사용
         * @param in 이미 변환된 LinkData 데이터
         * @return 변환된 LinkData 객체 데이터
         */
        public LinkData createFromParcel(Parcel in) {
            return new LinkData(in);
        }

        /**
         * 객체 배열을 저장하기 위한 메소드
         * @param size
         * @return size 만큼 LinkData 배열 생성해서 리턴
         */
        public LinkData[] newArray(int size) {
            return new LinkData[size];
        }
    };

    /**
     * Leaves every field null and linkCode 0, for callers that fill the public fields directly.
     */
    public LinkData(){}

    /**
     * 파셀의 데이터를 받아와서 객체로 복원할때 쓰는 생성자
     * 객체 멤버 변수를 하나씩 파셀에서 읽어와서 처리
     * @param in 변환된 데이터
     */
    protected LinkData(Parcel in) {
        // Reads in the order writeToParcel writes: content, identity, name, linkType, createdDate,
        // url, profileUrl.
        content = in.readString();
        identity = in.readString();
        name = in.readString();
        linkType = in.readString();
        createdDate = in.readString();
        url = in.readString();   // writeToParcel() 에서의 순서와 같아야함!!
        profileUrl = in.readString();
    }

}
