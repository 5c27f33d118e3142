/*
 * Holds one profile record and carries part of it between Android components as a Parcel.
 * writeToParcel and the private Parcel constructor form a pair that writes and reads five values
 * in one fixed order: thumbnail, description, friendCount, fanCount, then the live flag as an int.
 * Adding or reordering a value in one of them needs the same change in the other. Every other
 * field is rebuilt from its initializer on the receiving side. So nickName, relation, hompyId and
 * qrCodeImage arrive as "", followBackCount and broadcastNo arrive as 0, and userNo, the badge
 * fields and live_thumbnail arrive as null.
 */
package com.allerio.apps.popcorn.model.hompy;

import android.os.Parcel;
import android.os.Parcelable;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class HompyItem extends BaseVo implements Parcelable {
    /**
     * The counters start at 0, so an unset count reads as 0 rather than null. Their setters take
     * Integer and unbox it into the int field, so passing null throws NullPointerException.
     */
    private int fanCount = 0;
    private String userNo;
    private String nickName = "";
    private int friendCount = 0;
    private int broadcastNo;
    private int followBackCount = 0;
    private String thumbnail = "";
    private String description = "";
    private String qrCodeImage = "";
    /**
     * This is a boxed Boolean that starts as false. writeToParcel unboxes it, so an item whose
     * flag was set to null throws NullPointerException when it is parcelled.
     */
    private Boolean isLiveOn = false;
    private String relation = "";
    private String hompyId = "";
    private String accountBadgeUrl;
    private String accountBadgeDesc;
	private String live_thumbnail;

    /**
     * Java serialization checks this fixed id when loading stored instances; changing it makes
     * earlier serialized instances fail to load.
     */
    private static final long serialVersionUID = 8340232806915611082L;

    public int getFanCount() {
        return fanCount;
    }

    public void setFanCount(Integer fanCount) {
        this.fanCount = fanCount;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(Integer friendCount) {
        this.friendCount = friendCount;
    }

    public int getFollowBackCount() {
        return followBackCount;
    }

    public void setFollowBackCount(Integer followBackCount) {
        this.followBackCount = followBackCount;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getQrCodeImage() {
        return qrCodeImage;
    }

    public void setQrCodeImage(String qrCodeImage) {
        this.qrCodeImage = qrCodeImage;
    }

    public Boolean getIsLiveOn() {
        return isLiveOn;
    }

    public void setIsLiveOn(Boolean isLiveOn) {
        this.isLiveOn = isLiveOn;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getHompyId() {
        return hompyId;
    }

    public void setHompyId(String hompyId) {
        this.hompyId = hompyId;
    }

    public String getAccountBadgeUrl() {
        return accountBadgeUrl;
    }

    public void setAccountBadgeUrl(String accountBadgeUrl) {
        this.accountBadgeUrl = accountBadgeUrl;
    }

    public String getAccountBadgeDesc() {
        return accountBadgeDesc;
    }

    public void setAccountBadgeDesc(String accountBadgeDesc) {
        this.accountBadgeDesc = accountBadgeDesc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumbnail);
        dest.writeString(description);
        dest.writeInt(friendCount);
        dest.writeInt(fanCount);
        // The flag travels as an int, 1 for true and 0 for false. The Parcel constructor turns it
        // back with == 1, so any other int would read as false.
        dest.writeInt(isLiveOn ? 1 : 0);
    }


    /**
     * The Android framework uses this creator to rebuild items. createFromParcel hands the Parcel
     * to the private constructor, and newArray only allocates an empty typed array of the
     * requested size.
     */
    public static final Creator<HompyItem> CREATOR = new Creator<HompyItem>() {
        @Override
        public HompyItem createFromParcel(Parcel source) {
            return new HompyItem(source);
        }

        @Override
        public HompyItem[] newArray(int size) {
            return new HompyItem[size];
        }
    };

    /**
     * Reads must follow writeToParcel's order exactly; reading friendCount before description
     * would shift every later value. Field initializers run before this body, which is why the
     * fields that are not parcelled keep their defaults.
     */
    private HompyItem(Parcel source) {
        thumbnail = source.readString();
        description = source.readString();
        friendCount = source.readInt();
        fanCount = source.readInt();
        isLiveOn = source.readInt() == 1;
    }

	public String getLive_thumbnail() {
		return live_thumbnail;
	}

	public void setLive_thumbnail(String live_thumbnail) {
		this.live_thumbnail = live_thumbnail;
	}

	public int getBroadcastNo() {
		return broadcastNo;
	}

	public void setBroadcastNo(int broadcastNo) {
		this.broadcastNo = broadcastNo;
	}
}
