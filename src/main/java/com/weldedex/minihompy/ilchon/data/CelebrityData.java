/*
 * Holds one celebrity entry together with its linked Home and that home's Owner, nested as static
 * classes. FavoritePeopleConverter fills these through Gson by field name, so field names must
 * match the JSON keys. Each level's toString prints a "[Response]" header followed by
 * label-and-value lines, and each level embeds the output of the level below.
 */
package com.weldedex.minihompy.ilchon.data;

public class CelebrityData {

    public boolean isFriend; //친구유무 여부
    
    public boolean isLinkHome; //연결된 홈인지
    
    public String content; //내용
    
    /**
     * Kept as a String here, while IlchonListData holds userNo as an int.
     */
    public String userNo; //유저 번호
    
    public Home home;

    public String identity; //주인 이름
    
    public String createdDate; //생성 날짜
    
    public static class Home {

        public String identity; //주인 이름
        
        public String visitCount; //방문자 수
        
        public String cover; //커버 사진
        
        public Owner owner;
        
        public static class Owner {

            public String identity; //주인 이름
            
            public String nickname; //닉네임 
            
            public String description; //상태 표현
            
            public String name;
            
            public String image; //프로필 사진
            
            /**
             * Each label is followed directly by its value with no separator, so identity "abc"
             * prints as "identityabc", and a null field prints as "null".
             */
            public String toString() {
                StringBuilder toString = new StringBuilder();
                            toString.append("[Response]\n")
                                    .append("identity").append(identity).append("\n")
                                    .append("nickname").append(nickname).append("\n")
                                    .append("description").append(description).append("\n")
                                    .append("name").append(name).append("\n")
                                    .append("image").append(image).append("\n");
                return toString.toString();
            }

        }
        
        /**
         * The owner is appended through its own toString, so its "[Response]" block is nested
         * inside this one.
         */
        public String toString() {
            StringBuilder toString = new StringBuilder();
                        toString.append("[Response]\n")
                                .append("identity").append(identity).append("\n")
                                .append("cover").append(cover).append("\n")
                                .append("owner").append(owner).append("\n")
                                .append("visitCount").append(visitCount).append("\n");
            return toString.toString();
        }
    }
    
    /**
     * Leaves out isFriend, isLinkHome and userNo; a null home prints as "homenull".
     */
    public String toString() {
        StringBuilder toString = new StringBuilder();
                    
                    toString.append("[Response]\n")
                            .append("content").append(content).append("\n")
                            .append("home").append(home).append("\n")
                            .append("identity").append(identity).append("\n")
                            .append("createdDate").append(createdDate).append("\n")
                            ;
        return toString.toString();
    }
}
