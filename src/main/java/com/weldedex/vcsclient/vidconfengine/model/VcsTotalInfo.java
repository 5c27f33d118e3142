/*
 * Mutable, serializable holder that a face chat request is built from and that collects the
 * server's answers. setData fills the connection and session fields and parses the seat string,
 * while the seat detail table grows on demand as seats are described. The seat flags and the
 * detail table are separate arrays, and the length of the flags sizes the detail table when it is
 * first made. getFaceChatEnable is worked out from the flags on every call and is never stored.
 */
package com.weldedex.vcsclient.vidconfengine.model;

import java.io.Serializable;

/**
 * Everything a face chat request needs: the room (session) number, the VCS server address, the
 * member's device key and token, the session type, the seat table (one flag per seat, true when
 * taken), the seat this member holds (-1 for none) and what each seat shows.
 */
public class VcsTotalInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String roomNo;
    private String ip;
    private int port;
    private String deviceKey;
    private String token;
    private int sessionType;
    /**
     * Boxed Booleans, so an entry can be null when an array is passed in directly;
     * getFaceChatEnable treats null as a free seat.
     */
    private Boolean[] positionInfo;
    /**
     * Stays -1 until a seat is assigned; 0 is a real seat index.
     */
    private int joinPosition = -1;
    private VcsPositionDetailInfo[] positionDetailInfos;

    /**
     * Goes through the setters, so the seat string is parsed exactly as setPositionInfo(String)
     * parses it; joinPosition and the seat details are left untouched.
     */
    public void setData(String roomNo, String ip, int port, String deviceKey, String token,
            String positionInfo, int sessionType) {
        setRoomNo(roomNo);
        setIp(ip);
        setPort(port);
        setDeviceKey(deviceKey);
        setToken(token);
        setPositionInfo(positionInfo);
        setSessionType(sessionType);
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public Boolean[] getPositionInfo() {
        return positionInfo;
    }

    /**
     * Reads the seat string of the server, one character per seat: '1' (or 'Y'/'T') is taken,
     * anything else is free; "1001" gives {true, false, false, true}. Null clears the table.
     */
    public void setPositionInfo(String positionInfo) {
        if (positionInfo == null) {
            this.positionInfo = null;
            return;
        }
        // The length follows the string, so an empty string gives an empty table rather than null,
        // and getFaceChatEnable then returns false.
        Boolean[] seats = new Boolean[positionInfo.length()];
        for (int i = 0; i < seats.length; i++) {
            char c = positionInfo.charAt(i);
            // Only the letter forms ignore case; for example "Yn0t" gives {true, false, false,
            // true}.
            seats[i] = c == '1' || c == 'Y' || c == 'y' || c == 'T' || c == 't';
        }
        this.positionInfo = seats;
    }

    /**
     * The array is stored as given, without a copy, so later changes to the caller's array show
     * through here.
     */
    public void setPositionInfo(Boolean[] positionInfo) {
        this.positionInfo = positionInfo;
    }

    public int getJoinPosition() {
        return joinPosition;
    }

    public void setJoinPosition(int joinPosition) {
        this.joinPosition = joinPosition;
    }

    public VcsPositionDetailInfo[] getPositionDetailInfos() {
        return positionDetailInfos;
    }

    public void setPositionDetailInfos(VcsPositionDetailInfo[] positionDetailInfos) {
        this.positionDetailInfos = positionDetailInfos;
    }

    /**
     * Replaces what one seat shows; the table is made (4 seats, or the seat table's size) when
     * there is none yet.
     */
    public void setPositionDetailInfo(int position, VcsPositionDetailInfo info) {
        // The table grows when there is none or the position lies past its end; a negative
        // position reaches the store below unchanged and throws there.
        if (positionDetailInfos == null || positionDetailInfos.length <= position) {
            // The size is the larger of position + 1 and the seat count, or 4 without flags:
            // position 5 with six flags gives 6, and position 1 with no flags gives 4.
            int size = Math.max(position + 1, positionInfo != null ? positionInfo.length : 4);
            VcsPositionDetailInfo[] table = new VcsPositionDetailInfo[size];
            if (positionDetailInfos != null) {
                // Existing seat details keep their indexes, and new slots start null.
                System.arraycopy(positionDetailInfos, 0, table, 0, positionDetailInfos.length);
            }
            positionDetailInfos = table;
        }
        positionDetailInfos[position] = info;
    }

    /**
     * Face chat is on in the room while at least one seat is taken.
     */
    public boolean getFaceChatEnable() {
        if (positionInfo == null) {
            return false;
        }
        for (Boolean seat : positionInfo) {
            // A null entry counts as free instead of throwing on unboxing.
            if (seat != null && seat) {
                return true;
            }
        }
        return false;
    }
}
