/*
 * Response holder that pairs SpInfo's counts and people list with profile data for those people.
 * It is filled by field assignment and has no parcel support.
 */
package com.weldedex.minihompy.detail.data;

import com.weldedex.minihompy.ilchon.data.ProfileData;

import java.util.HashMap;

public class SympathyData {
    //{"spInfo":{"total_cnt":...,"count":...,"people":[{"link":...,"homeId":...}]},
    // "profileMap":{<link>:{"description":...,"nickname":...,"image":...,"isLink":...,"statCode":...,"birthDayKor":...,"identity":...,"name":...}}}
    public SpInfo spInfo;
    /**
     * To get a profile, use a People.link value from spInfo.people as the key into this map.
     */
    public HashMap<String, ProfileData> profileMap;
}
