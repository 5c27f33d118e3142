/*
 * A plain holder of five public string fields that its creator fills in; toString prints only
 * identity and nickname.
 */
package com.weldedex.minihompy.ilchon.data;

/**
 * A member's profile as the profile lists of the responses give it, keyed by identity.
 */
public class ProfileData {
    public String identity;
    public String name;
    public String nickname;
    public String image;
    public String description;

    @Override
    public String toString() {
        return "ProfileData [identity = " + identity + ", nickname = " + nickname + "]";
    }
}
