/*
 * Wraps a single relationship status kept as a String.
 */
package com.weldedex.minihompy.ilchon.data;

public class FriendStatusData {

    /** 관계 */
    public String friendStatus;
    
    /**
     * The printed label is "status", not the field name friendStatus.
     */
    public String toString() {
        StringBuilder toString = new StringBuilder();
                    toString.append("FriendStatusData [");
                    toString
                            .append("status").append(" = ").append(friendStatus);
        toString.append("]");
        return toString.toString();
    }
}
