/*
 * Holds a reply writer's profile. It is Serializable so that DetailData can write its profile map
 * with writeSerializable.
 */
package com.weldedex.minihompy.detail.data;

import java.io.Serializable;

public class DetailReplyWriter implements Serializable {
    public String identity;
    public String nickname;
    public String description;
    public String image;
    public String name;

    @Override
    public String toString() {
        // With identity "a" and nickname "b" this returns "[Response]\nidentity:a\nnickname:b\n".
        // The other fields are left out.
        String result = "";
        result += "identity:" + identity + "\n";
        result += "nickname:" + nickname + "\n";
        return "[Response]\n" + result;
    }
}
