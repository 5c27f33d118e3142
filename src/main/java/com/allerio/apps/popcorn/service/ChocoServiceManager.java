/*
 * Manages the link to ChocoBindService: a Binder in bindingRef plus a list of registered
 * callbacks. The list is the lasting record. startService creates a Binder, starts ChocoJobService
 * and replays every stored callback onto it. stopService clears the Binder, stops the job service
 * and unregisters the callbacks but keeps the list, so a later start registers them again.
 */
package com.allerio.apps.popcorn.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.ui.registration.photoVideo.VideoUploadManager;
import com.allerio.apps.popcorn.utils.MessageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import timber.log.Timber;

public class ChocoServiceManager {
	public static final String TAG = "ChocoServiceManager";
	public static final String KEY_MESSAGE = "KEY_MESSAGE";
	private final Context context;
	private final AtomicReference<ChocoBindService.Binder> bindingRef = new AtomicReference<>(null);
	private final List<IChocoServiceCallback> callbacks = new ArrayList<>();

	public ChocoServiceManager(Context context) {
		Timber.d("new ChocoServiceManager()");
		this.context = context;
		// The service starts here only for a migrated-account login; otherwise it starts later,
		// for example when a callback is added.
		if(ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
			initializeService();
		}
	}

	public synchronized void initializeService() {
		VideoUploadManager.getVUManager().setContext(context);
		startService();
	}

	public void startService() {
		synchronized (this) {
			ChocoBindService.Binder binding = bindingRef.get();
			if(binding == null) {
				binding = new ChocoBindService.Binder(context);
				if(bindingRef.compareAndSet(null, binding)) {
					ChocoJobService.start(context);
					// Iterates a copy because addCallback and unregisterCallback change the list
					// without taking this monitor.
					List<IChocoServiceCallback> cache = new ArrayList<>(callbacks);
					for(IChocoServiceCallback callback : cache ) {
						binding.registerCallback(callback);
					}
				}
			}
		}
	}

	@SuppressLint("CheckResult")
	public void stopService() {
		synchronized (this) {
			final ChocoBindService.Binder binding = bindingRef.getAndSet(null);
			if(binding != null) {
				ChocoJobService.stop(context);
				List<IChocoServiceCallback> cache = new ArrayList<>(callbacks);
				for(IChocoServiceCallback callback : cache) {
					binding.unregisterCallback(callback);
				}
			}
		}
	}

	public boolean isServiceRunning() {
		synchronized (this) {
			// With no Binder, the system's running-service list decides. If ChocoBindService is
			// found, startService rebuilds the Binder, so this check has a side effect.
			if(bindingRef.get() == null) {
				ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
				if (manager == null)
					return false;
				for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
					if (ChocoBindService.class.getName().equals(service.service.getClassName())) {
						startService();
						return true;
					}
				}
				return false;
			} else {
				return true;
			}
		}
	}

	public IChocoServiceCallback registerCallbackHandler(Handler handler, final int linkId) {
		final IChocoServiceCallback.Stub callback = new IChocoServiceCallback.Stub() {
			@Override
			public void messageReceived(String message) {
				try {
					// 메시지 종류와 linkId가 맞는 경우에만 핸들러로 전달한다
					Boolean isCorrectMsg = false;
					int msgType = MessageUtils.findMsgType(message);
					// Delivery rule: type 210 goes only to linkId 99999 and type 500 only to
					// linkId 99998. Type 400 goes to the handler whose linkId equals the message's
					// link; for example, a 400 message with link 12 reaches only handlers
					// registered with 12.
					if (msgType == 210 && linkId == 99999) {
						isCorrectMsg = true;
					} else if (msgType == 400) {
						if (linkId == MessageUtils.findMsglink(message)) {
							isCorrectMsg = true;
						}
					} else if(msgType == 500 && linkId == 99998) {
						isCorrectMsg = true;
					}

					if(isCorrectMsg) {
						// The handler gets what = 0 and the raw message under KEY_MESSAGE; parsing
						// errors are printed and the message is dropped.
						Message msg = new Message();
						Bundle data = new Bundle();
						data.putString(KEY_MESSAGE, message);

						msg.setData(data);
						msg.what = 0;
						handler.sendMessage(msg);
					}
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
		};

		Timber.d("registerCallbackHandler(): " + linkId);
		this.addCallback(callback);

		return callback;
	}

	private void addCallback(final IChocoServiceCallback callback) {
		callbacks.add(callback);
		final ChocoBindService.Binder binding = bindingRef.get();
		if(binding != null) {
			binding.registerCallback(callback);
		}else {
			// Without a Binder the callback is only stored. initializeService then starts the
			// service and replays it with the others, regardless of login state.
			initializeService();
		}
	}

	public void unregisterCallback(final IChocoServiceCallback handler) {
		callbacks.remove(handler);
		final ChocoBindService.Binder binding = bindingRef.get();
		if(binding != null) {
			binding.unregisterCallback(handler);
		}
	}

	public void clearRegisterCallback() {
		// Copy first, then clear, so the Binder still gets an unregister for every callback that
		// was listed.
		final List<IChocoServiceCallback> cache = new ArrayList<>(callbacks);
		callbacks.clear();
		final ChocoBindService.Binder binding = bindingRef.get();
		if(binding != null) {
			for(IChocoServiceCallback callback : cache) {
				binding.unregisterCallback(callback);
			}
		}
	}

	public void startServiceLucyConnect() {
		if(ChocoApplication.getInstance().isLogedInWithMigratedAccount()){
			if(!this.isServiceRunning()){
				this.initializeService();
			}
			// connectLucy and disconnectLucy are sent only for a migrated-account login, after
			// making sure the service is up.
			ChocoJobService.connectLucy(context);
		}
	}

	public void startServiceLucyDisconnect() {
		if (ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
			if (!this.isServiceRunning()) {
				this.initializeService();
			}
			ChocoJobService.disconnectLucy(context);
		}
	}

}
