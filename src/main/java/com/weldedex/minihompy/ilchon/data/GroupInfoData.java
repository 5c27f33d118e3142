/*
 * Holds one group with its details and its member list. Group nests a list of Member entries, and
 * each level's toString embeds the output of the level below.
 */
package com.weldedex.minihompy.ilchon.data;

import java.util.ArrayList;

public class GroupInfoData {

    public Group group;
    
    public String toString() {
        return "GroupInfoData[group="+group+"]";
    }
    
    public static class Group {

        public String gid; //id
        
        public String groupName; //그룹 이름
        
        public String gimage; //그룹 사진
        
        public String timeline; //그룹 기록
        
        public ArrayList<Member> member; //멤버들
        
        public static class Member {

            public String identity; //id
            
            public String nickname; //닉네임
            
            public String name; //이름
            
            /**
             * Spelled userno in lower case, unlike the userNo fields in the other classes, and
             * left out of Member.toString.
             */
            public String userno; //사용자 번호         
            
            public String image; //프로필 사진
            
            public String toString() {
                return "Member[identity="+identity+"][nickname="+nickname+"][name="+name+"][image="+image+"]";
            }
        }
        
        /**
         * Each value sits in its own bracket pair, as in "Group[member=[...]][groupName=...]", and
         * the member list is printed through ArrayList.toString.
         */
        public String toString() {
            return "Group[member="+member+"][groupName="+groupName+"][timeline="+timeline+"][gid="+gid+"][gimage="+gimage+"]";
        }
    }
    
}
