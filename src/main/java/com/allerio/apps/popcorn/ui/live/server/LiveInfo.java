/*
 * Holds one live broadcast's settings and state as plain fields with get/set pairs: group, user
 * and class codes, broadcaster and room numbers, location, stream endpoint and quality,
 * viewer-facing URLs, counts and channel list, and flags such as chat status and forced stop. Only
 * ptime is checked: it is clamped to at least 60 on both write and read. Several getters return
 * fixed values and their setters discard the argument, so the title, password, recording, secrecy,
 * widget and app-type values read the same whatever a caller sets. The viewer device number comes
 * from the device model rather than from a field.
 */
package com.allerio.apps.popcorn.ui.live.server;

import android.os.Build;

import com.allerio.apps.popcorn.ui.live.vo.ChannelVO;

import java.util.List;

@SuppressWarnings("MagicConstant")
public class LiveInfo
{
    /**
     * getClass() gives the runtime type, so a subclass records its own simple name here.
     */
    private String simpleClassName;
    /**
     * These are the defaults until a setter runs; the setters store any string as given, including
     * null.
     */
    private String groupType = "N";
    private String userType = "B";
    private String broadcastClass = "C";
    private int broadcasterUserNo;
    private int roomNo = 0;
    /**
     * Final, so the app type code cannot change after construction.
     */
    private final String appTypeCode = "3";
    private String broadcastType = "1";
    private String tag = "";

    /**
     * Both flags start as "N"; the setters do not check that the new value is "Y" or "N".
     */
    private String adultYN = "N";
    private String channelYN = "N";
    /**
     * The coordinates stay 0.0 until their setters run, and values are stored as given, with no
     * range check.
     */
    private double latitude = 0.00D;
    private double longitude = 0.00D;
    private double altitude = 0.00D;
    private int broadcastNo = 0;


    /**
     * These start as empty strings, so their getters return "" rather than null unless null is set
     * explicitly.
     */
    private String qualityLevel = "";
    private String broadcastID = "";
    /**
     * The default endpoint stays in use until setBroadcastDomain or setBroadcastPort replaces it.
     */
    private String broadcastDomain = "rts.allerio.com";
    private int broadcastPort = 4000;

    /**
     * This raw value is 0 until setPtime runs; read it through getPtime, which applies the floor
     * of 60.
     */
    private int ptime;

    /**
     * The fields from here through bandwidthType, except viewerCount and nextPoint, have no
     * initializer. They stay null until set, unlike tag and chatStatus, which start as "".
     */
    private String viewerUrl;
    /**
     * An int with no initializer, so getViewerCount returns 0 until setViewerCount is called.
     */
    private int viewerCount;
    private String broadcasterThumNail;
    private String broadcasterName;
    /**
     * Unlike broadcasterName, this starts as "", so getBroadcasterNickName returns "" rather than
     * null before any set.
     */
    private String broadcasterNickName = "";
    private String snsKinds;
    private String shortUrl;
    /**
     * The setter keeps the caller's list reference and the getter hands back the same list, so
     * changes made through either are seen by the other.
     */
    private List<ChannelVO> channelList;
    private int nextPoint = 0;
    private String bandwidthType;
    /**
     * volume has no initializer and reads 0 until setVolume runs.
     */
    private int volume;

    private final int endType = 10;
    /**
     * Stays false until setEnforceBCStop(true) is called; the getter reports the last value set.
     */
    private boolean enforceBCStop;
    private String chatStatus="";


    public LiveInfo()
    {
        simpleClassName = getClass().getSimpleName();
    }

    public String getGroupType()
    {
        return groupType;
    }


    public void setGroupType(String groupType)
    {
        this.groupType = groupType;
    }

    public int getBroadcasterUserNo()
    {
        return broadcasterUserNo;
    }

    public void setBroadcasterUserNo(int broadcasterUserNo)
    {
        this.broadcasterUserNo = broadcasterUserNo;
    }

    public int getRoomNo()
    {
        return roomNo;
    }


    public void setRoomNo(int roomNo)
    {
        this.roomNo = roomNo;
    }


    public String getBroadcastType()
    {
        return broadcastType;
    }


    public void setBroadcastType(String broadcastType)
    {
        this.broadcastType = broadcastType;
    }


    public String getTag()
    {
        return tag;
    }


    public void setTag(String tag)
    {
        this.tag = tag;
    }


    public String getAdultYN()
    {
        return adultYN;
    }


    public void setAdultYN(String adultYN)
    {
        this.adultYN = adultYN;
    }


    public String getChannelYN()
    {
        return channelYN;
    }


    public void setChannelYN(String channelYN)
    {
        this.channelYN = channelYN;
    }


    public double getLatitude()
    {
        return latitude;
    }


    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }


    public double getLongitude()
    {
        return longitude;
    }


    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }


    public double getAltitude()
    {
        return altitude;
    }


    public void setAltitude(double altitude)
    {
        this.altitude = altitude;
    }


    public int getBroadcastNo()
    {
        return broadcastNo;
    }


    public void setBroadcastNo(int broadcastNo)
    {
        this.broadcastNo = broadcastNo;
    }


    public String getBroadcastID()
    {
        return broadcastID;
    }


    public void setBroadcastID(String broadcastID)
    {
        this.broadcastID = broadcastID;
    }


    public String getBroadcastDomain()
    {
        return broadcastDomain;
    }


    public void setBroadcastDomain(String broadcastDomain)
    {
        this.broadcastDomain = broadcastDomain;
    }


    public int getBroadcastPort()
    {
        return broadcastPort;
    }


    public void setBroadcastPort(int broadcastPort)
    {
        this.broadcastPort = broadcastPort;
    }

    /**
     * Clamped here as well as in the setter because the field starts at 0 and never passes through
     * setPtime. Unset, this returns 60; setPtime(90) then gives 90.
     */
    public int getPtime()
    {
        return Math.max(60, ptime);
    }

    /**
     * Values below 60 are raised to 60, so setPtime(30) stores 60. Negative values are raised the
     * same way.
     */
    public void setPtime(int ptime)
    {
        this.ptime = Math.max(60, ptime);
    }


    public String getViewerUrl()
    {
        return viewerUrl;
    }

    public void setViewerUrl(String viewerUrl)
    {
        this.viewerUrl = viewerUrl;
    }

    /**
     * Returns the same fixed code as the broadcaster, so viewers and broadcasters always report
     * app type "3".
     */
    public String getViewerAppType()
    {
        return getBroadcasterAppType();
    }

    /**
     * Build.MODEL is the device model name. Many devices share it, so it does not identify one
     * handset.
     */
    public String getViewerDeviceNo()
    {
        return Build.MODEL;
    }

    /**
     * Always returns "", with no field or setter behind it.
     */
    public String getViewerDeviceKey()
    {
        return "";
    }

    public int getViewerCount()
    {
        return viewerCount;
    }

    public void setViewerCount(int viewerCount)
    {
        this.viewerCount = viewerCount;
    }

    public String getBroadcasterThumNail()
    {
        return broadcasterThumNail;
    }

    public void setBroadcasterThumNail(String broadcasterThumNail)
    {
        this.broadcasterThumNail = broadcasterThumNail;
    }

    public String getBroadcasterName()
    {
        return broadcasterName;
    }

    public void setBroadcasterName(String broadcasterName)
    {
        this.broadcasterName = broadcasterName;
    }

    public String getBroadcasterNickName()
    {
        return broadcasterNickName;
    }

    public void setBroadcasterNickName(String broadcasterNickName)
    {
        this.broadcasterNickName = broadcasterNickName;
    }


    public String getSnsKinds()
    {
        return snsKinds;
    }


    public void setSnsKinds(String snsKinds)
    {
        this.snsKinds = snsKinds;
    }


    public String getShortUrl()
    {
        return shortUrl;
    }


    public void setShortUrl(String shortUrl)
    {
        this.shortUrl = shortUrl;
    }


    public List<ChannelVO> getChannelList()
    {
        return channelList;
    }


    public void setChannelList(List<ChannelVO> channelList)
    {
        this.channelList = channelList;
    }


    public int getNextPoint()
    {
        return nextPoint;
    }


    public void setNextPoint(int nextPoint)
    {
        this.nextPoint = nextPoint;
    }


    /**
     * The setter is spelled setBandWidthType and the getter getBandwidthType, so callers must use
     * each name exactly as written.
     */
    public void setBandWidthType(String bandwidthType)
    {
        this.bandwidthType = bandwidthType;
    }


    public String getBandwidthType()
    {
        return bandwidthType;
    }

    public String getQualityLevel()
    {
        return qualityLevel;
    }

    public void setQualityLevel(String qualityLevel)
    {
        this.qualityLevel = qualityLevel;
    }


    public int getVolume()
    {
        return volume;
    }


    public void setVolume(int volume)
    {
        this.volume = volume;
    }


    public String getChatStatus()
    {
        return chatStatus;
    }


    public void setChatStatus(String chatStatus)
    {
        this.chatStatus = chatStatus;
    }


    public String getUserType()
    {
        return userType;
    }


    public void setUserType(String _userType)
    {
        userType = _userType;
    }


    public void setEnforceBCStop(boolean _enforceBCStop)
    {
        enforceBCStop = _enforceBCStop;
    }

    public boolean getEnforceBCStop()
    {
        return enforceBCStop;
    }


    /**
     * getDefaultTitle and getTitle always return "", and their setters discard the argument, so a
     * title set here is never read back.
     */
    public String getDefaultTitle()
    {
        return "";
    }

    public void setDefaultTitle(String defaultTitle)
    {
    }


    public String getTitle()
    {
        return "";
    }

    public void setTitle(String tilte)
    {
    }


    /**
     * Backed by the final field appTypeCode, so this always returns "3" whatever is passed to
     * setBroadcasterAppType.
     */
    public String getBroadcasterAppType()
    {
        return appTypeCode;
    }

    /**
     * Discards its argument, and getBroadcasterAppType keeps returning appTypeCode.
     */
    public void setBroadcasterAppType(String broadcasterAppType)
    {
    }


    /**
     * Discards its argument; no field or getter holds a broadcaster device key.
     */
    public void setBroadcasterDeviceKey(String broadcasterDeviceKey)
    {
    }


    /**
     * Always returns "Y", and setRecYN discards its argument.
     */
    public String getRecYN()
    {
        return "Y";
    }

    public void setRecYN(String recYN)
    {
    }


    /**
     * Always returns "", and setPasswd discards its argument, so this object never holds a
     * password.
     */
    public String getPasswd()
    {
        return "";
    }

    public void setPasswd(String passwd)
    {
    }


    /**
     * Always returns "N", and setSecretYN discards its argument.
     */
    public String getSecretYN()
    {
        return "N";
    }

    public void setSecretYN(String secretYN)
    {
    }


    /**
     * Always 10, because endType is final and has no setter.
     */
    public int getEndType()
    {
        return endType;
    }


    /**
     * Always returns "", and setWidgetSeqs discards its argument.
     */
    public String getWidgetSeqs()
    {
        return "";
    }

    public void setWidgetSeqs(String widgetSeqs)
    {
    }


    /**
     * Always 0. No field backs the viewer user number.
     */
    public int getViewerUserNo()
    {
        return 0;
    }
}
