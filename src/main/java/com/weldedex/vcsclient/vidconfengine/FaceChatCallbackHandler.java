/*
 * An Android Handler base that holds its source object only through a weak reference and keeps one
 * replaceable result listener, which subclasses read through getListener.
 */
package com.weldedex.vcsclient.vidconfengine;

import android.os.Handler;

import java.lang.ref.WeakReference;

public abstract class FaceChatCallbackHandler<Cls, Result> extends Handler {
	private FaceChatResultListener<Result> listener = null;
	WeakReference<Cls> reference;
	
	public FaceChatCallbackHandler(Cls srcObject){
		this.reference = new WeakReference<Cls>(srcObject);
	}
	
	public void setOnReceiveMessage(FaceChatResultListener<Result> listener){
		this.listener = listener;
	}

	public FaceChatResultListener<Result> getListener() {
		return listener;
	}
}
