/*
 * Parcelable form of the result code, message and count, with the same defaults and accessors, so
 * that it can be written into an Android Parcel. writeToParcel writes resultCode, resultMessage
 * and resultDataCount in that order, and the Parcel constructor must read them back in the same
 * order.
 */
package com.allerio.apps.popcorn.model.common;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableBaseVo implements Parcelable {

    private String resultCode = "000"; // 기본적으로 성공 값을 넣어놓는다.
    private String resultMessage;
    private int resultDataCount = 0;

    public ParcelableBaseVo() {

    }

    /**
     * The reading order must mirror writeToParcel: string, string, then int; swapping any step
     * would put values into the wrong fields.
     */
    protected ParcelableBaseVo(Parcel in) {
        resultCode = in.readString();
        resultMessage = in.readString();
        resultDataCount = in.readInt();
    }

    /**
     * Builds each unpacked instance through the Parcel constructor; newArray returns an array of
     * nulls of the requested length.
     */
    public static final Creator<ParcelableBaseVo> CREATOR = new Creator<ParcelableBaseVo>() {
        @Override
        public ParcelableBaseVo createFromParcel(Parcel in) {
            return new ParcelableBaseVo(in);
        }

        @Override
        public ParcelableBaseVo[] newArray(int size) {
            return new ParcelableBaseVo[size];
        }
    };

    public String getResultCode() {
        return resultCode;
    }

    /**
     * Same parsing as in BaseVoNoSerializable: "000" and a null or non-numeric code both return 0.
     */
    public Integer getResultCodeInt() {
        try {
            return Integer.parseInt(resultCode);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public String getResultDataCountString() {
        return String.valueOf(getResultDataCount());
    }

    public int getResultDataCount() {
        return resultDataCount;
    }

    public void setResultDataCount(int resultDataCount) {
        this.resultDataCount = resultDataCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resultCode);
        dest.writeString(resultMessage);
        dest.writeInt(resultDataCount);
    }
}
