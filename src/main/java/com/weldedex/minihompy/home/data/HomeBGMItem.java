/*
 * Plain fields without Parcelable support; seq is 0 until it is set.
 */
package com.weldedex.minihompy.home.data;

/**
 * One entry of a home's BGM play list as sent to the server: song id and 1-based order.
 */
public class HomeBGMItem {
    public String song_id;
    public int seq;
}
