/*
 * Runs one video-conference session on top of a media engine by pairing it with a signalling
 * connection to a conference server. Each request method opens a NetworkClient if none is open,
 * records a pending state and sends one packet. When the server replies, the observer's
 * ackReceived uses that pending state to decide what the reply means. It then sets the remote IP,
 * transmit ports and send flags from the ack, and reports to the registered Handler as a Message
 * whose what is a CB_ value and whose arg1 is a VCE_REASON_ value. After a successful create, join
 * or view, a timer sends a heartbeat every minute, and leave, stop and connection errors cancel
 * it.
 */
package com.weldedex.vcsclient.vidconfengine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;

import org.webrtc.webrtcdemo.MediaEngine;

/**
 * The fields state, netInitialized and networkClient are shared between the public request methods
 * and the observer callbacks, and every teardown path clears networkClient and netInitialized
 * together.
 */
public class VideoConfEngine extends MediaEngine {
	/**
	 * CB_ values become Message.what on the registered handler, so receivers switch on them and
	 * read the matching VCE_REASON_ value from arg1.
	 */
	public static final int CB_CREATE_VIDEO_CONFERENCE = 0;
	public static final int CB_JOIN_VIDEO_CONFERENCE = 1;
	public static final int CB_LEAVE_VIDEO_CONFERENCE = 2;
	public static final int CB_VIEW_VIDEO_CONFERENCE = 3;
	public static final int CB_STOP_VIDEO_CONFERENCE = 4;
	public static final int CB_ERROR_VIDEO_CONFERENCE = 5;
	public static final int CB_ERROR_VCS_CONNECTION = 6;
	public static final int CB_CHANGE_VIEW_TYPE = 7;

	// NetworkType
	public static final int WIFI    = 1;
	public static final int THREE_G = 2;
	public static final int LTE     = 3;
	public static final int LTE_A   = 4;

	// VideoConfError returned by API
	public static final int VCE_REASON_SUCCESS                 = 0;
	/**
	 * These codes serve both as return values of the request methods and as arg1 of callback
	 * messages, so a request can fail synchronously (e.g. 6 when the connection cannot start) or
	 * later through its callback.
	 */
	public static final int VCE_REASON_ERROR                   = 1;
	public static final int VCE_REASON_ERROR_VCHAT_ALREADY_EXISTED = 2;
	public static final int VCE_REASON_ERROR_VCHAT_NOT_EXISTED     = 3;
	public static final int VCE_REASON_ERROR_USERID            = 4;
	public static final int VCE_REASON_ERROR_VCHAT_POS		   = 5;
	public static final int VCE_REASON_ERROR_CREATE_VCS_CONN   = 6;
	public static final int VCE_REASON_ERROR_MEDIAENGINE_NULL  = 7;

	// VideoConfEngine internal state
	enum VceState {
		/**
		 * Request methods set the -ING states before sending, and ackReceived moves them to the
		 * settled state or back to IDLE. Only CREATED, JOINED and VIEWED allow pings and view-type
		 * changes.
		 */
		VCE_STATE_IDLE,
		VCE_STATE_CREATING,
		VCE_STATE_CREATED,
		VCE_STATE_JOINING,
		VCE_STATE_JOINED,
		VCE_STATE_LEAVING,
		VCE_STATE_LEFT,
		VCE_STATE_VIEWING,
		VCE_STATE_VIEWED,
		VCE_STATE_STOPPING,
		VCE_STATE_STOPPED,
	};

	/**
	 * Width, height, bitrate and frame rate are cached because setVideoCodec always takes all four
	 * values, so each single-value setter resends the full set.
	 */
	private int videoWidth;
	private int videoHeight;
	private int videoBitrate;
	private int videoMaxFramerate;
	/**
	 * Cast to a byte when written into each request packet, so only its low eight bits reach the
	 * server.
	 */
	private int networkType;

	/**
	 * Created once in the constructor and registered with every new NetworkClient, so replies from
	 * any connection reach the same state machine.
	 */
	NetworkClientObserver observer = null;

	/**
	 * Remembered so that setSendAudio(!mute) after a successful create or join keeps a muted user
	 * muted.
	 */
	private boolean mute = false;

	/**
	 * 60 * 1000 = 60000 ms between heartbeats, also used as the delay before the first one.
	 */
	private int timeHandlerSendIntervalInMillis = 60 * 1000; // 1 minute
	/**
	 * Gates every start and cancel of the heartbeat timer; when false, no pings are scheduled.
	 */
	private boolean timeHandlerEnabled = true;

	// Sends a ping periodically while a conference is active
	Handler timeHandler = new Handler() {
		// The next ping is scheduled only when sendPing returns 0, so a missing connection or a
		// state other than CREATED, JOINED or VIEWED ends the loop. Only a new successful ack
		// starts it again. Messages use what = 0, which is what removeMessages(0) cancels
		// elsewhere.
		public void handleMessage(Message msg) {
			Log.d("VCS", " >>>> mTimeHandler handleMessage");
			int ret = sendPing();
			if (ret == 0) {
				timeHandler.sendEmptyMessageDelayed(0, timeHandlerSendIntervalInMillis);
			}
		}
	};

	/**
	 * Every callback is delivered here through sendMessage, so it must be registered before any
	 * ack or error can arrive.
	 */
	private Handler eventHandler = null;

	public void registerHandler(Handler handler) {
		eventHandler = handler;
	}

	/**
	 * True only between a successful networkClient.start() and the next teardown; errorReceived
	 * reads it to tell a requested closure from an abnormal one.
	 */
	boolean netInitialized = false;
	NetworkClient networkClient = null;
	VceState state = VceState.VCE_STATE_IDLE;

	public VideoConfEngine(Context context) {
		super(context);

		observer = new NetworkClientObserver() {
			// Callbacks without payload; the receiver gets only what and arg1.
			private void sendEvent(int eventType, int reason) {
				Message msg = new Message();
				msg.what = eventType;
				msg.arg1 = reason;
				eventHandler.sendMessage(msg);
			}

			// The payload is stored under the key given in strdata ("vErrDesc", "vChatId" or
			// "currentVChatPos"), so the receiver must call getByteArray with the same key.
			private void sendEventWithData(int eventType, int reason, String strdata, byte[] data) {
				Message msg = new Message();
				msg.what = eventType;
				msg.arg1 = reason;
				
				Bundle b = new Bundle();
				b.putByteArray(strdata, data);
				msg.setData(b);
				
				eventHandler.sendMessage(msg);
			}
			@Override
			public void ackReceived(NetworkClient.AckPacket ackPacket) {
				Log.d("VCS", "ackReceived : ResultCode = " + ackPacket.getResultCode());
				switch (state) {
				case VCE_STATE_CREATING:
					if (ackPacket.getResultCode() != 0) {
						state = VceState.VCE_STATE_IDLE;
						// Inform result
						if (ackPacket.getResultCode() == 102) {
							// VCS_RESULT_ERR_VCHAT_EXIST - vChat ID overlapped
							sendEventWithData(CB_CREATE_VIDEO_CONFERENCE, VCE_REASON_ERROR_VCHAT_ALREADY_EXISTED, "vErrDesc", ackPacket.getExtraConfig());
						} else if (ackPacket.getResultCode() == 104) {
							// VCS_RESULT_ERR_VCHAT_WRONG_USER - wrong user ID
							sendEventWithData(CB_CREATE_VIDEO_CONFERENCE, VCE_REASON_ERROR_USERID, "vErrDesc", ackPacket.getExtraConfig());
						} else {
							// VCS_RESULT_ERROR - unknown error from VCS
							sendEventWithData(CB_CREATE_VIDEO_CONFERENCE, VCE_REASON_ERROR, "vErrDesc", ackPacket.getExtraConfig());
						}

						// Terminate VCS connection
						if (netInitialized == true) {
							networkClient.stop();
							networkClient = null;
							netInitialized = false;
						}
						break;
					}

					// Configure remote media address and ports
					setRemoteIp(null);
					// The ack's video and audio size fields are used as the transmit ports and its
					// video name as the remote IP, so all three must be set before sending starts.
					setVideoTxPort(ackPacket.getVideoSize());
					setAudioTxPort(ackPacket.getAudioSize());
					setRemoteIp(ackPacket.getVideoName());

					// The creator sends video and sends audio unless muted.
					setSendVideo(true);
					setSendAudio(!mute);
	
					state = VceState.VCE_STATE_CREATED;
					sendEventWithData(CB_CREATE_VIDEO_CONFERENCE, VCE_REASON_SUCCESS, "vChatId", ackPacket.getVideoConfig());
					
					// The first ping goes out 60 s after the conference is created.
					if (timeHandlerEnabled == true) {
						Log.d("VCS", " >>>> mTimeHandler start, INIT");
						timeHandler.sendEmptyMessageDelayed(0, timeHandlerSendIntervalInMillis);
					}
					break;
				case VCE_STATE_JOINING:
					// Join failures map 103 to NOT_EXISTED, 107 to VCHAT_POS, 104 to USERID and
					// any other code to the generic error, each carrying the ack's extra config as
					// "vErrDesc".
					if (ackPacket.getResultCode() != 0) {
						state = VceState.VCE_STATE_IDLE;
						// Inform result
						if (ackPacket.getResultCode() == 103) {
							sendEventWithData(CB_JOIN_VIDEO_CONFERENCE, VCE_REASON_ERROR_VCHAT_NOT_EXISTED, "vErrDesc", ackPacket.getExtraConfig());
						} else if(ackPacket.getResultCode() == 107) {
							sendEventWithData(CB_JOIN_VIDEO_CONFERENCE, VCE_REASON_ERROR_VCHAT_POS, "vErrDesc", ackPacket.getExtraConfig());
						} else if (ackPacket.getResultCode() == 104) {
							sendEventWithData(CB_JOIN_VIDEO_CONFERENCE, VCE_REASON_ERROR_USERID, "vErrDesc", ackPacket.getExtraConfig());
						} else {
							sendEventWithData(CB_JOIN_VIDEO_CONFERENCE, VCE_REASON_ERROR, "vErrDesc", ackPacket.getExtraConfig());
						}

						// Terminate VCS connection
						if (netInitialized == true) {
							networkClient.stop();
							networkClient = null;
							netInitialized = false;
						}
						break;
					}

					// Configure remote media address and ports
					setRemoteIp(null);
					setVideoTxPort(ackPacket.getVideoSize());
					setAudioTxPort(ackPacket.getAudioSize());
					setRemoteIp(ackPacket.getVideoName());

					setSendVideo(true);
					setSendAudio(!mute);

					state = VceState.VCE_STATE_JOINED;
					// A successful join carries no payload, unlike create and view.
					sendEvent(CB_JOIN_VIDEO_CONFERENCE, VCE_REASON_SUCCESS);
					
					if (timeHandlerEnabled == true) {
						Log.d("VCS", " >>>> mTimeHandler start, JOIN");
						timeHandler.sendEmptyMessageDelayed(0, timeHandlerSendIntervalInMillis);
					}
					break;
				case VCE_STATE_LEAVING:
					// Here 105, not 104, maps to the user-ID reason. The state still becomes LEFT
					// and the connection closes even when the server reports failure.
					if (ackPacket.getResultCode() != 0) {
						if (ackPacket.getResultCode() == 103) {
						 	sendEventWithData(CB_LEAVE_VIDEO_CONFERENCE, VCE_REASON_ERROR_VCHAT_NOT_EXISTED, "vErrDesc", ackPacket.getExtraConfig());
						} else if (ackPacket.getResultCode() == 105) {
							sendEventWithData(CB_LEAVE_VIDEO_CONFERENCE, VCE_REASON_ERROR_USERID, "vErrDesc", ackPacket.getExtraConfig());
						} else {
							sendEventWithData(CB_LEAVE_VIDEO_CONFERENCE, VCE_REASON_ERROR, "vErrDesc", ackPacket.getExtraConfig());
						}
					} else {
						sendEvent(CB_LEAVE_VIDEO_CONFERENCE, VCE_REASON_SUCCESS);
					}
					// LEFT keeps errorReceived from reporting the disconnect that follows as
					// abnormal.
					state = VceState.VCE_STATE_LEFT;

					// Terminate VCS connection
					if (netInitialized == true) {
						networkClient.stop();
						networkClient = null;
						netInitialized = false;
					}
					break;					
				case VCE_STATE_VIEWING:
					if (ackPacket.getResultCode() != 0) {
						state = VceState.VCE_STATE_IDLE;
						// Inform result
						if (ackPacket.getResultCode() == 103) {
							sendEventWithData(CB_VIEW_VIDEO_CONFERENCE, VCE_REASON_ERROR_VCHAT_NOT_EXISTED, "vErrDesc", ackPacket.getExtraConfig());
						} else if (ackPacket.getResultCode() == 104) {
							sendEventWithData(CB_VIEW_VIDEO_CONFERENCE, VCE_REASON_ERROR_USERID, "vErrDesc", ackPacket.getExtraConfig());
						} else {
							sendEventWithData(CB_VIEW_VIDEO_CONFERENCE, VCE_REASON_ERROR, "vErrDesc", ackPacket.getExtraConfig());
						}

						// Terminate VCS connection
						if (netInitialized == true) {
							networkClient.stop();
							networkClient = null;
							netInitialized = false;
						}
						break;
					}

					// Configure remote media address and ports
					setRemoteIp(null);
					setVideoTxPort(ackPacket.getVideoSize());
					setAudioTxPort(ackPacket.getAudioSize());
					setRemoteIp(ackPacket.getVideoName());

					// A viewer sends neither video nor audio, whatever the mute flag says.
					setSendVideo(false);
					boolean setting_enableAudioEncZrt = mute;
					setSendAudio(false);

					state = VceState.VCE_STATE_VIEWED;
					// The current position comes from the ack's audio config under key
					// "currentVChatPos".
					sendEventWithData(CB_VIEW_VIDEO_CONFERENCE, VCE_REASON_SUCCESS, "currentVChatPos", ackPacket.getAudioConfig());

					if (timeHandlerEnabled == true) {
						Log.d("VCS", " >>>> mTimeHandler start, VIEW");
						timeHandler.sendEmptyMessageDelayed(0, timeHandlerSendIntervalInMillis);
					}
					break;
				case VCE_STATE_STOPPING:
					// An ack carrying media is logged and ignored, leaving the state at STOPPING
					// so a later ack can still complete the stop.
					if (ackPacket.isMediaPresent()) {
						Log.d("VCS", "Invalid ACK message from VCS server");
						break;
					}

					if (ackPacket.getResultCode() != 0) {
						// Inform result
						if (ackPacket.getResultCode() == 103) {
							sendEventWithData(CB_STOP_VIDEO_CONFERENCE, VCE_REASON_ERROR_VCHAT_NOT_EXISTED, "vErrDesc", ackPacket.getExtraConfig());
						} else if (ackPacket.getResultCode() == 105) {
							sendEventWithData(CB_STOP_VIDEO_CONFERENCE, VCE_REASON_ERROR_USERID, "vErrDesc", ackPacket.getExtraConfig());
						} else {
							sendEventWithData(CB_STOP_VIDEO_CONFERENCE, VCE_REASON_ERROR, "vErrDesc", ackPacket.getExtraConfig());
						}
					} else {
						sendEvent(CB_STOP_VIDEO_CONFERENCE, VCE_REASON_SUCCESS);
					}

					// STOPPED, like LEFT, suppresses the abnormal-disconnection callback.
					state = VceState.VCE_STATE_STOPPED;

					// Terminate VCS connection
					if (netInitialized == true) {
						networkClient.stop();
						networkClient = null;
						netInitialized = false;
					}
					break;
				// Reached in IDLE, CREATED, JOINED, LEFT, VIEWED and STOPPED. Only command 112 is
				// acted on here, and handling it does not change the state.
				default:
					// DEFAULT operation
					Log.d("VCS", "Unknown States (" + state + "): Command(" + ackPacket.getCommand() + ") msg received. ResultCode = "
					+ ackPacket.getResultCode());
				
					// Reply to a view type change request
					if (ackPacket.getCommand() == 112) {
						if (ackPacket.getResultCode() == 0) {
							// The peer view is blanked before the success event is posted.
							makePeerBlack();
							sendEvent(CB_CHANGE_VIEW_TYPE, VCE_REASON_SUCCESS);
						} else {
							sendEvent(CB_CHANGE_VIEW_TYPE, VCE_REASON_ERROR);
						}
					}
					break;
				}
			}

			@Override
			public void errorReceived(NetworkClient.ErrorPacket errorPacket) {
				// A nonzero error code means the connection failed and is torn down. A zero code
				// means a message could not be parsed; it is reported as CB_ERROR_VIDEO_CONFERENCE
				// and the connection stays open.
				if (errorPacket.getErrorCode() != 0) {
					// Process connection error cases
					Log.d("VCS", "errorReceived : VCS connection error. netInitialized = " + netInitialized);

					// Captured before teardown, which clears netInitialized. If it is already
					// false, this class had stopped the connection itself, so the error is not
					// reported.
					boolean bConnectionClosedByReq = !netInitialized;

					if (timeHandlerEnabled == true) {
						Log.d("VCS", " >>>> mTimeHandler stop, Network Error");
						timeHandler.removeMessages(0);
					}

					// Terminate VCS connection
					if (netInitialized == true) {
						networkClient.stop();
						networkClient = null;
						netInitialized = false;
					}

					Log.d("VCS", "bConnectionClosedByReq = " + bConnectionClosedByReq);

					if (bConnectionClosedByReq == false) {
						// Abnormal connection termination
						if (state != VceState.VCE_STATE_LEFT && state != VceState.VCE_STATE_STOPPED) {
							// Inform abnormal disconnection only if previous
							// operation was not a normal LEAVE or STOP.
							Log.d("VCS", "errorReceived : sendMessage[CB_ERROR_VCS_CONNECTION::VCE_REASON_ERROR]");
							sendEvent(CB_ERROR_VCS_CONNECTION, VCE_REASON_ERROR);
						}
					}
				} else {
					// Process message parsing errors
					Log.e("VCS", "errorReceived : ResultCode = " + errorPacket.getResultCode());
					// The connection and the heartbeat timer are left running.
					sendEventWithData(CB_ERROR_VIDEO_CONFERENCE, VCE_REASON_ERROR, "vErrDesc", errorPacket.getDescription());
				}
			}
		};
	}

	/**
	 * Sets default codec, port and audio-processing settings and always returns 0. The receive
	 * ports are fixed here, while the transmit ports and remote IP come later from server acks.
	 */
	public int initialize() {
		Log.d("VCS", "VideoConfEngine::initialize()");

		// video setting
		videoWidth = 80;
		videoHeight = 80;
		videoBitrate = 100;
		videoMaxFramerate = 15;

		// Network type
		setNetworkType(WIFI);
		
		setTrace(true); // webrtc trace log

		// audio setting
		setAudio(true);
		setSendAudio(!mute);
		// Audio uses the Opus codec index and video the VP8 index, both taken from the media
		// engine.
		setAudioCodec(getOpusIndex());

		setAudioRxPort(12552);

		setSpeaker(true); // force speaker
		setEc(true); // echo canceller
		setAgc(true); // gain control

		setDebuging(false); // debug mode

		// video setting
		setReceiveVideo(true);
		setSendVideo(true);
		setVideoCodec(getVp8Index(), videoWidth, videoHeight, videoBitrate, videoMaxFramerate);
		setVideoRxPort(12550);

		setNack(false); // disable nack

		setViewSelection(0);

		return 0;
	}

	/**
	 * netInitialized is cleared before networkClient.stop(), so an error callback produced by that
	 * stop finds it false and posts no connection-error event. dispose() then releases the media
	 * engine.
	 */
	public void close() {
		Log.d("VCS", "VideoConfEngine::close()");

		// Terminate VCS connection
		if (netInitialized == true) {
			netInitialized = false;
			networkClient.stop();
			networkClient = null;
		}

		dispose();
	}

	@Override
	public void start() {
		Log.d("VCS", "VideoConfEngine::start()");
		super.start();
	}

	@Override
	public void stop() {
		Log.d("VCS", "VideoConfEngine::stop()");

		setRemoteIp(null);
		setVideoTxPort(0);
		setAudioTxPort(0);

		if (timeHandlerEnabled == true) {
			Log.d("VCS", " >>>> mTimeHandler stop, STOP");
			timeHandler.removeMessages(0);
		}

		super.stop();
	}

	public SurfaceView getRemoteSurfaceView() {
		return super.getRemoteSurfaceView();
	}

	public SurfaceView getLocalSurfaceView() {
		return super.getLocalSurfaceView();
	}

	public void toggleCamera() {
		super.toggleCamera();
	}

	/**
	 * Also called from ackReceived after a successful view-type change.
	 */
	public void makePeerBlack() {
		super.makePeerBlack();
	}

	public boolean isRunning() {
		return super.isRunning();
	}

	/**
	 * Each video setter updates one cached value and reapplies the whole VP8 configuration; e.g.
	 * setVideoBitrate(300) after initialize() calls setVideoCodec(vp8, 80, 80, 300, 15).
	 */
	public void setVideoResolution(int width, int height) {
		videoWidth = width;
		videoHeight = height;
		setVideoCodec(getVp8Index(), videoWidth, videoHeight, videoBitrate, videoMaxFramerate);
	}

	public void setVideoBitrate(int bitrate) {
		videoBitrate = bitrate;
		setVideoCodec(getVp8Index(), videoWidth, videoHeight, videoBitrate, videoMaxFramerate);
	}

	public void setVideoMaxFramerate(int maxFramerate) {
		videoMaxFramerate = maxFramerate;
		setVideoCodec(getVp8Index(), videoWidth, videoHeight, videoBitrate, videoMaxFramerate);
	}

	/**
	 * Takes effect on the next request packet, not on one already sent.
	 */
	public void setNetworkType(int NetworkType) {
		networkType = NetworkType;
	}

	/**
	 * Reuses an open connection or starts a new one. On start failure it returns 6 with the state
	 * unchanged. A return of 0 only means the packet was handed to sendMsg; the result arrives
	 * later as CB_CREATE_VIDEO_CONFERENCE.
	 */
	public int createVideoConference(byte[] sessionKey, byte[] signature, byte[] userId,
			String vcsIp, int vcsPort, int sendingAudio, int acceptingVideo, int acceptingAudio,
			int changeDelay) {	
		Log.d("VCS", "createVideoConference()");
		
		if (netInitialized == false) {
			networkClient = new NetworkClient();
			networkClient.setVcsAddress(vcsIp, vcsPort);
			networkClient.registerObserver(observer);

			boolean ret = networkClient.start();
			if (ret == false) {
				networkClient = null;

				// Inform error
				Log.d("VCS", "createVideoConference(), VCE_REASON_ERROR_CREATE_VCS_CONN");
				return VCE_REASON_ERROR_CREATE_VCS_CONN;
			}

			netInitialized = true;
		}
	
		// The state is set before sending so that ackReceived, when the reply arrives, takes the
		// CREATING branch.
		state = VceState.VCE_STATE_CREATING;			
		NetworkClient.FourBytePacket packet = new NetworkClient.FourBytePacket();
		packet.setNetworkType((byte)networkType);
		packet.setSessionKey(sessionKey);
		packet.setSignature(signature);
		packet.setUserId(userId);
		// Each int option keeps only its low byte; e.g. 0x1FF becomes (byte) 0xFF, which is -1.
		packet.setSendingAudio((byte)(sendingAudio & 0xff));
		packet.setAcceptingVideo((byte)(acceptingVideo & 0xff));
		packet.setAcceptingAudio((byte)(acceptingAudio & 0xff));
		packet.setChangeDelay((byte)(changeDelay & 0xff));
		networkClient.sendMsg(packet);

		return VCE_REASON_SUCCESS;
	}

	/**
	 * Same connection handling as create, using a TwoBytePacket; the outcome arrives as
	 * CB_JOIN_VIDEO_CONFERENCE.
	 */
	public int joinVideoConference(byte[] sessionKey, byte[] signature, byte[] userId,
			String vcsIp, int vcsPort, int sendingAudio, int acceptingAudio) {
		Log.d("VCS", "joinVideoConference(): joinPos = " + sendingAudio);
		
		if (netInitialized == false) {
			networkClient = new NetworkClient();
			networkClient.setVcsAddress(vcsIp, vcsPort);
			networkClient.registerObserver(observer);

			boolean ret = networkClient.start();
			if (ret == false) {
				networkClient = null;

				// Inform error
				Log.d("VCS", "joinVideoConference(), VCE_REASON_ERROR_CREATE_VCS_CONN");
				return VCE_REASON_ERROR_CREATE_VCS_CONN;
			}

			netInitialized = true;
		}
	
		state = VceState.VCE_STATE_JOINING;
		NetworkClient.TwoBytePacket packet = new NetworkClient.TwoBytePacket();
		packet.setNetworkType((byte)networkType);
		packet.setSessionKey(sessionKey);
		packet.setSignature(signature);
		packet.setUserId(userId);
		packet.setSendingAudio((byte)(sendingAudio & 0xff));
		packet.setAcceptingAudio((byte)(acceptingAudio & 0xff));
		networkClient.sendMsg(packet);
		
		return VCE_REASON_SUCCESS;
	}

	public int leaveVideoConference(byte[] sessionKey, byte[] signature, byte[] userId) {
		Log.d("VCS", "leaveVideoConference()");
		
		// Pings are cancelled even when there is no connection and the method returns an error.
		if (timeHandlerEnabled == true) {
			Log.d("VCS", " >>>> mTimeHandler stop, LEAVE");
			timeHandler.removeMessages(0);
		}
	
		if (netInitialized == false) {
			// Inform error
			Log.d("VCS", "leaveVideoConference(), VCE_REASON_ERROR_CREATE_VCS_CONN");
			return VCE_REASON_ERROR_CREATE_VCS_CONN;
		}
	
		// State moves to LEAVING without a local check of the current state; ackReceived completes
		// the leave and closes the connection.
		state = VceState.VCE_STATE_LEAVING;					
		NetworkClient.StatusPacket packet = new NetworkClient.StatusPacket();
		packet.setNetworkType((byte)networkType);
		packet.setSessionKey(sessionKey);
		packet.setSignature(signature);
		packet.setUserId(userId);
		networkClient.sendMsg(packet);
		
		return VCE_REASON_SUCCESS;
	}

	/**
	 * Same connection handling as create; on success ackReceived configures receive-only media.
	 */
	public int viewVideoConference(byte[] sessionKey, byte[] signature, byte[] userId,
			String vcsIp, int vcsPort, int viewPosition) {
		Log.d("VCS", "viewVideoConference()");

		if (netInitialized == false) {
			networkClient = new NetworkClient();
			networkClient.setVcsAddress(vcsIp, vcsPort);
			networkClient.registerObserver(observer);

			boolean ret = networkClient.start();
			if (ret == false) {
				networkClient = null;

				// Inform error
				Log.d("VCS", "viewVideoConference(), VCE_REASON_ERROR_CREATE_VCS_CONN");
				return VCE_REASON_ERROR_CREATE_VCS_CONN;
			}

			netInitialized = true;
		}
	
		state = VceState.VCE_STATE_VIEWING;
		NetworkClient.AudioPacket packet = new NetworkClient.AudioPacket();
		packet.setNetworkType((byte)networkType);
		packet.setSessionKey(sessionKey);
		packet.setSignature(signature);
		packet.setUserId(userId);
		// Only the low byte of viewPosition is sent.
		packet.setViewPosition((byte)(viewPosition & 0xff));		
		networkClient.sendMsg(packet);
		
		return VCE_REASON_SUCCESS;
	}

	public int stopVideoConference(byte[] sessionKey, byte[] signature, byte[] userId) {
		Log.d("VCS", "stopVideoConference()");
		
		// The heartbeat is cancelled first, as in leave, so no ping races the stop request.
		if (timeHandlerEnabled == true) {
			Log.d("VCS", " >>>> mTimeHandler stop, STOP");
			timeHandler.removeMessages(0);
		}
	
		if (netInitialized == false) {
			// Inform error
			Log.d("VCS", "stopVideoConference(), VCE_REASON_ERROR_CREATE_VCS_CONN");
			return VCE_REASON_ERROR_CREATE_VCS_CONN;
		}
	
		state = VceState.VCE_STATE_STOPPING;					
		NetworkClient.NotifyPacket packet = new NetworkClient.NotifyPacket();
		packet.setNetworkType((byte)networkType);
		packet.setSessionKey(sessionKey);
		packet.setSignature(signature);
		packet.setUserId(userId);
		networkClient.sendMsg(packet);
		
		return VCE_REASON_SUCCESS;
	}

	/**
	 * Allowed only in CREATED, JOINED or VIEWED and does not change the state. It returns an error
	 * if sendMsg reports failure; the server's answer arrives through the default branch of
	 * ackReceived as CB_CHANGE_VIEW_TYPE.
	 */
	public int changeViewType(byte[] sessionKey, byte[] signature, byte[] userId,
		int newViewType) {
		Log.d("VCS", "changeViewType()");

		if (netInitialized == false) {
			// Inform error
			Log.d("VCS", "changeViewType(), VCE_REASON_ERROR_CREATE_VCS_CONN");
			return VCE_REASON_ERROR_CREATE_VCS_CONN;
		}

		// Operation not permitted for other states
		if (state != VceState.VCE_STATE_CREATED && state != VceState.VCE_STATE_JOINED && state != VceState.VCE_STATE_VIEWED) {
			Log.d("VCS", "changeViewType(), Invalid State.");
			return VCE_REASON_ERROR;
		}

		NetworkClient.ControlPacket packet = new NetworkClient.ControlPacket();
		packet.setNetworkType((byte)networkType);
		packet.setSessionKey(sessionKey);
		packet.setSignature(signature);
		packet.setUserId(userId);
		packet.setViewType((byte)(newViewType & 0xff));
		if (networkClient.sendMsg(packet) == false) {
			return VCE_REASON_ERROR;
		}

		return VCE_REASON_SUCCESS;
	}

	/**
	 * Applies the same connection and state checks as changeViewType; the heartbeat packet carries
	 * no session key, signature or user ID. Its return value decides whether the timer continues.
	 */
	public int sendPing() {
		Log.d("VCS", "sendPing()");

		if (netInitialized == false) {
			// Inform error
			Log.d("VCS", "sendPing(), VCE_REASON_ERROR_CREATE_VCS_CONN");
			return VCE_REASON_ERROR_CREATE_VCS_CONN;
		}

		// Operation not permitted for other states
		if (state != VceState.VCE_STATE_CREATED && state != VceState.VCE_STATE_JOINED && state != VceState.VCE_STATE_VIEWED) {
			Log.d("VCS", "sendPing(), Invalid State.");
			return VCE_REASON_ERROR;
		}

		NetworkClient.HeartbeatPacket packet = new NetworkClient.HeartbeatPacket();
		if (networkClient.sendMsg(packet) == false) {
			return VCE_REASON_ERROR;
		}

		return VCE_REASON_SUCCESS;
	}

	/**
	 * Applies the mute to the media engine at once and keeps the flag for the setSendAudio calls
	 * made after later create or join acks.
	 */
	public void setMute(boolean mute) {
		this.mute = mute;
		super.setMute(mute);
	}

	/**
	 * Reports the cached flag, not a value read back from the media engine.
	 */
	public boolean isMute() {
		return mute;
	}
}
