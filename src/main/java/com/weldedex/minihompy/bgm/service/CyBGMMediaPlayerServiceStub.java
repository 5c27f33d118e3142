/*
 * Hands clients a binder through which they control a music player service and read its state.
 * Every method follows the same pattern: it fetches the service from a weak reference, returns a
 * fixed default if the service has been collected, and otherwise forwards the call. No state is
 * kept here apart from that reference, so the results always come from the service at the moment
 * of the call. The defaults are chosen per method, and callers must cope with them when the
 * service is gone.
 */
package com.weldedex.minihompy.bgm.service;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * Service Access Object.
 * Service에 접근하여 멤버 변수를 조작하는 역할을 한다.
 */

public class CyBGMMediaPlayerServiceStub extends ICyBGMMediaPlayerService.Stub {

    /**
     * A weak reference keeps this stub from holding the service in memory. A client can keep a
     * binder after the service object has been garbage-collected, and from then on every call
     * falls back to its default.
     */
    private WeakReference<CyBGMMediaPlayerService> serviceRef;

    /**
     * This constructor is package-private, so only code in this package can build a stub around a
     * service.
     */
    CyBGMMediaPlayerServiceStub(CyBGMMediaPlayerService service) {
        serviceRef = new WeakReference<CyBGMMediaPlayerService>(service);
    }

    @Override
    public int getCurrentPosition() {
        CyBGMMediaPlayerService service = serviceRef.get();
        // When the service is gone, a position of 0 is returned instead of an error, so a caller
        // cannot tell "no service" from "at the start".
        if (service == null) return 0;
        return service.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        CyBGMMediaPlayerService service = serviceRef.get();
        if (service == null) return 0;
        return service.getDuration();
    }

    @Override
    public boolean isPlaying() {
        CyBGMMediaPlayerService service = serviceRef.get();
        if (service == null) return false;
        return service.isPlaying();
    }

    @Override
    public boolean isPause() {
        CyBGMMediaPlayerService service = serviceRef.get();
        // Unlike the other boolean queries, this one reports true (paused) when the service is
        // gone. Callers therefore see a missing service as paused, not as playing.
        if (service == null) return true;
        return service.isPause();
    }

    @Override
    public boolean play() {
        CyBGMMediaPlayerService service = serviceRef.get();
        if (service == null) return false;
        return service.play();
    }

    @Override
    public boolean goPlay(int index) {
        CyBGMMediaPlayerService service = serviceRef.get();
        if (service == null) return false;
        // goPlay is routed to the service's indexed play overload, not to a method of its own.
        return service.play(index);
    }

    @Override
    public boolean goNext() {
        CyBGMMediaPlayerService service = serviceRef.get();
        if (service == null) return false;
        return service.goNext();
    }

    @Override
    public boolean goPrev() {
        CyBGMMediaPlayerService service = serviceRef.get();
        if (service == null) return false;
        return service.goPrev();
    }

    @Override
    public boolean pause() {
        CyBGMMediaPlayerService service = serviceRef.get();
        if (service == null) return false;
        return service.pause();
    }

    @Override
    public boolean stop() {
        CyBGMMediaPlayerService service = serviceRef.get();
        if (service == null) return false;
        // The remote stop always calls the service's stop with false; the argument cannot be set
        // from the client side.
        return service.stop(false);
    }

    @Override
    public void seekTo(int i) {
        CyBGMMediaPlayerService service = serviceRef.get();
        if (service == null) return;
        service.seekTo(i);
    }

    @Override
    public int getCurrentDataSongIndex() {
        CyBGMMediaPlayerService service = serviceRef.get();
        // The index comes straight from the service's currentIndex field, not from a getter. A
        // return of -1 means there is no service and must not be used as a list position.
        if (service == null) return -1;
        return  service.currentIndex;
    }

    @Override
    public DataSong getCurrentDataSong() {
        CyBGMMediaPlayerService service = serviceRef.get();
        if (service == null) return null;
        return  service.getCurrentDataSong();
    }

    @Override
    public void setCurrentDataSong(int index) {
        CyBGMMediaPlayerService service = serviceRef.get();
        if (service == null) return;
        service.setCurrentDataSong(index);
    }

    @Override
    public int getStatePlayList() {
        CyBGMMediaPlayerService service = serviceRef.get();
        if (service == null) return 0;
        return service.getStatePlayList();
    }

    @Override
    public void setRepeat(int rpt) {
        CyBGMMediaPlayerService service = serviceRef.get();
        if (service == null) return;
        service.setRepeatMode(rpt);
    }

    @Override
    public int getRepeat() {
        CyBGMMediaPlayerService service = serviceRef.get();
        if (service == null) return 0;
        return service.getRepeatMode();
    }

    @Override
    public void setNextRepeatMode() {
        CyBGMMediaPlayerService service = serviceRef.get();
        if (service == null) return;
        service.setNextRepeatMode();
    }

    @Override
    public int getPlayListItemCount() {
        CyBGMMediaPlayerService service = serviceRef.get();
        if (service == null) return 0;
        return service.getPlayListItemCount();
    }

    @Override
    public int getCurrentBufferPosition() {
        CyBGMMediaPlayerService service = serviceRef.get();
        if (service == null) return 0;
        return service.getCurrentBufferPosition();
    }

    @Override
    public void registerCallback(ICyBGMMediaPlayerServiceCallback callback) {
        CyBGMMediaPlayerService service = serviceRef.get();
        // A null callback is dropped silently, so registering null neither fails nor adds
        // anything.
        if (service == null || callback == null) return;
        service.callbackList.register(callback);
    }

    @Override
    public void unregisterCallback(ICyBGMMediaPlayerServiceCallback callback) {
        CyBGMMediaPlayerService service = serviceRef.get();
        if (service == null || callback == null) return;
        service.callbackList.unregister(callback);
    }

    @Override
    public int getPlayerState() {
        CyBGMMediaPlayerService service = serviceRef.get();
        if (service == null) return 0;
        return service.getPlayerState();
    }

    @Override
    public void setPlayListData(List<DataSong> datas) {
        CyBGMMediaPlayerService service = serviceRef.get();
        if (service == null) return;
        // The list is cast to LinkedList before it is passed on, so callers must supply a
        // LinkedList; any other List implementation throws ClassCastException here.
        service.setPlayListData((LinkedList<DataSong>)datas);
    }

    @Override
    public void setUserData(String tid, String device_id, String hpid, String hpName, String expire_date) {
        CyBGMMediaPlayerService service = serviceRef.get();
        if (service == null) return;
        service.setUserData(tid, device_id, hpid, hpName, expire_date);
    }

    @Override
    public String getTid() {
        CyBGMMediaPlayerService service = serviceRef.get();
        if (service == null) return null;
        return service.getTid();
    }

    @Override
    public String getHpId() {
        CyBGMMediaPlayerService service = serviceRef.get();
        if (service == null) return null;
        return service.getHpId();
    }

    @Override
    public String getHpGb() {
        CyBGMMediaPlayerService service = serviceRef.get();
        if (service == null) return null;
        return service.getHpGb();
    }

    @Override
    public String getLinkCode() {
        CyBGMMediaPlayerService service = serviceRef.get();
        // With no service this returns an empty string, not the null the other string getters
        // return, so callers can compare the result without a null check.
        if (service == null) return "";
        return service.getLinkCode();
    }

    @Override
    public List<DataSong> getPlayListData() {
        CyBGMMediaPlayerService service = serviceRef.get();
        // A new empty list is returned when the service is gone, so callers can iterate the result
        // without checking for null.
        if (service == null) return new LinkedList<>();
        return service.getPlayListData();
    }

    @Override
    public String getMr_yn() {
        CyBGMMediaPlayerService service = serviceRef.get();
        if (service == null) return null;
        return service.getMr_yn();
    }

    @Override
    public String getPexpire_date() {
        CyBGMMediaPlayerService service = serviceRef.get();
        if (service == null) return null;
        return service.getPexpire_date();
    }

    @Override
    public String getHpName() {
        CyBGMMediaPlayerService service = serviceRef.get();
        if (service == null) return null;
        return service.getHpName();
    }

    @Override
    public boolean isMySong() {
        CyBGMMediaPlayerService service = serviceRef.get();
        if (service == null) return false;
        return service.isMySong();
    }

    @Override
    public void setMySong(boolean isMySong) {
        CyBGMMediaPlayerService service = serviceRef.get();
        if (service == null) return;
        service.setMySong(isMySong);
    }

    @Override
    public boolean isShuffle() {
        CyBGMMediaPlayerService service = serviceRef.get();
        if (service == null) return false;
        return service.isShuffle();
    }

    @Override
    public void setIsShuffle(boolean val) {
        CyBGMMediaPlayerService service = serviceRef.get();
        if (service == null) return;
        service.setIsShuffle(val);
    }

    @Override
    public void setBGMData(CyBGMDataSet cyBGMDataSet) {
        CyBGMMediaPlayerService service = serviceRef.get();
        if (service == null) return;
        service.setBGMData(cyBGMDataSet);
    }
    @Override
    public CyBGMDataSet getBGMData() {
        CyBGMMediaPlayerService service = serviceRef.get();
        if (service == null) return null;
        return service.getBGMData();
    }

    @Override
    public void setMySongBGMData(CyBGMDataSet cyBGMDataSet) {
        CyBGMMediaPlayerService service = serviceRef.get();
        if (service == null) return;
        service.setMySongBGMData(cyBGMDataSet);
    }

    @Override
    public CyBGMDataSet getMySongBGMData() {
        CyBGMMediaPlayerService service = serviceRef.get();
        if (service == null) return null;
        return service.getMySongBGMData();
    }
}
