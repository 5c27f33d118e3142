/*
 * Holds one bookmark entry for a followed link, with every value kept as a String; bookmark is the
 * text "true" or "false", not a boolean.
 */
package com.weldedex.minihompy.ilchon.data;

public class FollowingBookmarkData {

    public String homeId; //홈 주인 id

    public String content; //내용
    
    public String identity; //사용자 id
    
    public String name; // 사용자 이름
    
    public String linkType; //링크의 type
    
    public String createdDate; //생성 날짜
    
    /**
     * 북마크 여부
     * true%false
     */
    public String bookmark; 
    
    /** URL */
    public String url;
    
    /**
     * Prints only bookmark, identity and name; homeId, content, linkType, createdDate and url are
     * left out.
     */
    public String toString() {
        StringBuilder toString = new StringBuilder();
                    toString.append("FollowingBookmarkData [");
                    toString
                            .append("bookmark").append(" = ").append(bookmark).append(", ")
                            .append("identity").append(" = ").append(identity).append(", ")
                            .append("name").append(" = ").append(name)
                            ;
        toString.append("]");
        return toString.toString();
    }
}
