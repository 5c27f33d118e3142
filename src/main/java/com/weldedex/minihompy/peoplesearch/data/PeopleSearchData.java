/*
 * Holds one page of results: profile_count counts matches over all pages, so it can exceed the
 * size of profile_list, and each entry carries only an id, names and an image.
 */
package com.weldedex.minihompy.peoplesearch.data;

import java.util.List;

/**
 * A page of the member search: the total number of matches and the profiles of this page.
 */
public class PeopleSearchData {
    public int profile_count;
    public List<ProfileList> profile_list;

    /**
     * One found member: home id, nickname, name and profile image.
     */
    public static class ProfileList {
        public String identity;
        public String nickname;
        public String name;
        public String image;
    }
}
