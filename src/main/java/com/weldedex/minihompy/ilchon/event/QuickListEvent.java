/*
 * Describes a change to a favorite list: which list (type), the row position and either the person
 * or the link involved. Each constructor fills a different subset of fields and leaves the rest
 * null, so a reader must check type and mode before using peopleData or linkData. The
 * modify-screen constructors always set type to QuickList.
 */
package com.weldedex.minihompy.ilchon.event;

import com.weldedex.minihompy.ilchon.FavoriteModifyActivity;
import com.weldedex.minihompy.ilchon.data.FavoritePeopleData;
import com.weldedex.minihompy.ilchon.data.LinkData;

public class QuickListEvent {

    /**
     * type and mode are public fields. position, peopleData and linkData can only be read through
     * the getters.
     */
    public FAVORITE_TYPE type;
    private int position;
    private FavoritePeopleData peopleData;
    private LinkData linkData;
    public FavoriteModifyActivity.MODE mode;

    public enum FAVORITE_TYPE{
        People,
        QuickList,
        Celebrity
    }

    /**
     * Local mode enum that the four-argument constructor converts by name into
     * FavoriteModifyActivity.MODE. Each constant name here must also exist there, or valueOf
     * throws IllegalArgumentException.
     */
    public enum MODE{
        Insert,Modify,Delete
    }
    /**
     * Event for a person. mode and linkData stay null.
     */
    public QuickListEvent(FAVORITE_TYPE type, int position, FavoritePeopleData peopleData) {
        this.type = type;
        this.position = position;
        this.peopleData = peopleData;
    }

    public QuickListEvent(FAVORITE_TYPE type, int position, MODE mode, LinkData linkData) {
        this.type = type;
        this.position = position;
        // A null mode throws NullPointerException on mode.name().
        this.mode = FavoriteModifyActivity.MODE.valueOf(mode.name());
        this.linkData = linkData;
    }

    /**
     * Quick link inserted by the modify screen: the link is the first one the insert answered.
     */
    public QuickListEvent(FavoritePeopleData peopleData, FavoriteModifyActivity.MODE mode) {
        this.type = FAVORITE_TYPE.QuickList;
        // -1 marks an event that is not tied to an existing row.
        this.position = -1;
        this.peopleData = peopleData;
        this.mode = mode;
        // linkData is null when the people data has no link list or an empty one. peopleData
        // itself must not be null here.
        this.linkData = peopleData.linkList != null && !peopleData.linkList.isEmpty() ? peopleData.linkList.get(0) : null;
    }

    /**
     * Quick link edited by the modify screen at the given row.
     */
    public QuickListEvent(LinkData linkData, FavoriteModifyActivity.MODE mode, int position) {
        // peopleData stays null for this event.
        this.type = FAVORITE_TYPE.QuickList;
        this.position = position;
        this.mode = mode;
        this.linkData = linkData;
    }
    public LinkData getLinkData() {
        return linkData;
    }

    public FavoritePeopleData getPeopleData() {
        return peopleData;
    }
    public int getPosition() {
        return position;
    }
}
