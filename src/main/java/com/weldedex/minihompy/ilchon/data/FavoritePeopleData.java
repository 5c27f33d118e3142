package com.weldedex.minihompy.ilchon.data;

import java.util.ArrayList;
import java.util.Map;

/**
 * Result of FavoritePeopleConverter; any list whose key was missing from the response is null.
 */
public class FavoritePeopleData {
    
    /**
     * Keyed by profile identity.
     */
    public Map<String, ProfileData> profileList;
    
    public int totalCount;
    
    public ArrayList<LinkData> linkList;
    
    public ArrayList<CelebrityData> celebrityList;

    /**
     * Result code of an insert: a positive value is a server error code.
     */
    public int linkCode;

    /**
     * Links returned by an insert.
     */
    public ArrayList<LinkData> links;
    
    public String toString() {
        // Leaves out celebrityList.
        return "FavoritePeopleData [profileList = "+profileList+", totalCount = "+totalCount+", linkList = "+linkList+"]";
    }
}
