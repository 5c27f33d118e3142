/*
 * Holds a tag listing: a total count kept as a string plus a list of Tag entries, each with a post
 * count, dates and a name, all as strings. Only the nested Tag is Parcelable; the outer class
 * offers a toString dump that embeds each tag's own dump.
 */
package com.weldedex.minihompy.home.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MinihompyTagData {
    
    public String  totalCount;
    public List<Tag> tag;
    
    /**
     * Parcels its four strings in the order postCount, updatedDate, name, createdDate, and the
     * Parcel constructor reads them back in that same order.
     */
    public static class Tag implements Parcelable {
           
        public String postCount;
        public String updatedDate;
        public String name;
        public String createdDate;
        
        @Override
        public String toString() {

            StringBuffer responseBuffer = new StringBuffer();

            String s_postCount = "postCount" + postCount + "\n";
            String s_updatedDate = "updatedDate" + updatedDate + "\n";
            String s_name = "name" + name + "\n";
            String s_createdDate = "createdDate" + createdDate + "\n";

            responseBuffer.append(s_postCount);
            responseBuffer.append(s_updatedDate);
            responseBuffer.append(s_name);
            responseBuffer.append(s_createdDate);
            return responseBuffer.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.postCount);
            dest.writeString(this.updatedDate);
            dest.writeString(this.name);
            dest.writeString(this.createdDate);
        }

        public Tag() {
        }

        protected Tag(Parcel in) {
            this.postCount = in.readString();
            this.updatedDate = in.readString();
            this.name = in.readString();
            this.createdDate = in.readString();
        }

        public static final Creator<Tag> CREATOR = new Creator<Tag>() {
            @Override
            public Tag createFromParcel(Parcel source) {
                return new Tag(source);
            }

            @Override
            public Tag[] newArray(int size) {
                return new Tag[size];
            }
        };
    }

    @Override
    public String toString() {
        StringBuffer responseBuffer = new StringBuffer();

        responseBuffer.append("[Response]\n");
        String s_totalCount = "totalCount" + totalCount + "\n";
        // List.toString wraps the Tag dumps in brackets separated by ", ", so each tag's newlines
        // appear inside this line, giving something like "tag[postCount3\n...]".
        String s_tag = "tag" + tag + "\n";
        responseBuffer.append(s_totalCount);
        responseBuffer.append(s_tag);

        return responseBuffer.toString();
    }
}
