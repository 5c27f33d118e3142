/*
 * Holds the group returned when a group is created, with its id, name, image and timeline stored
 * as Strings in a nested Group. The outer toString embeds Group.toString, so one call prints the
 * whole object.
 */
package com.weldedex.minihompy.ilchon.data;

public class GroupCreateData {

    public Group group;
    
    /**
     * A null group prints as "group = null".
     */
    public String toString() {
        StringBuilder toString = new StringBuilder();
                    toString.append("GroupCreateData [");
                    toString
                            .append("group").append(" = ").append(group)
                            ;
        toString.append("]");
        return toString.toString();
    }
    
    public static class Group {

        public String gid; //id
        
        public String groupName; //그룹 이름
        
        public String gimage; //그룹 사진
        
        public String timeline; //그룹 기록
        
        /**
         * Prints the fields in the order groupName, timeline, gid, gimage, which is not their
         * declaration order.
         */
        public String toString() {
            StringBuilder toString = new StringBuilder();
                        toString.append("Group [");
                        toString
                                .append("groupName").append(" = ").append(groupName).append(", ")
                                .append("timeline").append(" = ").append(timeline).append(", ")
                                .append("gid").append(" = ").append(gid).append(", ")
                                .append("gimage").append(" = ").append(gimage)
                                ;
            toString.append("]");
            return toString.toString();
        }
    }
}
