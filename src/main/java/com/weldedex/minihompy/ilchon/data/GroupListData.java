/*
 * Holds a group-list response made of a group count kept as text and a list of GroupList summaries
 * with id, name and image. Unlike GroupInfoData.Group, these summaries carry no timeline or
 * members.
 */
package com.weldedex.minihompy.ilchon.data;

import java.util.ArrayList;

public class GroupListData {

    /**
     * A String received with the response; nothing here ties it to groupList.size().
     */
    public String groupCount; //그룹 수
    
    public ArrayList<GroupList> groupList;
    
    public static class GroupList {

        public String gid; //id
        
        public String groupName; //그룹 이름
        
        public String gimage; //그룹 사진
        
        /**
         * Prints groupName, gid and gimage as "name = value" inside "GroupList [...]".
         */
        public String toString() {
            StringBuilder toString = new StringBuilder();
                        toString.append("GroupList [");
                        toString
                                .append("groupName").append(" = ").append(groupName).append(", ")
                                .append("gid").append(" = ").append(gid).append(", ")
                                .append("gimage").append(" = ").append(gimage)
                                ;
            toString.append("]");
            return toString.toString();
        }
    }
    
    /**
     * groupList is printed through ArrayList.toString, with each entry in its own "GroupList
     * [...]" form.
     */
    public String toString() {
        StringBuilder toString = new StringBuilder();
                    toString.append("GroupListData [");
                    toString
                            .append("groupCount").append(" = ").append(groupCount).append(", ")
                            .append("groupList").append(" = ").append(groupList)
                            ;
        toString.append("]");
        return toString.toString();
    }
}
