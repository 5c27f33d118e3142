/*
 * Defines a Binder interface through which a client registers or unregisters an
 * IChocoServiceCallback and sends a string to a service. On the client side ChocoServiceProxy
 * writes an interface token and the arguments into a Parcel and makes a blocking transact call. On
 * the service side a Stub subclass receives onTransact, checks the token, reads the arguments in
 * the same order and calls its own implementation. Proxy and Stub must agree on each transaction
 * code and on each argument layout.
 */
package com.allerio.apps.popcorn.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IChocoService extends android.os.IInterface {

    void registerCallback (IChocoServiceCallback cb) throws RemoteException;

    void unregisterCallback(IChocoServiceCallback cb) throws RemoteException;

    void messageSend(String msg) throws RemoteException;

    public static abstract class Stub extends Binder implements IChocoService {
        public Stub() {
            // Registering under the descriptor lets queryLocalInterface find this object, so
            // asInterface returns it directly to callers in the same process.
            attachInterface(this, "com.allerio.apps.popcorn.service.IChocoService");
        }

        public static IChocoService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.allerio.apps.popcorn.service.IChocoService");
            if (((iin != null) && (iin instanceof IChocoService))) {
                return (IChocoService) iin;
            }
            // A Binder with no local implementation, such as one from another process, is wrapped
            // so that each call becomes a Parcel transaction.
            return new ChocoServiceProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.allerio.apps.popcorn.service.IChocoService");
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    // Throws SecurityException if the token the proxy wrote first in the Parcel
                    // differs from this descriptor.
                    data.enforceInterface("com.allerio.apps.popcorn.service.IChocoService");
                    IChocoServiceCallback _arg0;
                    // A null Binder gives a null callback, so registerCallback must tolerate null.
                    _arg0 = IChocoServiceCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0);
                    // This is the success marker that the proxy's readException reads.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface("com.allerio.apps.popcorn.service.IChocoService");
                    IChocoServiceCallback _arg0;
                    _arg0 = IChocoServiceCallback.Stub.asInterface(data.readStrongBinder());
                    this.unregisterCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_messageSend: {
                    data.enforceInterface("com.allerio.apps.popcorn.service.IChocoService");
                    String _arg0;
                    _arg0 = data.readString();
                    this.messageSend(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The proxy sends these numbers and the switch above matches them, so changing one side
         * alone routes calls to the wrong method.
         */
        static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_messageSend = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static class ChocoServiceProxy implements IChocoService {

            ChocoServiceProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Every call is sent through this Binder, and asBinder returns it.
             */
            private IBinder mRemote;

            @Override
            public void registerCallback(IChocoServiceCallback cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.allerio.apps.popcorn.service.IChocoService");
                    // Only the callback's Binder crosses the process boundary; the service
                    // rebuilds a callback object from it with asInterface.
                    _data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
                    // Flags of 0 make this a blocking call that waits for the reply.
                    mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    // Rethrows on this side an exception that the service wrote into the reply.
                    _reply.readException();
                } finally {
                    // Parcels from obtain go back to a shared pool here, even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(IChocoServiceCallback cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.allerio.apps.popcorn.service.IChocoService");
                    _data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void messageSend(String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.allerio.apps.popcorn.service.IChocoService");
                    _data.writeString(msg);
                    mRemote.transact(Stub.TRANSACTION_messageSend, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
