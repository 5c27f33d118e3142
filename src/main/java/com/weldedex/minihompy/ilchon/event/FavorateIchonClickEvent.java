/*
 * Carries a click on a favorite or ilchon row: the kind of action, the row's data and its list
 * position. The type, data and position are all mutable through setters after construction.
 */
package com.weldedex.minihompy.ilchon.event;

import com.weldedex.minihompy.ilchon.data.IlchonListData;

public class FavorateIchonClickEvent {
    /**
     * Values expected in type: TYPE_FAVORATE for the favorite action and TYPE_ILCHON_CLOSE for the
     * close action. Neither the constructor nor setType checks that type is one of these.
     */
    public final static int TYPE_FAVORATE = 0;
    public final static int TYPE_ILCHON_CLOSE = 1;
    private int type;
    private IlchonListData ichonListData;
    private int position;

    public FavorateIchonClickEvent(int type, IlchonListData ichonListData, int position) {
        this.type = type;
        this.ichonListData = ichonListData;
        this.position = position;
    }

    public IlchonListData getIchonListData() {
        return ichonListData;
    }

    public void setIchonListData(IlchonListData ichonListData) {
        this.ichonListData = ichonListData;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
