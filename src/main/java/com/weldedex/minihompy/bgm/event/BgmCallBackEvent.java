/*
 * Wraps one int player status that is meant to hold one of the eight constants below. The
 * constructor and setter accept any int without checking it against them.
 */
package com.weldedex.minihompy.bgm.event;

public class BgmCallBackEvent {

    public static final int ONSERVICE_CONNECTED=0;
    public static final int ONSERVICE_DISCONNECTED=1;
    public static final int UPDATE_CURRENT_POSITION=2;
    public static final int PREPARE_PLAYER=3;
    public static final int PREPARED_PLAYER=4;
    public static final int UPDATE_PLAYER=5;
    public static final int COMPLETE_PLAY=6;
    public static final int ERROR_PLAYER=7;

    private int playerStatus;

    public BgmCallBackEvent(int playerStatus) {
        this.playerStatus = playerStatus;
    }

    public int getPlayerStatus() {
        return playerStatus;
    }

    public void setPlayerStatus(int playerStatus) {
        this.playerStatus = playerStatus;
    }
}
