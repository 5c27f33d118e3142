/*
 * Binder plumbing in the shape of an interface. The receiving side subclasses Stub, which turns
 * incoming transactions into method calls. asInterface hands out a RemoteProxy for a binder in
 * another process; the proxy writes each method's ints after the interface token and sends them
 * one-way. Proxy and stub share the transaction codes and the argument order, which must stay in
 * step. Booleans travel as 1 or 0.
 */
package com.weldedex.minihompy.bgm.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the player events that CyBGMMediaPlayerService sends back to a client
 * registered through ICyBGMMediaPlayerService.registerCallback. The calls are one-way: the
 * service never waits for the client.
 */
public interface ICyBGMMediaPlayerServiceCallback extends IInterface {

    /**
     * Written first in every call and checked by enforceInterface. Both sides must use the same
     * text, or every call is refused.
     */
    String DESCRIPTOR = "com.weldedex.minihompy.bgm.service.ICyBGMMediaPlayerServiceCallback";

    /**
     * Client-side base class: incoming Binder calls are unpacked in onTransact and reach the
     * abstract methods.
     */
    abstract class Stub extends Binder implements ICyBGMMediaPlayerServiceCallback {
        /**
         * The codes count up from FIRST_CALL_TRANSACTION. Proxy and stub must agree on each one,
         * or an event reaches the wrong method.
         */
        static final int TRANSACTION_updateCurrentPosition = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onChangedShuffleMode = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onChangedRepeatMode = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_preparePlayer = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_completePlay = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_updatePlayer = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_errorPlayer = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            // attachInterface lets queryLocalInterface find this object, so a caller in the same
            // process gets the callback itself.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The callback itself when it lives in this process, otherwise a proxy that sends each
         * event through the binder. A null binder gives null.
         */
        public static ICyBGMMediaPlayerServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the Stub itself comes back, and calls run directly without a
            // Parcel.
            IInterface i = obj.queryLocalInterface(DESCRIPTOR);
            if (i instanceof ICyBGMMediaPlayerServiceCallback) {
                return (ICyBGMMediaPlayerServiceCallback) i;
            }
            return new RemoteProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // This answers a query for the descriptor and needs no token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_updateCurrentPosition: {
                    // enforceInterface throws SecurityException when the token written by the
                    // sender differs from DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order the proxy wrote them: current first, then
                    // max.
                    int current = data.readInt();
                    int max = data.readInt();
                    updateCurrentPosition(current, max);
                    return true;
                }
                case TRANSACTION_onChangedShuffleMode:
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero int is taken as true, matching the 1 that the proxy sends.
                    onChangedShuffleMode(data.readInt() != 0);
                    return true;
                case TRANSACTION_onChangedRepeatMode:
                    data.enforceInterface(DESCRIPTOR);
                    onChangedRepeatMode(data.readInt());
                    return true;
                case TRANSACTION_preparePlayer:
                    data.enforceInterface(DESCRIPTOR);
                    preparePlayer(data.readInt());
                    return true;
                case TRANSACTION_completePlay:
                    data.enforceInterface(DESCRIPTOR);
                    completePlay();
                    return true;
                case TRANSACTION_updatePlayer:
                    data.enforceInterface(DESCRIPTOR);
                    updatePlayer(data.readInt());
                    return true;
                case TRANSACTION_errorPlayer:
                    data.enforceInterface(DESCRIPTOR);
                    errorPlayer();
                    return true;
            }
            // Any other code goes to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        static class RemoteProxy implements ICyBGMMediaPlayerServiceCallback {
            private final IBinder remoteBinder;

            RemoteProxy(IBinder remote) {
                this.remoteBinder = remote;
            }

            @Override
            public IBinder asBinder() {
                return remoteBinder;
            }

            /**
             * Sends one event; the arguments are written after the interface token in the order
             * onTransact reads them.
             */
            private void send(int code, int... args) throws RemoteException {
                // Parcel.obtain takes a pooled parcel. recycle in finally returns it even when
                // transact throws.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // For updateCurrentPosition(30, 200), the parcel holds the token, then 30,
                    // then 200.
                    for (int arg : args) {
                        data.writeInt(arg);
                    }
                    // With FLAG_ONEWAY and a null reply, transact returns once the call is sent.
                    // Nothing is read back, so the client cannot return a result or raise an
                    // exception to the service.
                    remoteBinder.transact(code, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void updateCurrentPosition(int currentDuration, int maxDuration) throws RemoteException {
                send(TRANSACTION_updateCurrentPosition, currentDuration, maxDuration);
            }

            @Override
            public void onChangedShuffleMode(boolean isShuffle) throws RemoteException {
                // The boolean is sent as an int because the stub reads an int and tests it against
                // zero.
                send(TRANSACTION_onChangedShuffleMode, isShuffle ? 1 : 0);
            }

            @Override
            public void onChangedRepeatMode(int repeatMode) throws RemoteException {
                send(TRANSACTION_onChangedRepeatMode, repeatMode);
            }

            @Override
            public void preparePlayer(int i) throws RemoteException {
                send(TRANSACTION_preparePlayer, i);
            }

            @Override
            public void completePlay() throws RemoteException {
                // With no arguments, only the interface token is written.
                send(TRANSACTION_completePlay);
            }

            @Override
            public void updatePlayer(int i) throws RemoteException {
                send(TRANSACTION_updatePlayer, i);
            }

            @Override
            public void errorPlayer() throws RemoteException {
                send(TRANSACTION_errorPlayer);
            }
        }
    }

    void updateCurrentPosition(int currentDuration, int maxDuration) throws RemoteException;

    void onChangedShuffleMode(boolean isShuffle) throws RemoteException;

    void onChangedRepeatMode(int repeatMode) throws RemoteException;

    void preparePlayer(int i) throws RemoteException;

    void completePlay() throws RemoteException;

    void updatePlayer(int i) throws RemoteException;

    void errorPlayer() throws RemoteException;
}
