/*
 * Has no fields, so an instance carries nothing but its type.
 */
package com.weldedex.minihompy.bgm.event;

public class GoToBGMPlayListEditEvent {

    public GoToBGMPlayListEditEvent() {

    }

}
