/*
 * Wraps a bound music player service in one shared object that screens can share. The first bind
 * starts and binds the service. Later binds add a listener, and if the connection is already up,
 * that listener is told at once. The connection callback stores the remote interface in a static
 * field and registers a service callback. That callback caches the position, duration, state and
 * index, and fans each event out to all listeners. Most control methods forward to the service
 * when it is connected and return a default or swallow the RemoteException otherwise. Unbinding
 * the last listener unbinds the service and drops the shared instance.
 */
package com.weldedex.minihompy.bgm.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import timber.log.Timber;

/**
 * ICyBGMMediaPlayerService를 실행시키는 wrapper 클래스
 */

public class CyBGMMediaPlayerWrapper {

    final public int LIMIT_USER_LIST = 10;

    /**
     * This is the shared wrapper. It is null until the first bind, and it is reset to null when
     * the last listener unbinds.
     */
    private static CyBGMMediaPlayerWrapper instance = null;
    private Context context = null;

    /**
     * This field is static, so it outlives any single wrapper instance. It is set only by
     * onServiceConnected and cleared only by onServiceDisconnected; unbind does not reset it.
     */
    private static ICyBGMMediaPlayerService playService = null; // service 객체

    private int currentDuration; // player의 현재 시간
    private int maxDuration; // duration
    /**
     * This holds the last index read from the service. getCurrentDataSongIndex and preparePlayer
     * refresh it, so it may be stale while the service is disconnected.
     */
    int playIndex = 0; // 현재 실행중인 Music의 index
    /**
     * This holds the last state code pushed by the service through preparePlayer or updatePlayer.
     * It is 0 before the first push.
     */
    private int playerState = 0; // 플레이어의 상태
    /**
     * This is true between onServiceConnected and onServiceDisconnected. bind uses it to decide
     * whether a newly added listener can be notified at once, and unbind uses it to decide whether
     * unbindService is needed.
     */
    private boolean bindingService = false;

    /**
     * This is a static map keyed by tid, and its insertion order matters. getPlayIndexByLinkCode
     * adds up item counts in that order to turn a position inside one set into a position in the
     * combined list.
     */
    private static Map<String, CyBGMDataSet> bgmDataSetMap = new LinkedHashMap<>();

    /**
     * These are the listeners that receive every service event. When this list becomes empty,
     * unbind tears down the binding.
     */
    private ArrayList<ApiCallback> callbacks = new ArrayList<>();

    // RW Lock
    private final ReentrantReadWriteLock lock;

    /**
     * On the first call, the constructor starts and binds the service, and the listener is
     * notified later by BindConnection. On later calls, the listener is only appended, and it gets
     * onServiceConnected right away if the binding is already up. The context of later calls is
     * ignored.
     */
    public static CyBGMMediaPlayerWrapper bind(Context context, ApiCallback lsn) {
        if (instance == null) {
            instance = new CyBGMMediaPlayerWrapper(context, lsn);
        } else {
            if (null != lsn) {
                instance.callbacks.add(lsn);
                if (instance.bindingService) {
                    lsn.onServiceConnected(instance);
                }
            }
        }
        return instance;
    }

    /**
     * The listener is told it is disconnected before it is removed. Only when no listeners remain
     * is the binding released and the shared instance cleared, so the next bind creates a new
     * wrapper and a new binding.
     */
    public void unbind(ApiCallback lsn) {
        if (null != lsn) {
            lsn.onServiceDisconnected();
            callbacks.remove(lsn);
        }

        if (callbacks.isEmpty() && instance != null) {
            if (bindingService) {
                try {
                    context.unbindService(connection);
                } catch (Exception e) {
                    Timber.w("unbind(): failed to unbind, %s",e);
                }
            }
            instance = null;
        }
    }

    public static ICyBGMMediaPlayerService getPlayService() {
        return playService;
    }

    public void setRepeatMode(int mode) {
        try {
            if (playService != null) {
                playService.setRepeat(mode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 플레이 상태 가져 오기
     */
    public int getPlayerState() {
        return playerState;
    }

    /**
     *   서비스에서 현재 선곡된 인덱스 값을 가져온다.
     *   서비스가 없으면 마지막으로 알려진 값을 전달 한다.
     * */
    public int getCurrentDataSongIndex() {
        try {
            if( playService != null ) {
                playIndex = playService.getCurrentDataSongIndex();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return playIndex;
    }

    /**
     * The cast holds because the static map is always created as a LinkedHashMap.
     */
    public static LinkedHashMap<String, CyBGMDataSet> getBGMDataSetMap(){
        return (LinkedHashMap<String, CyBGMDataSet>) bgmDataSetMap;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public int getCurrentDuration() {
        return currentDuration;
    }

    public boolean isBindingService() {
        return bindingService;
    }

    /**
     * 플레이어가 동작중인지 검사
     */
    public boolean isPlaying() {
        try {
            if (playService == null) {
                return false;
            }
            return playService.isPlaying();
        } catch (RemoteException e) {
            Timber.e(e);
        }
        return false;
    }

    public int getPlayListItemCount() throws RemoteException {
        if (playService != null) {
            return playService.getPlayListItemCount();
        }
        return 0;
    }

    /**
     * 선곡
     * @param index 리스트에서 가져올 곡의 순서
     * @return 성공 여부 true : 성공
     */
    public boolean goPlay(int index) throws RemoteException {
        if (playService != null) {
            return playService.goPlay(index);
        }
        return false;
    }

    /**
     * 플레이어가 멈춰있을시 실행
     */
    public boolean play() throws RemoteException {
        if (playService != null) {
            return playService.play();
        }
        return false;
    }

    /**
     * Stops the music and lets go of the service: every listener is told it is disconnected and
     * the service is unbound.
     */
    public void release() {
        stop();
        // The loop runs over a copy because unbind removes each listener from callbacks, and
        // removing from the list being iterated would throw ConcurrentModificationException. The
        // last unbind releases the binding.
        for (ApiCallback lsn : new ArrayList<>(callbacks)) {
            unbind(lsn);
        }
    }

    /**
     * 플레이어 멈춤
     */
    public boolean stop() {
        try {
            if (playService != null) {
                return playService.stop();
            }
        } catch (RemoteException e) {
            Timber.e(e);
        }
        return false;
    }

    /**
     * 플레이어 일시 멈춤
     */
    public boolean pause() {
        try {
            if (playService != null) {
                return playService.pause();
            }
        } catch (RemoteException e) {
            Timber.e(e);
        }
        return false;
    }

    /**
     * 이전곡 선곡
     */
    public boolean goPrev() throws RemoteException {
        if (playService != null) {
            return playService.goPrev();
        }
        return false;
    }

    /**
     * 다음곡 선곡
     */
    public boolean goNext() throws RemoteException {
        if (playService != null) {
            return playService.goNext();
        }
        return false;
    }

    /**
     * 셔플 사용 여부
     */
    public boolean isShuffle() throws RemoteException {
        if (playService != null) {
            return playService.isShuffle();
        }
        // Unlike the other queries, this one throws RemoteException when the service is not
        // connected instead of returning a default.
        throw new RemoteException();
    }

    public void setIsShuffle(boolean isShuffle) throws RemoteException {
        if (playService != null) {
            playService.setIsShuffle(isShuffle);
        }
    }

    /**
     * 다음 반복모드 선택
     */
    public void setNextRepeatMode() throws RemoteException {
        if (playService != null) {
            playService.setNextRepeatMode();
        }
    }

    /**
     * 반복 모드 가져 오기
     */
    public int getRepeatMode() throws RemoteException {
        if (playService != null) {
            return playService.getRepeat();
        }
        return 0;
    }

    /**
     * 플레이 일시 중지 여부확인
     */
    public boolean isPause() {
        if (playService == null)
            return false;
        try {
            return playService.isPause();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Seek to
     */
    public void seekTo(int sec) {
        if (playService != null) {
            try {
                playService.seekTo(sec);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 셔플
     */
    public void shuffle()throws RemoteException {
        // This reads the whole data set from the service, shuffles its item list in place, and
        // sends the set back, so the new order takes effect only through that final setBGMData
        // call.
        if (playService != null) {
            CyBGMDataSet dataSet = playService.getBGMData();
            ArrayList<CyBGMDataSet.BGMItem> list = dataSet.getItemList();
            Collections.shuffle(list);
            dataSet.setItemList(list);

            playService.setBGMData(dataSet);
        }
    }

    /**
     * 현재 플레이 인덱스 값 설정하기
     * @param index
     */
    public void setCurrentDataSong(int index) throws RemoteException {
        if (playService != null) {
            playService.setCurrentDataSong(index);
        }
    }

    public boolean isExistHpId(String hpId){
        return bgmDataSetMap.containsKey(hpId);
    }


    public void setBGMData(Context context, CyBGMDataSet cyBGMDataSet){

        try {
            if (playService != null) {
                playService.setBGMData(cyBGMDataSet);
            }
        } catch (RemoteException e) {
            Timber.e(e, "setBGMData");
        } catch(IllegalArgumentException e){
            Timber.e(e, "setBGMData");
        }
    }



    public String getLinkCodeByPlayIndex(){

        String linkCode = "";
        // The index is refreshed from the service first. The link code is then read from the
        // service's current data set at that index, and the result stays "" when the service is
        // not connected.
        int currentIndex = getCurrentDataSongIndex();
        try {
            if (playService != null) {
                CyBGMDataSet tmpBgmDataSet = playService.getBGMData();
                linkCode = tmpBgmDataSet.itemList.get(currentIndex).get("LINK_CODE");
            }
        }catch(RemoteException e){
            e.printStackTrace();
        }

        return linkCode;
    }

    /**
     * This maps a link code in one tid's set to a position in the combined list by adding the item
     * counts of the sets that come before it in map order. For example, with sets A (3 items) and
     * B (4 items) in that order, a code at position 2 of B gives 3 + 2 = 5. Sets after currentTid
     * are never reached, because the method returns inside currentTid's loop.
     */
    public int getPlayIndexByLinkCode(String currentTid, String linkCode){

        int totalCount = 0;

        if(bgmDataSetMap.containsKey(currentTid)){

            Set<String> keys = bgmDataSetMap.keySet();
            for (String key : keys) {

                CyBGMDataSet dataSet = bgmDataSetMap.get(key);
                if (!key.equals(currentTid)){
                    totalCount += dataSet.getItemCount();
                    Timber.d("totalCount======>" + totalCount);
                    continue;
                }

                for (int i=0; i<dataSet.getItemCount(); i++) {

                    CyBGMDataSet.BGMItem item = dataSet.getItem(i);
                    if (item.get("LINK_CODE").equals(linkCode)) {
                        Timber.d(" linkCode .... i:" + i + " /totalCount:"+(i + totalCount));
                        return (i + totalCount);
                    }
                }
            }
        }
        // Returning 0 for an unknown tid or a missing code gives the same result as a match on the
        // first item.
        return  0;
    }

    /**
     * BGM 리스트를 담고있는 CyBGMDataSet객채 가져오기
     */
    public CyBGMDataSet getBGMData() {
        if (playService == null) {
            return null;
        }
        try {
            return playService.getBGMData();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }


    public void addBGMData(CyBGMDataSet addCyBGMDataSet) {
        if (playService == null) return;

        try {
            CyBGMDataSet rtnCyBGMDataSet = playService.getBGMData();

            for (int i = 0; i < addCyBGMDataSet.getItemCount(); i++) {
                // Each incoming item goes through addItemNoDuplication, so repeated items are
                // skipped. The merged set then replaces the service's set in a single call.
                rtnCyBGMDataSet.addItemNoDuplication(addCyBGMDataSet.getItem(i)) ;
            }

            playService.setBGMData(rtnCyBGMDataSet);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    public int getCurrentBGMTotalCount(){
        // This requires a connected service, because getBGMData returns null otherwise.
        return getBGMData().getItemCount();
    }

    public CyBGMDataSet getBGMDataByTid(String tid){

        if(bgmDataSetMap.containsKey(tid)){
            return bgmDataSetMap.get(tid);
        }
        return null;
    }

    private CyBGMMediaPlayerWrapper(Context context, ApiCallback lsn) {
        if (null != lsn) {
            callbacks.add(lsn);
        }
        this.context = context;

        lock = new ReentrantReadWriteLock();

        // The service is addressed by class name inside this package. It is started before it is
        // bound, so it keeps running after unbindService until it is stopped. BIND_AUTO_CREATE
        // creates it if it is not running yet.
        Intent intent = new Intent();
        intent.setClassName(this.context.getPackageName(), "com.weldedex.minihompy.bgm.service.CyBGMMediaPlayerService");
        this.context.startService(intent);

        this.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void unregisterCallback() {
        try {
            if (playService != null) {
                playService.unregisterCallback(serviceCallback);
            }
        } catch (RemoteException e) {
            Timber.e(e.getMessage());
        }
    }

    private ServiceConnection connection = new BindConnection();

    class BindConnection implements ServiceConnection {

        public void onServiceConnected(ComponentName name, IBinder service) {

            Timber.d("onServiceConnected.................");

            // bindingService is set before registerCallback, so it stays true even if registration
            // throws. Listeners are notified only after the interface is stored, so they can call
            // control methods at once.
            playService = ICyBGMMediaPlayerService.Stub.asInterface(service);
            try {
                bindingService = true;
                playService.registerCallback(serviceCallback);
            } catch (RemoteException e) {
                Timber.e(e, "onServiceConnected");
            }
            for (ApiCallback lsn : callbacks) {
                lsn.onServiceConnected(CyBGMMediaPlayerWrapper.this);
            }
        }
        public void onServiceDisconnected(ComponentName name) {
            // Clearing playService makes every forwarding method return its default until the
            // service reconnects.
            playService = null;
            bindingService = false;
            for (ApiCallback lsn : callbacks) {
                lsn.onServiceDisconnected();
            }
        }
    }

    /**
     * The service calls this object. Each event updates the cached fields where relevant and is
     * then forwarded to every listener in order of registration.
     */
    private ICyBGMMediaPlayerServiceCallback serviceCallback = new ICyBGMMediaPlayerServiceCallback.Stub() {
        @Override
        public void updateCurrentPosition(int currentDuration, int maxDuration) {
            CyBGMMediaPlayerWrapper.this.maxDuration = maxDuration;
            CyBGMMediaPlayerWrapper.this.currentDuration = currentDuration;
            for (ApiCallback lsn : callbacks) {
                lsn.updateCurrentPosition(currentDuration, maxDuration);
            }
        }

        @Override
        public void onChangedShuffleMode(boolean isShuffle) {
            for (ApiCallback lsn : callbacks) {
                lsn.onChangedShuffleMode(isShuffle);
            }
        }

        @Override
        public void onChangedRepeatMode(int repeatMode) {
            for (ApiCallback lsn : callbacks) {
                lsn.onChangedRepeatMode(repeatMode);
            }
        }

        @Override
        public void preparePlayer(int i) throws RemoteException {

            // The service is queried again here to keep playIndex current. State codes other than
            // 9001 and 9002 are stored in playerState but reach no listener.
            playIndex = playService.getCurrentDataSongIndex();
            playerState = i;

            // 9001: 준비 중, 9002: 준비 완료
            if (i == 9001) {
                for (ApiCallback lsn : callbacks) {
                    lsn.preparePlayer(i);
                }
            } else if (i == 9002) {
                for (ApiCallback lsn : callbacks) {
                    lsn.preparedPlayer(i);
                }
            }
        }

        @Override
        public void completePlay() throws RemoteException {
            for (ApiCallback lsn : callbacks) {
                lsn.completePlay();
            }
        }

        @Override
        public void updatePlayer(int i) throws RemoteException {
            playerState = i;
            for (ApiCallback lsn : callbacks) {
                lsn.updatePlayer(i);
            }
        }

        @Override
        public void errorPlayer() throws RemoteException {
            for (ApiCallback lsn : callbacks) {
                lsn.errorPlayer();
            }
        }

    };

    public static interface ApiCallback {
        /**
         * 플레이어 진행사항
         */
        public void updateCurrentPosition(int currentDuration, int maxDuration);
        /**
         * 셔플 변경값 받음
         */
        public void onChangedShuffleMode(boolean isShuffle);
        /**
         * 반복 설정값 받음
         */
        public void onChangedRepeatMode(int repeatMode);
        /**
         * 플레이어 준비 중
         */
        public void preparePlayer(int i);
        /**
         * 플레이어 준비 완료
         */
        public void preparedPlayer(int i);
        /**
         * 플레이어 실행 완료
         */
        public void completePlay();
        /**
         * 플레이어 상태 변경
         */
        public void updatePlayer(int i);
        /**
         * 플레이어 에러
         */
        public void errorPlayer();
        /**
         * wrapper binding complete
         */
        public void onServiceConnected(CyBGMMediaPlayerWrapper wrapper);
        /**
         * wrapper unbinding
         */
        public void onServiceDisconnected();
    }

    public int getCurrentPosition(){
        int ret = 0;
        try {
            // Position and duration are reported as 0 unless the player is playing, so a paused
            // player shows 0. Any exception, not only RemoteException, also gives 0.
            if( playService != null && playService.isPlaying() ) {
                ret = playService.getCurrentPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public CyBGMDataSet.BGMItem getCurrentPlayBGMItem(){
        int currentIndex = getCurrentDataSongIndex();
        // This requires a connected service and a valid current index, because getBGMData returns
        // null when there is no service.
        return getBGMData().getItem(currentIndex);
    }

    public int getDuration(){
        int ret = 0;
        try {
            if( playService != null && playService.isPlaying() ) {
                ret = playService.getDuration();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
