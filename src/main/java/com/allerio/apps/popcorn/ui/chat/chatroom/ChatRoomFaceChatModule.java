/*
 * Wraps the FaceChat video-call engine so that each face-chat operation runs off the caller's
 * thread. The constructors start one private HandlerThread. Each overridden operation posts a
 * Runnable that calls the superclass method on that thread, so calls run one at a time in the
 * order they were made. Most result listeners, and the view-control listener, are wrapped so their
 * callbacks are reposted to the main thread. exitModule stops the worker looper and nulls all
 * handlers, after which every posting method returns without doing anything.
 */
package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceView;

import com.weldedex.vcsclient.vidconfengine.FaceChat;
import com.weldedex.vcsclient.vidconfengine.FaceChatResultListener;
import com.weldedex.vcsclient.vidconfengine.model.VcsTotalInfo;

public class ChatRoomFaceChatModule<T> extends FaceChat<T> {

	/**
	 * Dedicated worker thread; its looper backs workerHandler and is quit by exitModule.
	 */
	private HandlerThread handlerThread;
	/**
	 * Queue for engine calls. It is null after exitModule, and every posting method checks it so
	 * that later calls become no-ops.
	 */
	private Handler workerHandler;
	/**
	 * Posts wrapped callbacks to the UI thread. It is null after exitModule, so callbacks that
	 * arrive later are dropped.
	 */
	private Handler mainHandler;

	public ChatRoomFaceChatModule(Context context, T activity) {
		super(context, activity);
		initHandlers();
	}

	public ChatRoomFaceChatModule(Context context, VcsTotalInfo info,
			T activity) {
		super(context, info, activity);
		initHandlers();
	}

	private void initHandlers() {
		// The thread must be started before getLooper(), which waits until the looper exists.
		// Naming it after the class makes it easy to identify among the app's threads.
		handlerThread = new HandlerThread(this.getClass().getSimpleName());
		handlerThread.start();
		workerHandler = new Handler(handlerThread.getLooper());
		mainHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void faceInit(final VcsTotalInfo info, final int defaultMicState,
			final int defaultCamState,
			final FaceChatResultListener resultListener) {
		// Null only after exitModule; the request is then dropped and the listener is never
		// called.
		if (workerHandler == null) {
			return;
		}
		Runnable r = new Runnable() {
			@Override
			public void run() {
				// The qualified super call reaches FaceChat's implementation. A plain faceInit
				// here would call this override again and post forever.
				ChatRoomFaceChatModule.super.faceInit(info, defaultMicState,
						defaultCamState, wrapResultListener(resultListener));
			}
		};

		// Returns at once; the engine call runs later on the worker thread, after any requests
		// posted before it.
		workerHandler.post(r);

	}

	@Override
	public void faceJoin(final VcsTotalInfo info, final int defaultMicState,
			final int defaultCamState,
			final FaceChatResultListener resultListener) {
		if (workerHandler == null) {
			return;
		}
		Runnable r = new Runnable() {
			@Override
			public void run() {
				ChatRoomFaceChatModule.super.faceJoin(info, defaultMicState,
						defaultCamState, wrapResultListener(resultListener));
			}
		};
		workerHandler.post(r);

	}

	@Override
	public void faceLeave(final VcsTotalInfo info,
			final FaceChatResultListener resultListener) {
		if (workerHandler == null) {
			return;
		}
		Runnable r = new Runnable() {
			@Override
			public void run() {
				ChatRoomFaceChatModule.super.faceLeave(info,
						wrapResultListener(resultListener));
			}
		};
		workerHandler.post(r);
	}

	@Override
	public void faceView(final VcsTotalInfo info, final int viewState,
			final FaceChatResultListener resultListener) {
		if (workerHandler == null) {
			return;
		}
		Runnable r = new Runnable() {
			@Override
			public void run() {
				ChatRoomFaceChatModule.super.faceView(info, viewState,
						wrapResultListener(resultListener));
			}
		};
		workerHandler.post(r);
	}

	/**
	 * Not an override: it posts FaceChat's mediaEngineStopAndRelease to the worker thread, so the
	 * release is queued behind any pending face-chat calls.
	 */
	public void mediaEngineStopAndReleaseOnBack() {
		if (workerHandler == null) {
			return;
		}
		Runnable r = new Runnable() {
			@Override
			public void run() {
				ChatRoomFaceChatModule.super.mediaEngineStopAndRelease();
			}
		};
		workerHandler.post(r);
	}

	@Override
	public void faceStop(final VcsTotalInfo t,
			final FaceChatResultListener resultListener) {
		if (workerHandler == null) {
			return;
		}
		Runnable r = new Runnable() {
			@Override
			public void run() {
				ChatRoomFaceChatModule.super.faceStop(t,
						wrapResultListener(resultListener));
			}
		};
		workerHandler.post(r);

	}

	@Override
	public void setOnViewControl(final OnViewControl i) {
		if (workerHandler == null) {
			return;
		}
		Runnable r = new Runnable() {
			@Override
			public void run() {
				// The wrapper makes onSetViews and onClearViews reach the given OnViewControl on
				// the main thread.
				ChatRoomFaceChatModule.super.setOnViewControl(wrapViewControl(i));
			}
		};
		workerHandler.post(r);
	}

	@Override
	public void faceRealJoin(final VcsTotalInfo info, final int first,
			final int second, final FaceChatResultListener listener) {
		if (workerHandler == null) {
			return;
		}
		Runnable r = new Runnable() {
			@Override
			public void run() {
				// The listener is passed through unwrapped here, so its callbacks are not reposted
				// to the main thread.
				ChatRoomFaceChatModule.super.faceRealJoin(info, first, second,
						listener);
			}
		};
		workerHandler.post(r);
	}

	@Override
	public void faceChangeView(final VcsTotalInfo info, final int viewState,
			final FaceChatResultListener resultListener) {
		if (workerHandler == null) {
			return;
		}
		Runnable r = new Runnable() {
			@Override
			public void run() {
				ChatRoomFaceChatModule.super.faceChangeView(info, viewState,
						wrapResultListener(resultListener));
			}
		};
		workerHandler.post(r);
	}
	
	/**
	 * Returns a listener that forwards each of the three callbacks to the given one by posting to
	 * mainHandler. The arguments are captured as finals so they are still available when the
	 * posted Runnable runs.
	 */
	private <Template> FaceChatResultListener wrapResultListener(final FaceChatResultListener<Template> listener) {

		return new FaceChatResultListener<Template>() {

			@Override
			public void onSuccess(final Template result) {
				// Checked when the callback fires, so a result that arrives after exitModule is
				// discarded instead of delivered.
				if (mainHandler != null) {
					Runnable r = new Runnable() {
						@Override
						public void run() {
							listener.onSuccess(result);
						}
					};
					mainHandler.post(r);
				}
			}

			@Override
			public void onFail(final int resultCode,
					final String resultMessageWithUpdate) {
				if (mainHandler != null) {
					Runnable r = new Runnable() {
						@Override
						public void run() {
							listener.onFail(resultCode, resultMessageWithUpdate);
						}
					};
					mainHandler.post(r);
				}
			}

			@Override
			public void onFailAndView(final Template result) {
				if (mainHandler != null) {
					Runnable r = new Runnable() {
						@Override
						public void run() {
							listener.onFailAndView(result);
						}
					};
					mainHandler.post(r);
				}
			}
		};
	}

	/**
	 * Uses the same main-thread reposting as wrapResultListener. The previewFirst array reference
	 * is handed over as is, so changes made to it before the Runnable runs are visible to the
	 * listener.
	 */
	private OnViewControl wrapViewControl(final OnViewControl listener) {
		return new OnViewControl() {

			@Override
			public void onSetViews(final SurfaceView largeVideoView, final SurfaceView smallVideoView, final Boolean previewFirst[], final int nPeerCount) {
				if (mainHandler != null) {
					Runnable r = new Runnable() {
						@Override
						public void run() {
							listener.onSetViews(largeVideoView, smallVideoView, previewFirst, nPeerCount);
						}
					};
					mainHandler.post(r);
				}
			}

			@Override
			public void onClearViews() {
				if (mainHandler != null) {
					Runnable r = new Runnable() {
						@Override
						public void run() {
							listener.onClearViews();
						}
					};
					mainHandler.post(r);
				}
			}
		};
	}

	/**
	 * Looper.quit discards engine calls still queued and ends the worker thread. Nulling the
	 * fields afterwards turns later calls and callbacks into no-ops. A second call is harmless
	 * because the null check skips the quit.
	 */
	public void exitModule() {
		if (workerHandler != null) {
			workerHandler.getLooper().quit();
		}
		workerHandler = null;
		handlerThread = null;
		mainHandler = null;
	}
}
