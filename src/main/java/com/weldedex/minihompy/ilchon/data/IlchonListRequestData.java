/*
 * Holds a friend-list response as two separate lists, friend entries with id, flags and titles,
 * and profiles with identity, names, description and image. Nothing in these classes connects a
 * FriendList entry to its ProfileList entry. Every value, including the total count, is kept as a
 * String.
 */
package com.weldedex.minihompy.ilchon.data;

import java.util.ArrayList;

public class IlchonListRequestData {

    public ArrayList<FriendList> friendList;
    
    /** 일촌의 전체 수 */
    public String totalCount;
    
    /** 프로필 정보 */
    public ArrayList<ProfileList> profileList;
    
    public static class ProfileList {

        public String identity; // 프로필 id
        
        public String nickname; // 닉네임
        
        public String description; // 상태 메시지
        
        public String name; // 프로필 이름
        
        public String image; // 프로필 이미지 이름
        
        public String toString() {
            return "ProfileList [identity = "+identity+", nickname = "+nickname+", description = "+description+", name = "+name+", image = "+image+"]";
        }
    }
    
    public static class FriendList {

        public String friendId;
        
        /**
         * Stored as the text "true" or "false", not as a boolean.
         */
        public String isFavorite; //즐겨찾기 유무 true%false
        
        public String myTitle; //내가 붙인 이름
        
        public String friendTitle; //일촌이 붙인 이름
        
        /**
         * Prints all four friend fields, and a null field prints as "null".
         */
        public String toString() {
            return "FriendList [isFavorite = "+isFavorite+", myTitle = "+myTitle+", friendId = "+friendId+", friendTitle = "+friendTitle+"]";
        }
    }
    
    /**
     * Both lists are printed through ArrayList.toString, which calls each entry's toString.
     */
    public String toString() {
        return "IlchonListRequestData [profileList = "+profileList+", totalCount = "+totalCount+", friendList = "+friendList+"]";
    }
}
