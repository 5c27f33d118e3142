/*
 * Plain holder for a list of recommendation entries. Each entry carries a sync flag, two
 * phone-number strings, an identity and a nested Profile with display fields. The types only carry
 * values and build text through toString.
 */
package com.weldedex.minihompy.ilchon.data;

import java.util.ArrayList;

public class RecomData {

    public ArrayList<Recommendlist> recommendlist;

    @Override
    public String toString() {
        // The list's own toString calls each entry's toString, which calls Profile's, so the
        // result nests all three levels.
        return "RecomData [recommandlist = " + recommendlist + "]";
    }

    public static class Recommendlist {

        public String syncYesNo;
        public String searchhpno;
        public String identity;
        public String hpno;
        public Profile profile;
        @Override
        public String toString() {
            // syncYesNo and searchhpno are not part of this text.
            return "Recommandlist [identity = " + identity + ", hpno = " + hpno + ", profile = " + profile + "]";
        }

        public static class Profile {
            public String identity;
            public String nickname;
            public String description;
            public String name;
            public String image;

            @Override
            public String toString() {
                return "Profile [identity = " + identity + ", nickname = " + nickname
                        + ", description = " + description + ", name = " + name + ", image = " + image + "]";
            }

        }

    }
}
