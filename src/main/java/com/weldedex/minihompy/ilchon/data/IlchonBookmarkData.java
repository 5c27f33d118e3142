/*
 * Holds one friend's bookmark and favorite flags as "true" or "false" Strings, together with the
 * friend's ids, state, creation date and title.
 */
package com.weldedex.minihompy.ilchon.data;

public class IlchonBookmarkData {

    public String friendId; //일촌 id
    
    public String identity; //일촌 id
    
    public String state;
    
    public String bookmark; //즐겨찾기 유무 true%false
    
    public String isFavorite; //즐겨찾기 유무 true%false
    
    public String created_date; //일촌 추가 날짜
    
    public String friendTitle; //일촌의 타이틀
    
    /**
     * Prints only bookmark, friendId and friendTitle; identity, state, isFavorite and created_date
     * are left out.
     */
    public String toString() {
        StringBuilder toString = new StringBuilder();
                    toString.append("IlchonBookmarkData [");
                    toString
                            .append("bookmark").append(" = ").append(bookmark).append(", ")
                            .append("friendId").append(" = ").append(friendId).append(", ")
                            .append("friendTitle").append(" = ").append(friendTitle)
                            ;
        toString.append("]");
        return toString.toString();
    }
}
