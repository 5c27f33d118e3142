/*
 * Carries calls on a player interface across process boundaries over Binder, covering 41
 * operations: playback control, playlist and song data, user and BGM settings, repeat and shuffle
 * flags, and callback registration. A service subclasses Stub and implements the abstract methods,
 * and Stub.onTransact decodes each incoming Parcel by its transaction code, calls the matching
 * method and encodes the result into the reply. A client calls Stub.asInterface on the binder it
 * was handed and gets either the service object itself, when both sides share a process, or a
 * RemoteProxy. Each RemoteProxy method writes the interface token and arguments, blocks in
 * transact, then reads an exception header and the result in the same order the stub wrote them.
 */
package com.weldedex.minihompy.bgm.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

/**
 * Every method can throw RemoteException because, through RemoteProxy, each one is a blocking
 * cross-process call that fails if the remote process dies or the transaction cannot be delivered.
 */
public interface ICyBGMMediaPlayerService extends IInterface {

    /**
     * The receiving half of the contract, to be subclassed by the service. It is both the Binder
     * object handed to clients and the implementation of the interface, which is why asBinder
     * returns this and asInterface can return it directly.
     */
    abstract class Stub extends Binder implements ICyBGMMediaPlayerService {

        /**
         * Transaction codes are consecutive offsets from FIRST_CALL_TRANSACTION, running 0 through
         * 40 for 41 operations. The proxy and the stub must agree on every number: if one side
         * inserted or reordered a code, a call would be dispatched to a different method and its
         * arguments read with the wrong layout.
         */
        static final int TRANSACTION_getPlayerState = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getCurrentPosition = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getDuration = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isPlaying = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_isPause = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_play = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_goPlay = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_goPrev = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_goNext = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_pause = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION + 10;
        /**
         * seekTo is one of the few codes whose request carries an argument; the others with
         * arguments are goPlay, setPlayListData, setUserData, the two BGM setters,
         * setCurrentDataSong, setRepeat, setMySong, setIsShuffle and the callback pair.
         */
        static final int TRANSACTION_seekTo = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getCurrentDataSongIndex = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getCurrentDataSong = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_setPlayListData = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_getPlayListData = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_setUserData = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_setBGMData = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_getBGMData = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_setMySongBGMData = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_getMySongBGMData = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_getTid = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_getHpId = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_getHpGb = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_getHpName = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_getLinkCode = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_getMr_yn = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_getPexpire_date = IBinder.FIRST_CALL_TRANSACTION + 27;
        /**
         * setCurrentDataSong takes an int index, while getCurrentDataSong under code 13 returns a
         * whole DataSong object, so the two are not symmetric on the wire.
         */
        static final int TRANSACTION_setCurrentDataSong = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_getStatePlayList = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_getPlayListItemCount = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_setRepeat = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_getRepeat = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_setNextRepeatMode = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_isMySong = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_setMySong = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_isShuffle = IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_setIsShuffle = IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_getCurrentBufferPosition = IBinder.FIRST_CALL_TRANSACTION + 38;
        /**
         * The two callback codes carry a Binder reference rather than plain data, so the service
         * ends up holding a live handle back into the client's process.
         */
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 39;
        /**
         * This is the highest code in use, FIRST_CALL_TRANSACTION + 40; anything above it reaches
         * the default branch in onTransact.
         */
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 40;

        /**
         * Attaching the descriptor is what lets queryLocalInterface on this binder return this
         * object, so same-process callers skip parceling entirely.
         */
        public Stub() {
            this.attachInterface(this, "com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
        }

        /**
         * Turns a raw IBinder, typically the one handed to a client when it binds to the service,
         * into a usable interface object. A null binder gives null, so callers must check the
         * result before use.
         */
        public static ICyBGMMediaPlayerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface returns non-null only when the binder lives in this process and
            // was attached with the same descriptor string, which the constructor does.
            IInterface i = obj.queryLocalInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
            // The local case returns the service object itself, so arguments and results are
            // passed by reference without copying; a list given to setPlayListData in-process is
            // the caller's own list, not a copy.
            if (i != null && i instanceof ICyBGMMediaPlayerService) {
                return (ICyBGMMediaPlayerService) i;
            }
            // For a binder from another process, a new proxy is built on every call; two calls
            // with the same binder yield distinct proxy objects wrapping the same remote binder.
            return new RemoteProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is a platform-reserved code used to ask a binder for its
                // descriptor; it needs no token check and answers with the same string the proxy
                // writes as its token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    return true;
                }
                case TRANSACTION_getPlayerState: {
                    // enforceInterface reads the token the proxy wrote with writeInterfaceToken
                    // and throws SecurityException when it names a different interface, so a
                    // parcel meant for another binder interface is rejected before any argument is
                    // read.
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    int i_getPlayerState = getPlayerState();
                    // The no-exception header must come before the result, because RemoteProxy
                    // calls readException first and only then reads the value; swapping the two
                    // would shift every read on the client side.
                    reply.writeNoException();
                    reply.writeInt(i_getPlayerState);
                    return true;
                }
                case TRANSACTION_getCurrentPosition: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    int i_getCurrentPosition = getCurrentPosition();
                    reply.writeNoException();
                    reply.writeInt(i_getCurrentPosition);
                    return true;
                }
                case TRANSACTION_getDuration: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    int i_getDuration = getDuration();
                    reply.writeNoException();
                    reply.writeInt(i_getDuration);
                    return true;
                }
                case TRANSACTION_isPlaying: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    boolean b_isPlaying = isPlaying();
                    reply.writeNoException();
                    // Booleans cross as ints, 1 for true and 0 for false, and the proxy treats any
                    // nonzero value as true.
                    reply.writeInt((b_isPlaying) ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isPause: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    boolean b_isPause = isPause();
                    reply.writeNoException();
                    reply.writeInt((b_isPause) ? 1 : 0);
                    return true;
                }
                case TRANSACTION_play: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    boolean b_play = play();
                    reply.writeNoException();
                    reply.writeInt((b_play) ? 1 : 0);
                    return true;
                }
                case TRANSACTION_goPlay: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    // The index is read exactly as the caller sent it; no range check happens at
                    // this layer, so an out-of-range value reaches goPlay unchanged.
                    int _arg0 = data.readInt();
                    boolean b_goPlay = goPlay(_arg0);
                    reply.writeNoException();
                    reply.writeInt((b_goPlay) ? 1 : 0);
                    return true;
                }
                case TRANSACTION_goPrev: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    boolean b_goPrev = goPrev();
                    reply.writeNoException();
                    reply.writeInt((b_goPrev) ? 1 : 0);
                    return true;
                }
                case TRANSACTION_goNext: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    boolean b_goNext = goNext();
                    reply.writeNoException();
                    reply.writeInt((b_goNext) ? 1 : 0);
                    return true;
                }
                case TRANSACTION_pause: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    boolean b_pause = pause();
                    reply.writeNoException();
                    reply.writeInt((b_pause) ? 1 : 0);
                    return true;
                }
                case TRANSACTION_stop: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    boolean b_stop = stop();
                    reply.writeNoException();
                    reply.writeInt((b_stop) ? 1 : 0);
                    return true;
                }
                case TRANSACTION_seekTo: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    int _arg0 = data.readInt();
                    // seekTo returns nothing, so the reply holds only the exception header and the
                    // caller learns only whether the call threw.
                    seekTo(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCurrentDataSongIndex: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    int i_getCurrentDataSongIndex = getCurrentDataSongIndex();
                    reply.writeNoException();
                    reply.writeInt(i_getCurrentDataSongIndex);
                    return true;
                }
                case TRANSACTION_getCurrentDataSong: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    DataSong dataSong_getCurrentDataSong = getCurrentDataSong();
                    reply.writeNoException();
                    // A nullable Parcelable is preceded by a marker int: 1 means an object
                    // follows, 0 means null and nothing follows. The proxy reads the marker first
                    // to decide whether to call DataSong.CREATOR.
                    if (dataSong_getCurrentDataSong != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel the object is a return
                        // value, which a Parcelable may use to release resources it no longer
                        // needs once written.
                        dataSong_getCurrentDataSong.writeToParcel(reply,
                                Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_setPlayListData: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    // createTypedArrayList reads the length written by writeTypedList; a length of
                    // -1, written for a null list, gives null here, and otherwise each element is
                    // rebuilt through DataSong.CREATOR into a fresh ArrayList.
                    List<DataSong> _arg0 = data.createTypedArrayList(DataSong.CREATOR);
                    setPlayListData(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPlayListData: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    List<DataSong> l_getPlayListData = getPlayListData();
                    reply.writeNoException();
                    // writeTypedList writes -1 for a null list, so a null playlist on the service
                    // side arrives as null on the client side, not as an empty list.
                    reply.writeTypedList(l_getPlayListData);
                    return true;
                }
                case TRANSACTION_setUserData: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    // The five strings must be read in exactly the order RemoteProxy.setUserData
                    // writes them: userHash, hp_id, hpGb, tid, link_code. Reordering either side
                    // would silently swap values, since all five share one type and nothing else
                    // marks them.
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    String _arg3 = data.readString();
                    String _arg4 = data.readString();
                    setUserData(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setBGMData: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    CyBGMDataSet dataSet_setBGMData = null;
                    // A zero marker means the client sent null, so setBGMData receives null and
                    // the implementation must accept it.
                    if (0 != data.readInt()) {
                        dataSet_setBGMData = CyBGMDataSet.CREATOR.createFromParcel(data);
                    }
                    // The data set passed here was just rebuilt from the parcel, so the service
                    // owns a private copy that later client-side changes cannot reach.
                    setBGMData(dataSet_setBGMData);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getBGMData: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    CyBGMDataSet dataSet_getBGMData = getBGMData();
                    reply.writeNoException();
                    if (dataSet_getBGMData != null) {
                        reply.writeInt(1);
                        dataSet_getBGMData.writeToParcel(reply,
                                Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                // Same marker-and-CREATOR layout as setBGMData; only the transaction code and the
                // target method differ.
                case TRANSACTION_setMySongBGMData: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    CyBGMDataSet dataSet_setMySongBGMData = null;
                    if (0 != data.readInt()) {
                        dataSet_setMySongBGMData = CyBGMDataSet.CREATOR.createFromParcel(data);
                    }
                    setMySongBGMData(dataSet_setMySongBGMData);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getMySongBGMData: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    // The result is encoded with the same 1/0 marker used for getBGMData, so a
                    // null data set becomes a lone 0 int in the reply.
                    CyBGMDataSet dataSet_getMySongBGMData = getMySongBGMData();
                    reply.writeNoException();
                    if (dataSet_getMySongBGMData != null) {
                        reply.writeInt(1);
                        dataSet_getMySongBGMData.writeToParcel(reply,
                                Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getTid: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    // writeString accepts null and the proxy's readString returns null in that
                    // case, so a null from the implementation reaches the client unchanged.
                    String s_getTid = getTid();
                    reply.writeNoException();
                    reply.writeString(s_getTid);
                    return true;
                }
                case TRANSACTION_getHpId: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    String s_getHpId = getHpId();
                    reply.writeNoException();
                    reply.writeString(s_getHpId);
                    return true;
                }
                case TRANSACTION_getHpGb: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    String s_getHpGb = getHpGb();
                    reply.writeNoException();
                    reply.writeString(s_getHpGb);
                    return true;
                }
                case TRANSACTION_getHpName: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    String s_getHpName = getHpName();
                    reply.writeNoException();
                    reply.writeString(s_getHpName);
                    return true;
                }
                case TRANSACTION_getLinkCode: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    // Each of these String getters has the same shape: no arguments, then a single
                    // string in the reply after the exception header.
                    String s_getLinkCode = getLinkCode();
                    reply.writeNoException();
                    reply.writeString(s_getLinkCode);
                    return true;
                }
                case TRANSACTION_getMr_yn: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    String s_getMr_yn = getMr_yn();
                    reply.writeNoException();
                    reply.writeString(s_getMr_yn);
                    return true;
                }
                case TRANSACTION_getPexpire_date: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    String s_getPexpire_date = getPexpire_date();
                    reply.writeNoException();
                    reply.writeString(s_getPexpire_date);
                    return true;
                }
                case TRANSACTION_setCurrentDataSong: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    // The song index is an int passed through without checks; what an out-of-range
                    // value does is up to the implementation.
                    int _arg0 = data.readInt();
                    setCurrentDataSong(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getStatePlayList: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    // getStatePlayList, getPlayListItemCount and getRepeat each send back a single
                    // int whose meaning is defined by the implementation.
                    int result = getStatePlayList();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getPlayListItemCount: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    int result = getPlayListItemCount();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setRepeat: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    // setRepeat accepts any int; this layer keeps no list of allowed repeat
                    // values.
                    int _arg0 = data.readInt();
                    setRepeat(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getRepeat: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    int result = getRepeat();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_setNextRepeatMode: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    // setNextRepeatMode carries no argument and returns nothing; any change it
                    // makes can only be seen through a later getRepeat call.
                    setNextRepeatMode();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isMySong: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    boolean result = isMySong();
                    reply.writeNoException();
                    reply.writeInt((result) ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setMySong: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    // Any nonzero int decodes as true, matching the 1 or 0 that
                    // RemoteProxy.setMySong writes.
                    boolean _arg0 = ((0 != data.readInt()) ? true : false);
                    setMySong(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isShuffle: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    boolean result = isShuffle();
                    reply.writeNoException();
                    reply.writeInt((result) ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setIsShuffle: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    // Same boolean decoding as setMySong; the flag is then passed straight to
                    // setIsShuffle.
                    boolean _arg0 = ((0 != data.readInt()) ? true : false);
                    setIsShuffle(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCurrentBufferPosition: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    // The buffer position is returned like the other int getters, with no
                    // conversion at this layer.
                    int i_getCurrentBufferPosition = getCurrentBufferPosition();
                    reply.writeNoException();
                    reply.writeInt(i_getCurrentBufferPosition);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    // readStrongBinder returns the client's callback binder, or null if the client
                    // passed null, and ICyBGMMediaPlayerServiceCallback.Stub.asInterface wraps it.
                    // When client and service share a process, the proxy wrote the callback
                    // object's own binder, so the implementation may receive the callback object
                    // directly.
                    ICyBGMMediaPlayerServiceCallback _arg0 = ICyBGMMediaPlayerServiceCallback.Stub.asInterface(data.readStrongBinder());
                    registerCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    ICyBGMMediaPlayerServiceCallback _arg0 = ICyBGMMediaPlayerServiceCallback.Stub.asInterface(data.readStrongBinder());
                    // The client's callback binder arrives here just as it did for
                    // registerCallback, so the implementation needs a way to match it with the
                    // earlier registration even when it is wrapped in a different object.
                    unregisterCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed above go to Binder.onTransact, which handles framework codes and
            // returns false for unknown ones; the caller's transact then reports that the call was
            // not handled.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The client-side half: it implements the interface by turning every call into a
         * synchronous transaction on the remote binder. It keeps no state besides the binder, so
         * it does not cache results; each getter makes its own round trip.
         */
        static class RemoteProxy implements ICyBGMMediaPlayerService {

            /**
             * Set once in the constructor and used for every transaction; asBinder hands it back
             * so a caller can pass the service on or compare it with another reference.
             */
            private IBinder remoteBinder;

            RemoteProxy(IBinder remote) {
                this.remoteBinder = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returning the remote binder, not this proxy, keeps asBinder results equal for
                // two proxies built on the same binder.
                return remoteBinder;
            }

            @Override
            public int getPlayerState() throws RemoteException {
                // Both parcels come from the Parcel pool and must be recycled exactly once; the
                // try/finally below does that on every path, including when transact or
                // readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    // The token is written first so the stub's enforceInterface finds it before
                    // any arguments.
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    // A flags value of 0 makes the call synchronous: this thread blocks until the
                    // service's onTransact has filled reply, which is why these methods should not
                    // run on a thread that must stay responsive.
                    remoteBinder.transact(TRANSACTION_getPlayerState, data, reply, 0);
                    // readException consumes the header written by writeNoException and rethrows
                    // any exception the service reported, so a failure on the service side
                    // surfaces here before a result is read.
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getCurrentPosition() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    remoteBinder.transact(TRANSACTION_getCurrentPosition, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getDuration() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    remoteBinder.transact(TRANSACTION_getDuration, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean isPlaying() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    remoteBinder.transact(TRANSACTION_isPlaying, data, reply, 0);
                    reply.readException();
                    // Nonzero means true; the stub writes 1 or 0.
                    result = ((0 != reply.readInt()) ? true : false);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean isPause() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    remoteBinder.transact(TRANSACTION_isPause, data, reply, 0);
                    reply.readException();
                    result = ((0 != reply.readInt()) ? true : false);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean play() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    remoteBinder.transact(TRANSACTION_play, data, reply, 0);
                    reply.readException();
                    result = ((0 != reply.readInt()) ? true : false);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean goPlay(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    // The index is written after the token and before transact, matching the
                    // stub's single readInt for goPlay.
                    data.writeInt(index);
                    remoteBinder.transact(TRANSACTION_goPlay, data, reply, 0);
                    reply.readException();
                    result = ((0 != reply.readInt()) ? true : false);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean goPrev() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    remoteBinder.transact(TRANSACTION_goPrev, data, reply, 0);
                    reply.readException();
                    result = ((0 != reply.readInt()) ? true : false);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean goNext() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    remoteBinder.transact(TRANSACTION_goNext, data, reply, 0);
                    reply.readException();
                    result = ((0 != reply.readInt()) ? true : false);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean pause() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    remoteBinder.transact(TRANSACTION_pause, data, reply, 0);
                    reply.readException();
                    result = ((0 != reply.readInt()) ? true : false);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean stop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    remoteBinder.transact(TRANSACTION_stop, data, reply, 0);
                    reply.readException();
                    result = ((0 != reply.readInt()) ? true : false);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void seekTo(int seek) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    // The seek value crosses as a plain int with no unit conversion, so the caller
                    // and the implementation must agree on units.
                    data.writeInt(seek);
                    remoteBinder.transact(TRANSACTION_seekTo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getCurrentDataSongIndex() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    remoteBinder.transact(TRANSACTION_getCurrentDataSongIndex, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public DataSong getCurrentDataSong() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                DataSong result;
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    remoteBinder.transact(TRANSACTION_getCurrentDataSong, data, reply, 0);
                    reply.readException();
                    // The marker int decides whether a DataSong follows; with 0 nothing else is
                    // read and the method returns null.
                    if (0 != reply.readInt()) {
                        // The DataSong returned is a new object built from the reply, so changing
                        // it on the client does not affect the service's copy.
                        result = DataSong.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void setPlayListData(List<DataSong> list) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    // The list is flattened into the parcel here: a null list is sent as -1 and
                    // each element is written through its writeToParcel. Changes to the list after
                    // this call do not reach the service in the remote case.
                    data.writeTypedList(list);
                    remoteBinder.transact(TRANSACTION_setPlayListData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DataSong> getPlayListData() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<DataSong> result;
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    remoteBinder.transact(TRANSACTION_getPlayListData, data, reply, 0);
                    reply.readException();
                    // The client receives a new ArrayList of new DataSong objects, or null if the
                    // service returned null.
                    result = reply.createTypedArrayList(DataSong.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void setUserData(String userHash, String hp_id, String hpGb, String tid, String link_code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    // The write order here is the wire format; it must stay the same as the five
                    // readString calls in the stub's setUserData case.
                    data.writeString(userHash);
                    data.writeString(hp_id);
                    data.writeString(hpGb);
                    data.writeString(tid);
                    data.writeString(link_code);
                    remoteBinder.transact(TRANSACTION_setUserData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setBGMData(CyBGMDataSet set) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    // The 1/0 marker lets null travel as an argument; the stub checks it before
                    // calling CyBGMDataSet.CREATOR.
                    if (set != null) {
                        data.writeInt(1);
                        // Flag 0, not PARCELABLE_WRITE_RETURN_VALUE, because this object is an
                        // argument and the caller still owns it after the call.
                        set.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remoteBinder.transact(TRANSACTION_setBGMData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public CyBGMDataSet getBGMData() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                CyBGMDataSet result;
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    remoteBinder.transact(TRANSACTION_getBGMData, data, reply, 0);
                    reply.readException();
                    // The same marker rule as getCurrentDataSong: 0 yields null, nonzero means a
                    // CyBGMDataSet follows in the reply.
                    if (0 != reply.readInt()) {
                        result = CyBGMDataSet.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void setMySongBGMData(CyBGMDataSet set) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    if (set != null) {
                        data.writeInt(1);
                        // Written the same way as in setBGMData; the two differ only in
                        // transaction code.
                        set.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remoteBinder.transact(TRANSACTION_setMySongBGMData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public CyBGMDataSet getMySongBGMData() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                CyBGMDataSet result;
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    remoteBinder.transact(TRANSACTION_getMySongBGMData, data, reply, 0);
                    reply.readException();
                    if (0 != reply.readInt()) {
                        // A new CyBGMDataSet is built from the reply, so the caller holds a copy,
                        // not the service's instance.
                        result = CyBGMDataSet.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getTid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    remoteBinder.transact(TRANSACTION_getTid, data, reply, 0);
                    reply.readException();
                    // readString can return null, so callers of these String getters must handle
                    // null.
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getHpId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    remoteBinder.transact(TRANSACTION_getHpId, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getHpGb() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    remoteBinder.transact(TRANSACTION_getHpGb, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getHpName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    remoteBinder.transact(TRANSACTION_getHpName, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getLinkCode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    remoteBinder.transact(TRANSACTION_getLinkCode, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getMr_yn() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    remoteBinder.transact(TRANSACTION_getMr_yn, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getPexpire_date() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    remoteBinder.transact(TRANSACTION_getPexpire_date, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void setCurrentDataSong(int songIdx) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    // The index is passed through as is; the proxy does no range check against
                    // getPlayListItemCount.
                    data.writeInt(songIdx);
                    remoteBinder.transact(TRANSACTION_setCurrentDataSong, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getStatePlayList() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    remoteBinder.transact(TRANSACTION_getStatePlayList, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getPlayListItemCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    remoteBinder.transact(TRANSACTION_getPlayListItemCount, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void setRepeat(int repeat) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    // Any int value is sent; validation, if any, belongs to the implementation.
                    data.writeInt(repeat);
                    remoteBinder.transact(TRANSACTION_setRepeat, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getRepeat() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    remoteBinder.transact(TRANSACTION_getRepeat, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void setNextRepeatMode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    // No arguments follow the token, so the request parcel carries only the
                    // interface token.
                    remoteBinder.transact(TRANSACTION_setNextRepeatMode, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isMySong() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    remoteBinder.transact(TRANSACTION_isMySong, data, reply, 0);
                    reply.readException();
                    // Decoded the same way as the other boolean results, with nonzero meaning
                    // true.
                    result = (0 != reply.readInt()) ? true : false;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void setMySong(boolean mySong) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    // A boolean argument is encoded as 1 or 0 to match the stub's nonzero check.
                    data.writeInt(mySong ? 1 : 0);
                    remoteBinder.transact(TRANSACTION_setMySong, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isShuffle() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    remoteBinder.transact(TRANSACTION_isShuffle, data, reply, 0);
                    reply.readException();
                    result = (0 != reply.readInt()) ? true : false;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void setIsShuffle(boolean isShuffle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    // Same boolean encoding as setMySong, sent under the setIsShuffle code.
                    data.writeInt(isShuffle ? 1 : 0);
                    remoteBinder.transact(TRANSACTION_setIsShuffle, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getCurrentBufferPosition() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    remoteBinder.transact(TRANSACTION_getCurrentBufferPosition, data, reply, 0);
                    reply.readException();
                    // The position comes back as an int with no conversion on this side.
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void registerCallback(ICyBGMMediaPlayerServiceCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    // The callback crosses as a Binder reference, not as data, so the service can
                    // call back into this process later; a null callback is written as a null
                    // binder and arrives as null.
                    data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    remoteBinder.transact(TRANSACTION_registerCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(ICyBGMMediaPlayerServiceCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerService");
                    // The callback's own binder is sent, the same as in registerCallback, so both
                    // calls send the same binder object for the same callback.
                    data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    remoteBinder.transact(TRANSACTION_unregisterCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }

    }

    /**
     * The abstract methods below are what a Stub subclass must implement and what RemoteProxy
     * forwards; their semantics are defined by the service, and this interface only fixes names,
     * argument types and return types.
     */
    int getPlayerState() throws RemoteException;

    int getCurrentPosition() throws RemoteException;

    int getDuration() throws RemoteException;

    boolean isPlaying() throws RemoteException;

    boolean isPause() throws RemoteException;

    boolean play() throws RemoteException;

    /**
     * The index is forwarded unchanged; neither Stub nor RemoteProxy bounds it.
     */
    boolean goPlay(int idx) throws RemoteException;

    boolean goPrev() throws RemoteException;

    boolean goNext() throws RemoteException;

    boolean pause() throws RemoteException;

    boolean stop() throws RemoteException;

    /**
     * Returns nothing, so the only feedback a remote caller gets is whether a RemoteException or a
     * reported exception was thrown.
     */
    void seekTo(int seek) throws RemoteException;

    int getCurrentDataSongIndex() throws RemoteException;

    /**
     * May return null; the parcel encoding carries null through a 0 marker.
     */
    DataSong getCurrentDataSong() throws RemoteException;

    /**
     * Across processes the list is serialized at call time, but within one process the
     * implementation receives the caller's own list object, so it should not assume it holds a
     * private copy.
     */
    void setPlayListData(List<DataSong> list) throws RemoteException;

    List<DataSong> getPlayListData() throws RemoteException;

    /**
     * Parameter order is part of the wire format through the proxy and stub; all five are Strings,
     * so a swap would compile and go unnoticed.
     */
    void setUserData(String userHash, String hp_id, String hpGb,
                     String tid, String link_code) throws RemoteException;

    /**
     * Accepts null; the 1/0 marker carries it across the process boundary.
     */
    void setBGMData(CyBGMDataSet set) throws RemoteException;

    CyBGMDataSet getBGMData() throws RemoteException;

    void setMySongBGMData(CyBGMDataSet set) throws RemoteException;

    /**
     * May return null, encoded the same way as getBGMData.
     */
    CyBGMDataSet getMySongBGMData() throws RemoteException;

    /**
     * These getters return Strings that may be null; the wire format carries null without error.
     */
    String getTid() throws RemoteException;

    String getHpId() throws RemoteException;

    String getHpGb() throws RemoteException;

    String getHpName() throws RemoteException;

    String getLinkCode() throws RemoteException;

    String getMr_yn() throws RemoteException;

    String getPexpire_date() throws RemoteException;

    void setCurrentDataSong(int songIdx) throws RemoteException;

    /**
     * Returns an int whose values are defined only by the implementation; this interface attaches
     * no meaning to them.
     */
    int getStatePlayList() throws RemoteException;

    int getPlayListItemCount() throws RemoteException;

    void setRepeat(int repeat) throws RemoteException;

    int getRepeat() throws RemoteException;

    /**
     * Takes no value, so the implementation alone decides which repeat mode comes next; getRepeat
     * reads the outcome.
     */
    void setNextRepeatMode() throws RemoteException;

    boolean isMySong() throws RemoteException;

    void setMySong(boolean mySong) throws RemoteException;

    boolean isShuffle() throws RemoteException;

    void setIsShuffle(boolean isShuffle) throws RemoteException;

    int getCurrentBufferPosition() throws RemoteException;

    /**
     * A null callback is allowed on the wire and is delivered to the implementation as null.
     */
    void registerCallback(ICyBGMMediaPlayerServiceCallback callback) throws RemoteException;

    /**
     * Across processes the implementation gets a wrapper around the client's binder, not the
     * caller's object, so matching it against a registered callback has to rely on the binder it
     * wraps.
     */
    void unregisterCallback(ICyBGMMediaPlayerServiceCallback callback) throws RemoteException;

}
