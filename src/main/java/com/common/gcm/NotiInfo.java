/*
 * A value object for one push notice. getFromPayload fills the payload fields, and the display
 * fields (profile image, extra and shown messages, identifier, url, force) are set later through
 * setters. All fifteen fields round-trip through a Parcel. The Parcel constructor and
 * writeToParcel must list the same fields in the same order with the same types, so a new field
 * must be added at the same position in both.
 */
package com.common.gcm;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One push notice of the home service. Built from the push's "body_p" JSON
 * ({"subcode":41,"subtype":0,"nickname":..,"content":..,"message":..,"more_than_six":"T",
 * "target_cmn":..,"target_seq":..}); the texts to show are filled in afterwards. Travels in the
 * notification's intent as a Parcelable.
 */
public class NotiInfo implements Parcelable {
    private int subcode;
    private int subType;
    private String nickName;
    private String content;
    private String message;
    /**
     * "F" is also the default used when the payload lacks "more_than_six", so the value is never
     * null unless a parcel supplies null.
     */
    private String itemCountMoreThanSix = "F";
    private String targetCmn;
    private String targetSeq;

    private String profileImage;
    private String extraMassage;
    private String identifier;
    private String url;
    private String force;
    private String showMessage;
    private String showExtraMessage;

    public NotiInfo() {
    }

    /**
     * Reads the push body; a body that isn't JSON gives a notice with only its text as message.
     */
    public static NotiInfo getFromPayload(String payload) {
        NotiInfo info = new NotiInfo();
        // A null payload gives all defaults: subcode 0 and null strings, with itemCountMoreThanSix
        // "F".
        if (payload == null) {
            return info;
        }
        try {
            JSONObject json = new JSONObject(payload);
            // The opt getters never throw for missing keys, so "{}" yields subcode 0, empty texts
            // and "F". Only unparseable text reaches the catch block.
            info.subcode = json.optInt("subcode", 0);
            info.subType = json.optInt("subtype", 0);
            info.nickName = json.optString("nickname", "");
            info.content = json.optString("content", "");
            info.message = json.optString("message", "");
            info.itemCountMoreThanSix = json.optString("more_than_six", "F");
            // The target ids default to null, unlike the text fields, which default to an empty
            // string.
            info.targetCmn = json.optString("target_cmn", null);
            info.targetSeq = json.optString("target_seq", null);
        } catch (JSONException e) {
            // Also reached for valid JSON that isn't an object, such as an array. Only message is
            // set; every other field keeps its default.
            info.message = payload;
        }
        return info;
    }

    public int getSubcode() {
        return subcode;
    }

    /**
     * The subcode as one bit: subcode n is bit n-1 (41, a reply, is 1 << 40).
     */
    public long getSubcodeBitwise() {
        // Subcode 1 gives 1, subcode 3 gives 4, and zero or negative values give 0. Java masks
        // long shift counts to 0..63, so subcode 65 gives 1 again.
        return subcode > 0 ? 1L << (subcode - 1) : 0L;
    }

    public int getSubType() {
        return subType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }

    public String getMessage() {
        return message;
    }

    public String getItemCountMoreThanSix() {
        return itemCountMoreThanSix;
    }

    public String getTargetCmn() {
        return targetCmn;
    }

    public String getTargetSeq() {
        return targetSeq;
    }

    /**
     * The home the notice is about (its target cmn).
     */
    public String getHomeId() {
        // The same value as getTargetCmn, under another name.
        return targetCmn;
    }

    /**
     * The post the notice is about (its target seq).
     */
    public String getPostId() {
        return targetSeq;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getExtraMassage() {
        return extraMassage;
    }

    public void setExtraMassage(String extraMassage) {
        this.extraMassage = extraMassage;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public String getShowMessage() {
        return showMessage;
    }

    public void setShowMessage(String showMessage) {
        this.showMessage = showMessage;
    }

    public String getShowExtraMessage() {
        return showExtraMessage;
    }

    public void setShowExtraMessage(String showExtraMessage) {
        this.showExtraMessage = showExtraMessage;
    }

    protected NotiInfo(Parcel in) {
        // Must read in exactly the order writeToParcel writes. One step out of place shifts every
        // later field.
        subcode = in.readInt();
        subType = in.readInt();
        nickName = in.readString();
        content = in.readString();
        message = in.readString();
        itemCountMoreThanSix = in.readString();
        targetCmn = in.readString();
        targetSeq = in.readString();
        profileImage = in.readString();
        extraMassage = in.readString();
        identifier = in.readString();
        url = in.readString();
        force = in.readString();
        showMessage = in.readString();
        showExtraMessage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString carries null, so display fields that were never set come back as null.
        dest.writeInt(subcode);
        dest.writeInt(subType);
        dest.writeString(nickName);
        dest.writeString(content);
        dest.writeString(message);
        dest.writeString(itemCountMoreThanSix);
        dest.writeString(targetCmn);
        dest.writeString(targetSeq);
        dest.writeString(profileImage);
        dest.writeString(extraMassage);
        dest.writeString(identifier);
        dest.writeString(url);
        dest.writeString(force);
        dest.writeString(showMessage);
        dest.writeString(showExtraMessage);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this by its name when it rebuilds the notice from an intent or bundle, so it
     * must stay public, static and named CREATOR.
     */
    public static final Creator<NotiInfo> CREATOR = new Creator<NotiInfo>() {
        @Override
        public NotiInfo createFromParcel(Parcel in) {
            return new NotiInfo(in);
        }

        @Override
        public NotiInfo[] newArray(int size) {
            return new NotiInfo[size];
        }
    };
}
