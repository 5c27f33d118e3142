/*
 * Describes one folder entry, with its child folders kept both as a raw string and as a nested
 * list, and lets it travel between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor handle 13 of the fields in the same fixed order. The remaining fields, such
 * as type, widgetName, description and childFolderListData, are not written, so a copy rebuilt
 * from a Parcel has them at null or 0. CREATOR is the hook Android uses to rebuild instances, and
 * toString prints the parcelled fields.
 */
package com.weldedex.minihompy.folder.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FolderListData3 implements Parcelable {
    
    public int      type;
    public String	copyYn;
    public String	widgetSeq;
    public String	searchYn;
    public String	widgetName;
    public String	parentFolderId;
    public String	contentcount;
    public String	privateYn;
    public String	secretYn;
    public String	subscribeYn;
    public String	forwardYn;
    public String	playListNo;
    public String	description;
    
    public int icon;
    public String boardType;    // 보드유형
    public String name;         // 폴더명
    public String homeId;       // 홈 id
    public String childFolderListStr;
    /**
     * Not parcelled, so this list comes back null after a Parcel round trip, while
     * childFolderListStr is kept.
     */
    public ArrayList<FolderListData3> childFolderListData;
    public int postCount = 0;   // 게시글 갯수
    public String flatFormFolderName; // 평면구조 부모 폴더명
    public String parentFolderName; // 평면구조 부모 폴더명
    public String flatFormFolderId; // 평면구조 부모 폴더고유번호
    public int auth;
    public String identity;
    public boolean isGroup;
    
    public FolderListData3() {
        
    }
    
    /**
     * Reads values in exactly the order writeToParcel wrote them. Reordering one side without the
     * other shifts every later value into the wrong field, or reads the wrong type.
     */
    protected FolderListData3(Parcel in) {
        auth = in.readInt();
        identity = in.readString();
        name = in.readString();
        homeId = in.readString();
        childFolderListStr = in.readString();
        postCount = in.readInt();
        flatFormFolderName = in.readString();
        parentFolderName = in.readString();
        flatFormFolderId = in.readString();
        parentFolderId = in.readString();
        boardType = in.readString();
        // isGroup travels as one byte, and any non-zero byte reads back as true, matching the 1 or
        // 0 written in writeToParcel.
        isGroup = in.readByte() != 0;
        icon = in.readInt();
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(auth);
        dest.writeString(identity);
        dest.writeString(name);
        dest.writeString(homeId);
        dest.writeString(childFolderListStr);
        dest.writeInt(postCount);
        dest.writeString(flatFormFolderName);
        dest.writeString(parentFolderName);
        dest.writeString(flatFormFolderId);
        dest.writeString(parentFolderId);
        dest.writeString(boardType);
        dest.writeByte((byte) (isGroup ? 1 : 0));
        dest.writeInt(icon);
    }
    
    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * Android uses this to rebuild single instances and arrays from a Parcel; newArray leaves
     * every slot null.
     */
    public static final Creator<FolderListData3> CREATOR = new Creator<FolderListData3>() {
        @Override
        public FolderListData3 createFromParcel(Parcel in) {
            return new FolderListData3(in);
        }
        
        @Override
        public FolderListData3[] newArray(int size) {
            return new FolderListData3[size];
        }
    };
    
    /**
     * Covers only the parcelled fields, each label joined to its value with no separator; for
     * example, an auth of 3 prints as "auth3".
     */
    @Override
    public String toString() {
        String toString = "auth" + auth + "\n";
        toString += "identity" + identity + "\n";
        toString += "name" + name + "\n";
        toString += "homeId" + homeId + "\n";
        toString += "childFolderListStr" + childFolderListStr + "\n";
        toString += "postCount" + postCount + "\n";
        toString += "flatFormFolderName" + flatFormFolderName + "\n";
        toString += "parentFolderName" + parentFolderName + "\n";
        toString += "flatFormFolderId" + flatFormFolderId + "\n";
        toString += "parentFolderId" + parentFolderId + "\n";
        toString += "boardType" + boardType + "\n";
        toString += "isGroup" + isGroup + "\n";
        toString += "icon" + icon + "\n";
        return "[Response]" + "\n" + toString;
    }
}
