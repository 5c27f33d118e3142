/*
 * Plain classes shaped after a like-list response with a total count and entries, with no parcel
 * support. Nesting follows the JSON: the outer class holds the list, and each entry holds its own
 * liker object.
 */
package com.weldedex.minihompy.detail.data;

import java.util.ArrayList;

public class LikeListData {
    // {"totalCount":...,
    // "likeList":[
    // {"liker":{"nickname":...,"image":...,"isFriend":...,"isLink":...},
    // "postId":...,
    // "createdDate":...,
    // "likerId":...,
    // "homeId":...}

    public int totalCount;
    public ArrayList<LikeList> likeList;

    /**
     * One like entry. The ids and the date are kept as strings exactly as received.
     */
    public static class LikeList {
        public Liker liker;
        public String postId;
        public String createdDate;
        public String likerId;
        public String homeId;

        /**
         * Unlike LikeItemData.Liker, this one carries two boolean flags and only nickname and
         * image as strings.
         */
        public static class Liker {
            public String nickname;
            public String image;
            public boolean isFriend;
            public boolean isLink;
        }
    }
}
