/*
 * Pairs a CLICK_TYPE with a position; the only constructor overwrites the normal and -1 defaults.
 */
package com.weldedex.minihompy.bgm.event;

public class BGMPlayEvent {
    public CLICK_TYPE type = CLICK_TYPE.normal;
    public int position = -1;

    public BGMPlayEvent(CLICK_TYPE type, int position ) {
        this.type = type;
        this.position = position;
    }

    public enum CLICK_TYPE { normal, prev, next, play, list }
}
