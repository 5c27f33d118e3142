/*
 * Holds a follow-list response made of a total count kept as text and a list of LinkList entries,
 * each with an optional nested Profile. LinkList has a copy constructor that duplicates an entry
 * and builds a new Profile rather than sharing the source's. The toString methods print a "Name
 * [field = value, ...]" form that nests the inner objects.
 */
package com.weldedex.minihompy.ilchon.data;

import java.util.ArrayList;

public class FollowListData {

    /**
     * A String, not a number, so callers must parse it before doing arithmetic.
     */
    public String totalCount; //전체 수
    
    public ArrayList<LinkList> linkList;
    
    public static class LinkList {

        /**
         * Declaring the copy constructor removes the implicit no-arg one, so it is written out
         * here; an instance built through it starts with bookmark set to "false".
         */
        public LinkList() {
        }
        /**
         * 생성자
         * @param obj
         */
        public LinkList(LinkList obj) {
            // obj must not be null, since every line dereferences it; the Strings are immutable,
            // so sharing them with the source is harmless.
            this.createdDate = obj.createdDate;
            this.identity = obj.identity;
            this.userNo = obj.userNo;
            this.name = obj.name;
            this.linkType = obj.linkType;
            this.mig = obj.mig;
            this.content = obj.content;
            this.url = obj.url;
            // The profile is rebuilt field by field, so changes to the copy's profile do not reach
            // the source; a null source profile leaves the copy's profile null.
            if (obj.profile != null) {
            this.profile = new Profile();
            this.profile.identity = obj.profile.identity;
            this.profile.nickname = obj.profile.nickname;
            this.profile.description = obj.profile.description;
            this.profile.name = obj.profile.name;
            this.profile.image = obj.profile.image;
            }
            // Overwrites the "false" default with the source value, even when that value is null.
            this.bookmark = obj.bookmark;
        }
        public String content; //내용
        
        public String identity; //대상 주인 id
        
        public String userNo; //대상 주인 user no
        
        public String name; //대상 주인 이름
        
        public String linkType; //링크의 type
        
        public String mig; // 마이그레이션 
        
        public Profile profile; //프로필
        
        public String createdDate; //생성 날짜
        
        public String url; //링크 URL
        
        /**
         * Stored as the text "true" or "false", so it must be compared as a String.
         */
        public String bookmark = "false"; //북마크 유무
        
        public static class Profile {

            public String identity; //프로필 id
            
            public String nickname; //닉네임
            
            public String description; //상태 메시지
            
            public String name; //프로필 이름
            
            public String image; //프로필 이미지 이름
            
            public String toString() {
                return "Profile [identity = "+identity+", nickname = "+nickname+", description = "+description+", name = "+name+", image = "+image+"]";
            }
        }
        
        /**
         * Leaves out userNo, mig and bookmark; profile is printed through Profile.toString, or as
         * "null".
         */
        public String toString() {
            StringBuilder toString = new StringBuilder();
                    toString.append("LinkList [");
                    
                    toString
                            .append("content").append(" = ").append(content).append(", ")
                            .append("identity").append(" = ").append(identity).append(", ")
                            .append("name").append(" = ").append(name).append(", ")
                            .append("linkType").append(" = ").append(linkType).append(", ")
                            .append("createdDate").append(" = ").append(createdDate).append(", ")
                            .append("url").append(" = ").append(url).append(", ")
                            .append("profile").append(" = ").append(profile)
                            ;
            
            toString.append("]");
            return toString.toString();
        }
    }
    
    /**
     * linkList is printed through ArrayList.toString, which calls each entry's toString inside
     * square brackets.
     */
    public String toString() {
        StringBuilder toString = new StringBuilder();
                    toString.append("FollowListData [");
                    toString
                            .append("totalCount").append(" = ").append(totalCount).append(", ")
                            .append("linkList").append(" = ").append(linkList)
                            ;
        toString.append("]");
        return toString.toString();
    }
}
