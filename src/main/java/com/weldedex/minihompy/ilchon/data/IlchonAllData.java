/*
 * Holds the full friend list, with one FriendList entry per friend and a nested Profile.
 * isFavorite and bookmark are "true" or "false" Strings that start as "false", so an entry whose
 * flags are never set reads as not favorited and not bookmarked. toString nests the FriendList and
 * Profile output inside "IlchonAllData [...]".
 */
package com.weldedex.minihompy.ilchon.data;

import java.util.ArrayList;

public class IlchonAllData {

    public ArrayList<FriendList> friendList;

    public IlchonAllData() {
    }

    public static class FriendList {

        /**
         * As a String, it is read with a test such as "true".equals(isFavorite); a null value also
         * fails that test.
         */
        public String isFavorite = "false"; // 즐겨찾기 유무 true%false

        public String userNo; // 일촌 유저번호값

        public String myTitle; // 타이틀

        public String created_date; // 일촌 추가 날짜

        public String mig;

        public String friendTitle; // 일촌이 붙여놓은 제목

        public String friendId; // 일촌의 id

        /**
         * Defaults to "false" like isFavorite, and is set independently of it.
         */
        public String bookmark = "false"; // 즐겨찾기 유무 true%false

        public Profile profile; // 프로필

        /**
         * Leaves out created_date, mig and bookmark; a null profile prints as "profile = null".
         */
        public String toString() {
            StringBuilder toString = new StringBuilder();
            toString.append("FriendList [");
            toString.append("userNo").append(" = ").append(userNo).append(", ").append("isFavorite").append(" = ")
                    .append(isFavorite).append(", ").append("myTitle").append(" = ").append(myTitle).append(", ")
                    .append("friendId").append(" = ").append(friendId).append(", ").append("profile").append(" = ")
                    .append(profile).append(", ").append("friendTitle").append(" = ").append(friendTitle);

            toString.append("]");
            return toString.toString();
        }

        public static class Profile {

            public String nickname; // 닉네임

            public String identity; // 일촌 이름

            public String description; // 상태 메시지

            public String name; // 일촌 이름

            public String image; // 프로필 사진

            /**
             * Prints all five profile fields, and a null field prints as "null".
             */
            public String toString() {
                return "Profile [identity = " + identity + ", " + "nickname = " + nickname + ", " + "description = "
                        + description + ", " + "name = " + name + ", " + "image = " + image + "]";
            }
        }
    }

    public String toString() {
        StringBuilder toString = new StringBuilder();
        toString.append("IlchonAllData [");
        toString.append("friendList").append(" = ").append(friendList);
        toString.append("]");
        return toString.toString();
    }
}
