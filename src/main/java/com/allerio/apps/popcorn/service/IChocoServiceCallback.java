/*
 * Defines the one-way Binder interface a service uses to push a string back to a registered
 * client. The client implements Stub and hands it over through IChocoService.registerCallback. The
 * service turns the received Binder into a ChocoServiceCallbackProxy with asInterface and calls
 * messageReceived, which sends a transaction without waiting for the client to handle it.
 */
package com.allerio.apps.popcorn.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IChocoServiceCallback extends android.os.IInterface {

    void messageReceived(String msg) throws RemoteException;

    public static abstract class Stub extends Binder implements IChocoServiceCallback {

        public Stub() {
            // Lets asInterface return this object directly when the caller and the callback share
            // a process.
            attachInterface(this, "com.allerio.apps.popcorn.service.IChocoServiceCallback");
        }

        public static IChocoServiceCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.allerio.apps.popcorn.service.IChocoServiceCallback");
            if (((iin != null) && (iin instanceof IChocoServiceCallback))) {
                return (IChocoServiceCallback) iin;
            }
            return new ChocoServiceCallbackProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.allerio.apps.popcorn.service.IChocoServiceCallback");
                    return true;
                }
                case TRANSACTION_messageReceived: {
                    data.enforceInterface("com.allerio.apps.popcorn.service.IChocoServiceCallback");
                    String _arg0;
                    _arg0 = data.readString();
                    this.messageReceived(_arg0);
                    // There is no writeNoException here, because a one-way call has no reply
                    // Parcel to write into.
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Must match the code the proxy sends below; it is the only call this interface carries.
         */
        static final int TRANSACTION_messageReceived = (IBinder.FIRST_CALL_TRANSACTION + 0);


        static class ChocoServiceCallbackProxy implements IChocoServiceCallback {

            ChocoServiceCallbackProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private IBinder mRemote;

            @Override
            public void messageReceived(String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.allerio.apps.popcorn.service.IChocoServiceCallback");
                    _data.writeString(msg);
                    // FLAG_ONEWAY with a null reply Parcel returns without waiting for the client,
                    // so the service neither waits for nor learns of errors thrown in the client's
                    // messageReceived.
                    mRemote.transact(Stub.TRANSACTION_messageReceived, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
