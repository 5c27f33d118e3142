package com.weldedex.minihompy.ilchon.event;

import com.weldedex.minihompy.ilchon.data.FavoritePeopleData;
import com.weldedex.minihompy.ilchon.data.LinkData;

public class QuickListEvent {

    public FAVORITE_TYPE type;
    private int position;
    private FavoritePeopleData peopleData;
    private LinkData linkData;
    public MODE mode;

    public enum FAVORITE_TYPE{
        People,
        QuickList,
        Celebrity
    }

    public enum MODE{
        Insert,Modify,Delete
    }
    public QuickListEvent(FAVORITE_TYPE type, int position, FavoritePeopleData peopleData) {
        this.type = type;
        this.position = position;
        this.peopleData = peopleData;
    }

    public QuickListEvent(FAVORITE_TYPE type, int position, MODE mode, LinkData linkData) {
        this.type = type;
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
