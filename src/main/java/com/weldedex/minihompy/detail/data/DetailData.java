/*
 * Bundles everything a post detail screen receives into one Parcelable: the post, its comments,
 * the owner, a profile map keyed by string, the neighbouring post ids, a like flag, a count and
 * folder entries. Nested Parcelables go through writeParcelable. The lists go through
 * writeTypedList with their element CREATORs. The profile map goes through Java serialization,
 * which is why DetailReplyWriter is Serializable. The Parcel constructor reads values back in the
 * same order writeToParcel wrote them.
 */
package com.weldedex.minihompy.detail.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldedex.minihompy.folder.data.FolderListData3;
import com.weldedex.minihompy.home.data.Owner;

import java.util.ArrayList;
import java.util.HashMap;

public class DetailData implements Parcelable {
    public ArrayList<LikeItemData> likeList;
    public PostData post;
    public ArrayList<ReplyItemData> commentList;
    public Owner owner;
    public HashMap<String, DetailReplyWriter> profileMap;
    public String prevPostId;
    public String nextPostId;
    public String isLikeYn;
    public int spCount;
    public ArrayList<FolderListData3> folder;

    public DetailData() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.post, 0);
        dest.writeTypedList(this.commentList);
        dest.writeParcelable(this.owner, 0);
        // The HashMap and its DetailReplyWriter values are both Serializable, so the whole map is
        // written as one serialized object rather than field by field.
        dest.writeSerializable(this.profileMap);
        dest.writeString(this.prevPostId);
        dest.writeString(this.nextPostId);
        // spCount is the only int in the stream, so it must stay between nextPostId and the folder
        // list on both sides.
        dest.writeInt(this.spCount);
        dest.writeTypedList(this.folder);
        // isLikeYn is written last, and the constructor reads it last as well.
        dest.writeString(this.isLikeYn);
    }

    protected DetailData(Parcel in) {
        this.post = in.readParcelable(PostData.class.getClassLoader());
        // createTypedArrayList returns null when a null list was written, so commentList can be
        // null after unmarshalling.
        this.commentList = in.createTypedArrayList(ReplyItemData.CREATOR);
        this.owner = in.readParcelable(Owner.class.getClassLoader());
        // readSerializable returns Object, so the map is cast back to its declared generic type.
        this.profileMap = (HashMap<String, DetailReplyWriter>) in.readSerializable();
        this.prevPostId = in.readString();
        this.nextPostId = in.readString();
        this.spCount = in.readInt();
        // Uses FolderListData3.CREATOR, so that class must stay Parcelable and expose CREATOR.
        this.folder = in.createTypedArrayList(FolderListData3.CREATOR);
        this.isLikeYn = in.readString();
    }

    public static final Creator<DetailData> CREATOR = new Creator<DetailData>() {
        @Override
        public DetailData createFromParcel(Parcel source) {
            return new DetailData(source);
        }

        @Override
        public DetailData[] newArray(int size) {
            return new DetailData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
