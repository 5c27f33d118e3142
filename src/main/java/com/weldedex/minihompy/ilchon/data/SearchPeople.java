/*
 * Plain holder for a people-search result: a list of profile entries and a count. Count is a
 * String stored as received and is never worked out from the list size.
 */
package com.weldedex.minihompy.ilchon.data;

import java.util.ArrayList;

public class SearchPeople {
    public ArrayList<ProfileList> profileList;
    public String count;

    @Override
    public String toString() {
        return "SearchPeople [profileList = " + profileList + ", count = " + count + "]";
    }

    public static class ProfileList {
        public String identity;
        public String nickname;
        public String description;
        public String name;
        public String image;

        @Override
        public String toString() {
            return "ProfileList [identity = " + identity + ", nickname = " + nickname
                    + ", description = " + description + ", name = " + name + ", image = " + image + "]";
        }
    }
}
