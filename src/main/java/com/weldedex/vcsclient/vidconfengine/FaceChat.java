package com.weldedex.vcsclient.vidconfengine;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.weldedex.vcsclient.vidconfengine.model.VcsTotalInfo;

import java.nio.charset.Charset;

/**
 * FaceChat instantiation.
 * Facechat creates media engine which communicates with vcs(Video Conference Server).
 * Facechat application calls method of media engine.
 * <h3>Concept.</h3>
 * FaceChat has method 'create, join, leave, stop, view.
 * Creates case calls 'faceInit', join case calls 'faceJoin', leave case calls 'faceLeave'.<br>
 * You can call stop method to forcibly terminate without request leave method.<br>
 * If you call view method, you can view to only other user.
 *
 *
 * @param <T>  Context class, when occur VCS callback.
 */
public class FaceChat<T> {

    public static final String TAG = "FaceChat";

    private final int audioCodecOpus = 1;
	private final int audioCodecPcmu = 2;
	private final int audioCodecPcma = 3;
	
	private Context context;
	private T handlerContext;
	private VideoConfEngine mediaEngine;
    private ContextRegistry contextRegistry;
    private VcsTotalInfo vcsTotalInfo;
    /**
     * Audio codec applied to the media engine.<br>
     * Defaults to Opus.
     */
    private int audioCodec = audioCodecOpus;
    private OnViewControl viewControl = null;
	
	public static final int FACE_INIT_TYPE_OLD = 0;
	public static final int FACE_INIT_TYPE_ONE = 1;
	public static final int FACE_INIT_TYPE_MULTI = 2;
	
	public static final int FACE_DEFAULT_CREATE_POSITION = 0;
	public static final int FACE_DEFAULT_JOIN_POSITION = -1;
	
	public static final int FACE_VIEW_TYPE_HORIZONTAL = 0;
	public static final int FACE_VIEW_TYPE_CHECK = 1;
	
	/**
	 * Options to set bit rate in video conference.<br>
     * Set to 350.
     */
    public static final int FACE_CHAT_BITRATE = 350;
    /**
	 * Options to set Width and Height in video conference.<br>
     * Set to width = 352, height = 288.
     */
    public static final int FACE_CHAT_440_360_WIDTH = 352;
    public static final int FACE_CHAT_440_360_HEIGHT= 288;
    
    /**
	 * Options to set number of User in video conference.<br>
     * Set to number of user = 4.
     */
	public static final int FACE_CHAT_MAX_USER = 4;
	
	public static final int RESULT_CODE_FAIL = 101;
	public static final int RESULT_CODE_FAIL_ALREADY_EXISTENCE_VIDEO_CHAT_ROOM = 102;
	public static final int RESULT_CODE_FAIL_NO_EXISTENCE_VIDEO_CHAT_ROOM = 103;
	public static final int RESULT_CODE_FAIL_ALREADY_EXISTENCE_USER_ID = 104;
	public static final int RESULT_CODE_FAIL_NO_EXISTENCE_USER_ID = 105;
	public static final int RESULT_CODE_FAIL_EXCESS_VIDEO_CHAT_LIMIT = 106;
	public static final int RESULT_CODE_FAIL_INVALID_POSITION = 107;
	public static final int RESULT_CODE_FAIL_ASSIGNMENT_PORT = 108;
	public static final int RESULT_CODE_FAIL_CREATION_SOCKET = 109;
	public static final int RESULT_CODE_FAIL_INVALID_MSG_HEADER = 110;
	public static final int RESULT_CODE_FAIL_ALREADY_EXISTENCE_POSITION = 113;
	
	public static final int RESULT_CODE_FAIL_WAS_CALL_INIT = 114;
	public static final int RESULT_CODE_FAIL_WAS_CALL_JOIN = 115;
	public static final int RESULT_CODE_FAIL_WAS_CALL_LEAVE = 116;
	public static final int RESULT_CODE_FAIL_WAS_CALL_VIEW = 117;
	public static final int RESULT_CODE_FAIL_WAS_CALL_STOP = 118;

    public static final int RESULT_CODE_FAIL_CHANGE_VIEW = 190;
    public static final int RESULT_CODE_FAIL_CHANGE_CAMERA = 191;

    public static final int RESULT_CODE_FAIL_UNKNOWN = 170;
    public static final int RESULT_CODE_FAIL_VCE_CREATE_VCS_CONN = 172;      //create vcs connection fail
    public static final int RESULT_CODE_FAIL_VCE_MEDIAENGINE_NULL = 171;      //media engine is null

    public static final int RESULT_CODE_FAIL_COMMON_UNKNOWN = 180;
    public static final int RESULT_CODE_FAIL_COMMON_VIDEO_CONFERENCE = 181;
    public static final int RESULT_CODE_FAIL_COMMON_VCS_CONNECTION = 182;

	/**
	 * Facechat constructor.
	 * @param context Context of activity.
	 * @param vcsTotalInfo VcsTotalInfo object.
	 * @param handlerContext T is the class of the context to register callback.
	 */
	public FaceChat(Context context, VcsTotalInfo vcsTotalInfo, T handlerContext)
	{
		// The info object is stored with the setter used by every operation. The two-argument
		// constructor leaves it null until an operation supplies one.
		this.context = context;
		setVcsTotalInfo(vcsTotalInfo);
		this.handlerContext = handlerContext;	
	}

    /**
     * Facechat constructor.
     * @param context Context of activity.
     * @param handlerContext T is the class of the context to register callback.
     */
	public FaceChat(Context context, T handlerContext)
	{		
		this.context = context;		
		this.handlerContext = handlerContext;
	}

	/**
	 *  Creates a face chat room.<br>
	 *  The result from VCS is delivered to the listener.
	 * <ol>
	 * 	<li>onSuccess - called with the created room number.</li>
	 * 	<li>onFail - called with the result code and description.</li>
	 * </ol>
	 * @param vcsTotalInfo -VcsTotalInfo object.
	 * @param sessionType -is session call type.
	 * @param option -Encrypting Option.
	 * @param listener -receives the result from VCS.
	 */
	public void faceInit(final VcsTotalInfo vcsTotalInfo, int sessionType, int option, final FaceChatResultListener<String> listener) {
		Log.d(TAG, "faceInit start");
		setVcsTotalInfo(vcsTotalInfo);
		// Each operation builds its own handler and registers it on the engine. Callbacks for this
		// call therefore reach this listener, not the listener of an earlier operation.
		FaceChatCallbackHandler<T, String> handler = new FaceChatCallbackHandler<T, String>(handlerContext) {			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case VideoConfEngine.CB_CREATE_VIDEO_CONFERENCE:
					if(mediaEngine!=null) {
						if (msg.arg1 == 0) {
							mediaEngine.start();
							
							// A newly created room has every seat empty except the creator's seat
							// 0. With FACE_CHAT_MAX_USER = 4 the table is [true, false, false,
							// false].
							Boolean[] vChatPosInfo = new Boolean[FACE_CHAT_MAX_USER];
                            for(int i = 0; i < vChatPosInfo.length ; i++) {
								vChatPosInfo[i] = false;
							}
                            vChatPosInfo[FACE_DEFAULT_CREATE_POSITION] = true;
							FaceChat.this.vcsTotalInfo.setPositionInfo(vChatPosInfo);
							
							Bundle resultData = msg.getData();
							byte[] vChatIdBytes = resultData.getByteArray("vChatId");
							// The room id is read as exactly the first 64 bytes of "vChatId",
							// decoded as ASCII. The array must hold at least 64 bytes, or the
							// String constructor throws. Any padding bytes inside those 64 stay in
							// the id that is stored as the room number and later sent back on
							// join, leave, view and stop.
							String vChatId = new String(vChatIdBytes, 0, 64, Charset.forName("US-ASCII"));
							FaceChat.this.vcsTotalInfo.setRoomNo(vChatId);
							Log.d(TAG, "vChatId = " + "" +vChatId + " / byte : " + vChatIdBytes);

							// The creator always holds seat FACE_DEFAULT_CREATE_POSITION (0), so
							// setViews gets 0 as the own position.
							FaceChat.this.vcsTotalInfo.setJoinPosition(FACE_DEFAULT_CREATE_POSITION);
							if (getListener() != null) {
								getListener().onSuccess(vChatId);
							}
							// Views are set only after the listener has the room id, and only on
							// success. Both failure branches clear the views instead.
							setViews(FaceChat.this.vcsTotalInfo.getPositionInfo(), FaceChat.this.vcsTotalInfo.getJoinPosition());
						} else {
                            Log.w(TAG, "VideoConfEngine.CB_CREATE_VIDEO_CONFERENCE failed:" + msg.arg1);
                            mediaEngineStopAndRelease();
							if (getListener() != null) {
                                String errDesc = getErrorDescription(msg);
                                getListener().onFail(msg.arg1, errDesc);
							}
                            clearViews();
						}
					} else {
						Log.e(TAG, "VideoConfEngine.CB_CREATE_VIDEO_CONFERENCE :" + msg.arg1 + " mediaEngine is null");
                        if (getListener() != null) {
                            getListener().onFail(toCreateFailCode(7),
                                    toCreateFailMessage(7));
                        }
                        clearViews();
					}
				    break;
				default:
					// Any message other than the create result is handed to the common error path
					// first, so the engine is released before the listener hears of the failure.
					commonErrorProcess(msg);
					if (getListener() != null) {
                        getListener().onFail(toCommonFailCode(msg.what), toCommonFailMessage(msg.what));
					}
					break;
				}
			}
		};
		handler.setOnReceiveMessage(listener);
		buttonInit(toAsciiBytes(vcsTotalInfo.getToken()), toAsciiBytes(vcsTotalInfo.getDeviceKey()), 
				toAsciiBytes(Integer.toString(sessionType)), 
				vcsTotalInfo.getIp(), vcsTotalInfo.getPort(), option, vcsTotalInfo.getSessionType(), handler);
	}

	/**
	 * Joins the designated face chat room.<br>
	 * The current conference is stopped first. If joining fails, the room is opened in view mode.
	 * @param vcsTotalInfo -VcsTotalInfo object.
	 * @param positionCode -user position in face chat room
	 * @param option -Encrypting Option.
	 * @param listener -receives the result from VCS.<br>
	 *              onSuccess-Called when joining succeeded.<br>
	 * 				onFail-Called when joining failed.<br>
	 * 				onFailAndView-Called with the position information when joining failed and the room is viewed.
	 */
	public void faceJoin(final VcsTotalInfo vcsTotalInfo, final int positionCode, final int option, final FaceChatResultListener<Boolean[]> listener) {
		Log.d(TAG, "faceJoin start");
		setVcsTotalInfo(vcsTotalInfo);
		
		// Join always runs a stop first, so any current conference is ended before the new one.
		// The real join starts only after the stop reports success. When no engine exists,
		// buttonStop reports success, so a first join still goes ahead.
		faceStop(vcsTotalInfo, new FaceChatResultListener<Void>() {
			@Override
			public void onSuccess(Void data) {
				faceRealJoin(vcsTotalInfo, positionCode, option, new FaceChatResultListener<Void>() {
					@Override
					public void onSuccess(Void data) {
						listener.onSuccess(null);
					}
					
					@Override
					public void onFail(int code, String codeDetail) {
						// A failed join falls back to view mode, with option passed as the
						// positionCode. Every outcome of that fallback sets the join position to
						// FACE_DEFAULT_JOIN_POSITION (-1), because this user holds no seat.
						faceView(vcsTotalInfo, option, new FaceChatResultListener<Boolean[]>() {
							@Override
							public void onSuccess(Boolean[] data) {
								FaceChat.this.vcsTotalInfo.setJoinPosition(FACE_DEFAULT_JOIN_POSITION);
								listener.onFailAndView(data);
							}
							
							@Override
							public void onFail(int code, String codeDetail) {
								FaceChat.this.vcsTotalInfo.setJoinPosition(FACE_DEFAULT_JOIN_POSITION);
								listener.onFail(code, codeDetail);
							}
							
							@Override
							public void onFailAndView(Boolean[] data) {
								FaceChat.this.vcsTotalInfo.setJoinPosition(FACE_DEFAULT_JOIN_POSITION);
								listener.onFailAndView(data);
							}
						});
					}

					@Override
					public void onFailAndView(Void data) {
						listener.onFailAndView(null);
					}
				});
			}

			@Override
			public void onFail(int code, String codeDetail) {
				// A failed stop ends the join attempt. No real join and no view is tried.
				FaceChat.this.vcsTotalInfo.setJoinPosition(FACE_DEFAULT_JOIN_POSITION);
				listener.onFail(code, codeDetail);
			}

			@Override
			public void onFailAndView(Void data) {
				FaceChat.this.vcsTotalInfo.setJoinPosition(FACE_DEFAULT_JOIN_POSITION);
				listener.onFailAndView(null);
			}
		});
	}

	public void faceRealJoin(final VcsTotalInfo vcsTotalInfo, final int position, final int option, final FaceChatResultListener<Void> listener) {
		Log.d(TAG, "faceRealJoin start");
		setVcsTotalInfo(vcsTotalInfo);
		FaceChatCallbackHandler<T, Void> handler = new FaceChatCallbackHandler<T, Void>(handlerContext) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case VideoConfEngine.CB_JOIN_VIDEO_CONFERENCE:
					if(mediaEngine!=null) {
						if (msg.arg1 == 0) {
	                        Log.d(TAG, "faceRealJoin onSuccess");
							mediaEngine.start();
							// The seat table left by an earlier create or view is updated in
							// place. position is used as an index into it, so it must lie from 0
							// to length - 1. The table must already exist.
							Boolean[] vChatPosInfo = FaceChat.this.vcsTotalInfo.getPositionInfo();                             
                            vChatPosInfo[position] = true;
							FaceChat.this.vcsTotalInfo.setPositionInfo(vChatPosInfo);
                            
                            // The join position is recorded before setViews, so the view callback
                            // receives the seat just taken.
                            FaceChat.this.vcsTotalInfo.setJoinPosition(position);
                            
                            setViews(FaceChat.this.vcsTotalInfo.getPositionInfo(), FaceChat.this.vcsTotalInfo.getJoinPosition());
	                        getListener().onSuccess(null);
                            
						} else {
							Log.d(TAG, "faceRealJoin onFail");
                            Log.w(TAG, "VideoConfEngine.CB_JOIN_VIDEO_CONFERENCE failed:" + msg.arg1);
                            mediaEngineStopAndRelease();
                            // On any join failure the join position goes back to -1, so a later
                            // leave will not clear a seat this user never held.
                            FaceChat.this.vcsTotalInfo.setJoinPosition(FACE_DEFAULT_JOIN_POSITION);
							if (getListener() != null) {
                                String errDesc = getErrorDescription(msg);
                                getListener().onFail(msg.arg1, errDesc);
							}
						}
					} else {
						Log.d(TAG, "faceRealJoin onFail");
                        FaceChat.this.vcsTotalInfo.setJoinPosition(FACE_DEFAULT_JOIN_POSITION);
						if (getListener() != null) {
                            getListener().onFail(toCreateFailCode(7),
                                    toCreateFailMessage(7));
						}
						Log.e(TAG, "VideoConfEngine.CB_JOIN_VIDEO_CONFERENCE :" + msg.arg1 + " mediaEngine is null");
					}
				    break;
				default:
					Log.d(TAG, "faceRealJoin onFail");
                    commonErrorProcess(msg);
					FaceChat.this.vcsTotalInfo.setJoinPosition(FACE_DEFAULT_JOIN_POSITION);
					if (getListener() != null) {
                        getListener().onFail(toCommonFailCode(msg.what), toCommonFailMessage(msg.what));
                    }
					break;
				}
			}
		};
		handler.setOnReceiveMessage(listener);
		buttonJoin(toAsciiBytes(vcsTotalInfo.getToken()), toAsciiBytes(vcsTotalInfo.getDeviceKey()), 
				toAsciiBytes(vcsTotalInfo.getRoomNo()), 
				vcsTotalInfo.getIp(), vcsTotalInfo.getPort(), position, option, handler);
	}

	/**
	 * Leave from face chat room.
	 * @param vcsTotalInfo - VcsTotalInfo object.
	 * @param listener -receives the result from VCS.<br>
     *            	           onSuccess-Called when leaving succeeded.<br>
     *            	           onFail-Called when leaving failed.
	 */
	public void faceLeave(final VcsTotalInfo vcsTotalInfo, FaceChatResultListener<Void> listener) {
		Log.d(TAG, "faceLeave start");
		setVcsTotalInfo(vcsTotalInfo);
		FaceChatCallbackHandler<T, Void> handler = new FaceChatCallbackHandler<T, Void>(handlerContext) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					case VideoConfEngine.CB_LEAVE_VIDEO_CONFERENCE:
						if(mediaEngine!=null) {
							if (msg.arg1 == 0) {
								// The engine is released before the listener runs, so a listener
								// that starts a new create, join or view finds no engine and
								// builds a fresh one.
								mediaEngineStopAndRelease();
								// The own seat is cleared only when a seat table exists and a real
								// seat (not -1) was recorded. This keeps -1 from being used as an
								// array index.
								if (FaceChat.this.vcsTotalInfo != null && FaceChat.this.vcsTotalInfo.getPositionInfo() != null
										&& FaceChat.this.vcsTotalInfo.getPositionInfo().length > 0
										&& FaceChat.this.vcsTotalInfo.getJoinPosition() != FACE_DEFAULT_JOIN_POSITION) {

									// This writes through the array returned by getPositionInfo,
									// so every holder of that array sees the seat freed.
									FaceChat.this.vcsTotalInfo.getPositionInfo()[FaceChat.this.vcsTotalInfo.getJoinPosition()] = false;
									FaceChat.this.vcsTotalInfo.setJoinPosition(FACE_DEFAULT_JOIN_POSITION);
								}
								getListener().onSuccess(null);
							} else {
								if (FaceChat.this.vcsTotalInfo != null) {
									FaceChat.this.vcsTotalInfo.setJoinPosition(FACE_DEFAULT_JOIN_POSITION);
								}
								Log.w(TAG, "VideoConfEngine.CB_LEAVE_VIDEO_CONFERENCE failed:" + msg.arg1);
								mediaEngineStopAndRelease();
								if (getListener() != null) {
									String errDesc = getErrorDescription(msg);
									getListener().onFail(msg.arg1, errDesc);
								}
							}
						} else {
							if (FaceChat.this.vcsTotalInfo != null) {
								FaceChat.this.vcsTotalInfo.setJoinPosition(FACE_DEFAULT_JOIN_POSITION);
							}
							Log.e(TAG, "VideoConfEngine.CB_LEAVE_VIDEO_CONFERENCE :" + msg.arg1 + " mediaEngine is null");
							if (getListener() != null) {
								getListener().onFail(toCreateFailCode(7),
										toCreateFailMessage(7));
							}
						}
						break;
					default:
						if (FaceChat.this.vcsTotalInfo != null) {
							FaceChat.this.vcsTotalInfo.setJoinPosition(FACE_DEFAULT_JOIN_POSITION);
						}
						commonErrorProcess(msg);
						if (getListener() != null) {
							getListener().onFail(toCommonFailCode(msg.what), toCommonFailMessage(msg.what));
						}
						break;
				}
			}
		};
		handler.setOnReceiveMessage(listener);
		buttonLeave(toAsciiBytes(vcsTotalInfo.getToken()), toAsciiBytes(vcsTotalInfo.getDeviceKey()), 
				toAsciiBytes(vcsTotalInfo.getRoomNo()), 
				vcsTotalInfo.getIp(), vcsTotalInfo.getPort(), handler);
	}

	/**
	 * View other users to face chat room.
	 * @param vcsTotalInfo - VcsTotalInfo object.
	 * @param positionCode - is user position in face chat room.
     * @param listener -receives the result from VCS.<br>
     *              onSuccess-Called with the position information when viewing succeeded.<br>
     * 				onFail-Called when viewing failed.
	 */
	public void faceView(final VcsTotalInfo vcsTotalInfo, final int positionCode, FaceChatResultListener<Boolean[]> listener) {
		Log.d(TAG, "faceView start");
		setVcsTotalInfo(vcsTotalInfo);
		FaceChatCallbackHandler<T, Boolean[]> handler = new FaceChatCallbackHandler<T, Boolean[]>(handlerContext) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case VideoConfEngine.CB_VIEW_VIDEO_CONFERENCE:
					if(mediaEngine!=null) {
						if (msg.arg1 == 0) {
							mediaEngine.start();
							
							Bundle resultData = msg.getData();
							byte[] currVChatPosBytes = resultData.getByteArray("currentVChatPos");
							// Only the first 4 bytes of "currentVChatPos" are read, one byte per
							// seat, matching FACE_CHAT_MAX_USER. The array must hold at least 4
							// bytes. VcsTotalInfo converts the string into the Boolean[] seat
							// table.
							String currentVChatPos = new String(currVChatPosBytes, 0, 4, Charset.forName("US-ASCII"));
							Log.d(TAG, "currentVChatPos = " + currentVChatPos);
							
							FaceChat.this.vcsTotalInfo.setPositionInfo(currentVChatPos);
                            // View mode never occupies a seat, so the join position is -1 even
                            // though seats are shown.
                            FaceChat.this.vcsTotalInfo.setJoinPosition(FACE_DEFAULT_JOIN_POSITION);
							setViews(FaceChat.this.vcsTotalInfo.getPositionInfo(), FaceChat.this.vcsTotalInfo.getJoinPosition());
							getListener().onSuccess(FaceChat.this.vcsTotalInfo.getPositionInfo());
						} else {
							Log.w(TAG, "VideoConfEngine.CB_VIEW_VIDEO_CONFERENCE failed:" + msg.arg1);
                            mediaEngineStopAndRelease();
                            FaceChat.this.vcsTotalInfo.setJoinPosition(FACE_DEFAULT_JOIN_POSITION);
							if (getListener() != null) {
                                String errDesc = getErrorDescription(msg);
                                getListener().onFail(msg.arg1, errDesc);
							}
						}
					} else {
						Log.e(TAG, "VideoConfEngine.CB_VIEW_VIDEO_CONFERENCE :" + msg.arg1 + " mediaEngine is null");
                        FaceChat.this.vcsTotalInfo.setJoinPosition(FACE_DEFAULT_JOIN_POSITION);
						if (getListener() != null) {
                            getListener().onFail(toCreateFailCode(7),
                                    toCreateFailMessage(7));
						}
					}
				    break;
				default:
					FaceChat.this.vcsTotalInfo.setJoinPosition(FACE_DEFAULT_JOIN_POSITION);
                    commonErrorProcess(msg);
					if (getListener() != null) {
                        getListener().onFail(toCommonFailCode(msg.what), toCommonFailMessage(msg.what));
                    }
					break;
				}
			}
		};
		handler.setOnReceiveMessage(listener);
		buttonView(toAsciiBytes(vcsTotalInfo.getToken()), toAsciiBytes(vcsTotalInfo.getDeviceKey()), 
				toAsciiBytes(vcsTotalInfo.getRoomNo()), 
				vcsTotalInfo.getIp(), vcsTotalInfo.getPort(), positionCode, handler);
	}

	/**
	 * Stops the current face chat.
	 * @param vcsTotalInfo - VcsTotalInfo object.
	 * @param listener -receives the result from VCS.<br>
	 * 				  onSuccess-Called when stopping succeeded or no media engine is running.<br>
	 * 				  onFail-Called when stopping failed.
	 */
	public void faceStop(final VcsTotalInfo vcsTotalInfo, FaceChatResultListener<Void> listener) {
		Log.d(TAG, "faceStop start");
		setVcsTotalInfo(vcsTotalInfo);
		FaceChatCallbackHandler<T, Void> handler = new FaceChatCallbackHandler<T, Void>(handlerContext) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case VideoConfEngine.CB_STOP_VIDEO_CONFERENCE:
					if(mediaEngine!=null) {
	                    if(msg.arg1 == 0) {
	                    	// On success the engine is released before onSuccess. faceJoin's next
	                    	// step therefore starts with no engine.
	                    	mediaEngineStopAndRelease();
	                    	getListener().onSuccess(null);
						} else {
							Log.w(TAG, "VideoConfEngine.CB_STOP_VIDEO_CONFERENCE failed:" + msg.arg1);
							mediaEngineStopAndRelease();
							if (getListener() != null) {
                                String errDesc = getErrorDescription(msg);
                                getListener().onFail(msg.arg1, errDesc);
							}
						}
					} else {
						Log.e(TAG, "VideoConfEngine.CB_STOP_VIDEO_CONFERENCE :" + msg.arg1 + " mediaEngine is null");
						if (getListener() != null) {
                            getListener().onFail(toCreateFailCode(7),
                                    toCreateFailMessage(7));
						}
					}
				    break;
				default:
                    commonErrorProcess(msg);
					if (getListener() != null) {
                        getListener().onFail(toCommonFailCode(msg.what), toCommonFailMessage(msg.what));
					}
					break;
				}
			}
		};
		handler.setOnReceiveMessage(listener);
		buttonStop(toAsciiBytes(vcsTotalInfo.getToken()), toAsciiBytes(vcsTotalInfo.getDeviceKey()),
				toAsciiBytes(vcsTotalInfo.getRoomNo()), handler);
	}

    /**
     * Changing face chat view type.<br>
     * @param vcsTotalInfo - VcsTotalInfo object.
     * @param viewType - is view type to change view.
     * @param listener -receives the result from VCS.<br>
     * 				  onSuccess-Called when the view type was changed.<br>
     * 				  onFail-Called when changing the view type failed.
     */
    public void faceChangeView(final VcsTotalInfo vcsTotalInfo, int viewType, final FaceChatResultListener<Void> listener) {
        Log.d(TAG, "faceChangeView start");
        setVcsTotalInfo(vcsTotalInfo);
        FaceChatCallbackHandler<T, Void> handler = new FaceChatCallbackHandler<T, Void>(handlerContext) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // This handler does not check msg.what. Any message it receives is treated as the
                // change-view result, and arg1 is read as the result code.
                if(mediaEngine!=null) {
                    if (msg.arg1 == 0) {
                        getListener().onSuccess(null);
                    } else {
                        Log.w(TAG, "VideoConfEngine faceChangeView failed:" + msg.arg1);
                        if (getListener() != null) {
                            // Engine code 6 maps to RESULT_CODE_FAIL_VCE_CREATE_VCS_CONN (172).
                            // Every other non-zero code maps to RESULT_CODE_FAIL_CHANGE_VIEW
                            // (190).
                            getListener().onFail(toChangeViewFailCode(msg.arg1), toChangeViewFailMessage(msg.arg1));
                        }
                    }
                } else {
                    Log.e(TAG, "VideoConfEngine faceChangeView :" + msg.arg1 + " mediaEngine is null");
                    if (getListener() != null) {
                        getListener().onFail(toCreateFailCode(7),
                                toCreateFailMessage(7));
                    }
                }
            }
        };
        handler.setOnReceiveMessage(listener);
        buttonChgViewType(toAsciiBytes(vcsTotalInfo.getToken()), toAsciiBytes(vcsTotalInfo.getDeviceKey()),
                toAsciiBytes(vcsTotalInfo.getRoomNo()), viewType, handler);
    }

    /**
     * Changing camera.<br>
     * @param rootLayout - parent layout of mediaengine surfaceview.
     * @param listener -receives the result.<br>
     * 				  onSuccess-Called when the camera was changed.<br>
     * 				  onFail-Called when the media engine is null.
     */
    public void faceChangeCamera(RelativeLayout rootLayout, final FaceChatResultListener<Void> listener) {
        FaceChatCallbackHandler<T, Void> handler = new FaceChatCallbackHandler<T, Void>(handlerContext) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(mediaEngine!=null) {
                    if (msg.arg1 == 0) {
                        getListener().onSuccess(null);
                    } else {
                        Log.w(TAG, "VideoConfEngine faceChangeCamera failed:" + msg.arg1);
                        if (getListener() != null) {
                            getListener().onFail(RESULT_CODE_FAIL_CHANGE_CAMERA, "change camera fail");
                        }
                    }
                } else {
                    Log.e(TAG, "VideoConfEngine faceChangeCamera :" + msg.arg1 + " mediaEngine is null");
                    if (getListener() != null) {
                        getListener().onFail(toCreateFailCode(7),
                                toCreateFailMessage(7));
                    }
                }
            }
        };
        handler.setOnReceiveMessage(listener);
        buttonToggleCamera(rootLayout, handler);
    }
	
	private byte[] toAsciiBytes(String str)
	{
		// The string must not be null. Characters outside ASCII are replaced by the charset's
		// replacement byte instead of throwing.
		return str.getBytes(Charset.forName("US-ASCII"));
	}

    /**
     * Stop face chat and release resource
     */
	public void mediaEngineStopAndRelease() {    
        // Views are cleared while the engine is still running so the surfaces are detached before
        // the engine stops. close runs even when the engine is not running. Nulling the field
        // marks that no engine exists for every later call.
        if (mediaEngine != null) {
            if (mediaEngine.isRunning()) {
                clearViews();
                mediaEngine.stop();
            }            
            mediaEngine.close();
            mediaEngine = null;
        }
        // The context registry is created together with each engine and is released here with it,
        // so a new buttonInit, buttonJoin or buttonView never stacks a second registration.
        if (contextRegistry != null) {
            contextRegistry.unRegister();
            contextRegistry = null;
        }
    }

    /**
     * Set audio codec into media engine.<br>
     * @param audioCodec -is audio codec to use in facechat. Any other value is logged as unknown.
     *		        <table border="1">
     *			    <caption>Audio Codec</caption>
     *				    <tr>
     *				        <th>Constants</th>
     *				        <th>Number</th>
     *				        <th>Content</th>
     *				    </tr>
     *					<tr>
     *				        <td>Audio Codec</td>
     *				        <td>1</td>
     *				        <td>Use AUDIO_CODEC_OPUS</td>
     *				    </tr>
     *					<tr>
     *				        <td>Audio Codec</td>
     *				        <td>2</td>
     *				        <td>Use AUDIO_CODEC_PCMU</td>
     *				    </tr>
     *
     *					<tr>
     *				        <td>Audio Codec</td>
     *				        <td>3</td>
     *				        <td>Use AUDIO_CODEC_PCMA</td>
     *				    </tr>
     *			</table>
     */
	private void applyAudioCodec(int audioCodec) {
        // The private constants 1 to 3 are turned into the engine's own codec indices here. Any
        // other value leaves the engine's codec unchanged and only logs.
        if(audioCodec == audioCodecOpus) {
            mediaEngine.setAudioCodec(mediaEngine.getOpusIndex());
        } else if(audioCodec == audioCodecPcmu) {
            mediaEngine.setAudioCodec(mediaEngine.getPcmuIndex());
        } else if(audioCodec == audioCodecPcma) {
            mediaEngine.setAudioCodec(mediaEngine.getPcmaIndex());
        } else {
            Log.e(TAG, "mediaEngineSetAudioCodec() : unknown audio codec: " + audioCodec);
        }
    }

    /**
     * called to ButtonInit with the default session type.
     * @param tokenBytes -token for access to VCS.
     * @param deviceKeyBytes -Device key value for uniquely identifying the smartphone
     * @param sessionIdBytes -is session id
     * @param vcsIp -VCS server ip
     * @param vcsPort -VCS server port
     * @param secuType -Encrypting Option
     * @param handler
     */
	public void buttonInit(byte[] tokenBytes, byte[] deviceKeyBytes, byte[] sessionIdBytes, 
			String vcsIp, int vcsPort, int secuType, FaceChatCallbackHandler<T, String> handler) {
        // Only one engine may exist at a time. A leftover engine is stopped and released before a
        // new one is built, so its handler and context registration do not remain.
        if (mediaEngine != null) {
            // fatal error!!
            Log.e(TAG, "buttonInit() : mediaEngine is not null. Releasing mediaEngine....");
            mediaEngineStopAndRelease();
        }
        
        // The context is registered before the engine is created and stays registered until
        // mediaEngineStopAndRelease.
        contextRegistry = new ContextRegistry();
        contextRegistry.register(context);
        
        mediaEngine = new VideoConfEngine(context);
        mediaEngine.initialize();
        mediaEngine.registerHandler(handler);
        
        // Codec, bitrate and resolution are applied after initialize and before the conference
        // request, so the conference starts with these settings.
        applyAudioCodec(audioCodec);                         
        mediaEngine.setVideoBitrate(FACE_CHAT_BITRATE);
        mediaEngine.setVideoResolution(FACE_CHAT_440_360_WIDTH, FACE_CHAT_440_360_HEIGHT);
        
        // session type is fixed to 2 here
        int initFacechatErrCode = mediaEngine.createVideoConference(sessionIdBytes, tokenBytes, deviceKeyBytes, 
        		vcsIp, vcsPort, FACE_CHAT_MAX_USER, 0, 2, secuType);
        // A non-zero return is a synchronous failure. The engine is released and the listener is
        // called directly, so the handler does not report this failure. Code 6 becomes 172, code 7
        // becomes 171, and any other code becomes 170.
        if (initFacechatErrCode != 0) {
        	mediaEngineStopAndRelease();
            // fatal error!!
            Log.w(TAG, "createVideoConference failed. Notify to WAS server.");
            handler.getListener().onFail(toCreateFailCode(initFacechatErrCode), toCreateFailMessage(initFacechatErrCode));
        }
	}

    /**
     * called to ButtonInit
     * @param tokenBytes -token for access to VCS.
     * @param deviceKeyBytes -Device key value for uniquely identifying the smartphone
     * @param sessionIdBytes -is session id
     * @param vcsIp -VCS server ip
     * @param vcsPort -VCS server port
     * @param secuType -Encrypting Option
     * @param sessionType -is session call type
     * @param handler
     */
	public void buttonInit(byte[] tokenBytes, byte[] deviceKeyBytes, byte[] sessionIdBytes, 
			String vcsIp, int vcsPort, int secuType, int sessionType, FaceChatCallbackHandler<T, String> handler) {
        if (mediaEngine != null) {
            // fatal error!!
            Log.e(TAG, "buttonInit() : mediaEngine is not null. Releasing mediaEngine....");
            mediaEngineStopAndRelease();
        }
        
        contextRegistry = new ContextRegistry();
        contextRegistry.register(context);
        
        mediaEngine = new VideoConfEngine(context);
        mediaEngine.initialize();
        mediaEngine.registerHandler(handler);
        
        applyAudioCodec(audioCodec);                         
        mediaEngine.setVideoBitrate(FACE_CHAT_BITRATE);
        mediaEngine.setVideoResolution(FACE_CHAT_440_360_WIDTH, FACE_CHAT_440_360_HEIGHT);
        
        // This overload is the same as the one above, except that it passes the caller's session
        // type instead of the fixed 2.
        int initFacechatErrCode = mediaEngine.createVideoConference(sessionIdBytes, tokenBytes, deviceKeyBytes, 
        		vcsIp, vcsPort, FACE_CHAT_MAX_USER, 0, sessionType, secuType);
        if (initFacechatErrCode != 0) {
        	mediaEngineStopAndRelease();
            // fatal error!!
            Log.w(TAG, "createVideoConference failed. Notify to WAS server.");
            handler.getListener().onFail(toCreateFailCode(initFacechatErrCode), toCreateFailMessage(initFacechatErrCode));
        }
	}

	/**
	 * called to ButtonJoin
	 * @param tokenBytes
	 * @param deviceKeyBytes
	 * @param sessionIdBytes
	 * @param vcsIp
	 * @param vcsPort
	 * @param position
	 * @param secuType
	 * @param handler
	 */
	public void buttonJoin(byte[] tokenBytes, byte[] deviceKeyBytes, byte[] sessionIdBytes, 
			String vcsIp, int vcsPort, int position, int secuType, FaceChatCallbackHandler<T, Void> handler) {
        if (mediaEngine != null) {
            // fatal error!!
            Log.e(TAG, "buttonJoin() : mediaEngine is not null. Releasing mediaEngine....");
            mediaEngineStopAndRelease();
        }
        
        contextRegistry = new ContextRegistry();
        contextRegistry.register(context);
        
        mediaEngine = new VideoConfEngine(context);
        mediaEngine.initialize();
        mediaEngine.registerHandler(handler);
        
        applyAudioCodec(audioCodec);                        
        mediaEngine.setVideoBitrate(FACE_CHAT_BITRATE);
        mediaEngine.setVideoResolution(FACE_CHAT_440_360_WIDTH, FACE_CHAT_440_360_HEIGHT);
        
        // position is passed as given. It becomes the seat index only after the server confirms
        // the join.
        int errorCode = mediaEngine.joinVideoConference(sessionIdBytes, tokenBytes, deviceKeyBytes, 
        		vcsIp, vcsPort, position, secuType);
        if (errorCode != 0) {
            mediaEngineStopAndRelease();
            // fatal error!!
            Log.w(TAG, "joinVideoConference failed. Notify to WAS server.");
            handler.getListener().onFail(toCreateFailCode(errorCode), toCreateFailMessage(errorCode));
        }
	}

	/**
	 * called to ButtonLeave
	 * @param tokenBytes
	 * @param deviceKeyBytes
	 * @param sessionIdBytes
	 * @param vcsIp
	 * @param vcsPort
	 * @param handler
	 */
	public void buttonLeave(byte[] tokenBytes, byte[] deviceKeyBytes, byte[] sessionIdBytes, 
			String vcsIp, int vcsPort, FaceChatCallbackHandler<T, Void> handler) {
        
        // Leave requires a running engine. With none, this returns without calling the listener at
        // all.
        if (mediaEngine == null) {
            // fatal error!!
            Log.e(TAG, "buttonLeave() : mediaEngine MUST NOT be null");
            return;
        }
        // Re-registering replaces the handler of the previous operation, so the leave result is
        // delivered to this call's listener.
        mediaEngine.registerHandler(handler);
		int errorCode = mediaEngine.leaveVideoConference(sessionIdBytes, tokenBytes, deviceKeyBytes);
        if (errorCode != 0) {
        	mediaEngineStopAndRelease();
            // fatal error!!
            Log.w(TAG, "leaveVideoConference failed. Nothing to do???");
            handler.getListener().onFail(toCreateFailCode(errorCode), toCreateFailMessage(errorCode));
        }
	}

	/**
	 * called to ButtonView
	 * @param tokenBytes
	 * @param deviceKeyBytes
	 * @param sessionIdBytes
	 * @param vcsIp
	 * @param vcsPort
	 * @param position
	 * @param handler
	 */
	public void buttonView(byte[] tokenBytes, byte[] deviceKeyBytes,
			byte[] sessionIdBytes, String vcsIp, int vcsPort, int position, FaceChatCallbackHandler<T, Boolean[]> handler) {
        if (mediaEngine != null) {
            // fatal error!!
            Log.e(TAG, "buttonView() : mediaEngine is not null. Releasing mediaEngine....");
            mediaEngineStopAndRelease();                 
        }
        
        contextRegistry = new ContextRegistry();
        contextRegistry.register(context);
        
        mediaEngine = new VideoConfEngine(context);
        mediaEngine.initialize();
        mediaEngine.registerHandler(handler);
        
        applyAudioCodec(audioCodec);                        
        mediaEngine.setVideoBitrate(FACE_CHAT_BITRATE);
        mediaEngine.setVideoResolution(FACE_CHAT_440_360_WIDTH, FACE_CHAT_440_360_HEIGHT);
        
        int errorCode = mediaEngine.viewVideoConference(sessionIdBytes, tokenBytes, deviceKeyBytes, 
				vcsIp, vcsPort, position);
        if (errorCode != 0) {
            mediaEngineStopAndRelease();
            // fatal error!!
            Log.w(TAG, "viewVideoConference failed. Notify to WAS server.");
            handler.getListener().onFail(toCreateFailCode(errorCode), toCreateFailMessage(errorCode));
        }
	}

    /**
     * called to ButtonStop
     * @param tokenBytes
     * @param deviceKeyBytes
     * @param sessionIdBytes
     * @param handler
     */
	public void buttonStop(byte[] tokenBytes, byte[] deviceKeyBytes, 
			byte[] sessionIdBytes, FaceChatCallbackHandler<T, Void> handler) {        
        // Stop with no engine counts as success, so faceJoin can continue when nothing is running.
        if (mediaEngine == null) {
            // fatal error!!
            Log.e(TAG, "buttonStop() : mediaEngine MUST NOT be null");
            handler.getListener().onSuccess(null);
            return;
        }
        mediaEngine.registerHandler(handler);
        int errorCode = mediaEngine.stopVideoConference(sessionIdBytes, tokenBytes, deviceKeyBytes);
        if (errorCode != 0) {
        	mediaEngineStopAndRelease();
            // fatal error!!
            Log.w(TAG, "stopVideoConference failed. Nothing to do???");
            handler.getListener().onFail(toCreateFailCode(errorCode), toCreateFailMessage(errorCode));
        }
	}

    /**
     * Changing face chat view type.<br>
     * @param tokenBytes -token for access to VCS.
     * @param deviceKeyBytes -Device key value for uniquely identifying the smartphone
     * @param sessionIdBytes -is session id
     * @param viewType - is view type to change view.
     * @param handler
     */
    public void buttonChgViewType(byte[] tokenBytes, byte[] deviceKeyBytes,
           byte[] sessionIdBytes, int viewType, FaceChatCallbackHandler<T, Void> handler) {
        // Unlike stop, changing the view type with no engine is a failure, reported as code 7
        // (171).
        if (mediaEngine == null) {
            Log.e(TAG, "buttonChgViewType() : mediaEngine MUST NOT be null");
            handler.getListener().onFail(toCreateFailCode(7),
                    toCreateFailMessage(7));
            return;
        }
        mediaEngine.registerHandler(handler);

        int errorCode = mediaEngine.changeViewType(sessionIdBytes, tokenBytes, deviceKeyBytes,viewType);
        if (errorCode != 0) {
            // A failed change-view request releases the whole engine, not just the view, so the
            // conference ends.
            mediaEngineStopAndRelease();
            handler.getListener().onFail(toChangeViewFailCode(errorCode), toChangeViewFailMessage(errorCode));
            // fatal error!!
            Log.w("VCS", "changeViewType failed. Nothing to do???");
        }
    }

    /**
     * Switch camera.<br>
     * @param rootLayout -parent my camera view
     * @param handler
     */
    public void buttonToggleCamera(RelativeLayout rootLayout, FaceChatCallbackHandler<T, Void> handler) {
        if (mediaEngine != null) {
			// The local preview is removed before the camera is toggled and the new preview is
			// added afterwards, because the engine's local surface is read again after
			// toggleCamera. If no preview existed before the toggle, none is added to the layout.
			SurfaceView localSurfaceView = mediaEngine.getLocalSurfaceView();
            boolean exsitSurface = localSurfaceView != null;
            if (exsitSurface) {
            	rootLayout.removeView(localSurfaceView);
            }

            mediaEngine.toggleCamera();

            if (exsitSurface) {
                localSurfaceView = mediaEngine.getLocalSurfaceView();
                rootLayout.addView(localSurfaceView);
            }
            if (localSurfaceView != null) {
                // This keeps the own preview drawn above the remote video surface.
                localSurfaceView.setZOrderMediaOverlay(true); // draw above other media surfaces
            }
            
            // The result is reported synchronously, so the handler's handleMessage is not used for
            // camera changes.
            handler.getListener().onSuccess(null);
        }
        else {
            Log.e("VCS", "toggleCamera() : mediaEngine is null");
            handler.getListener().onFail(toCreateFailCode(7),
                    toCreateFailMessage(7));
        }
    }

    /**
     * called when vcs callback error.
     * @param msg
     */
	public void commonErrorProcess(Message msg) {
		    // On a conference error the engine is released, all seats are marked free and the join
		    // position is reset to -1 before the views are set again.
		    if (msg.what == VideoConfEngine.CB_ERROR_VIDEO_CONFERENCE) {
		        Log.w(TAG, "VideoConfEngine.CB_ERROR_VIDEO_CONFERENCE :" + msg.arg1);
		        if(mediaEngine!=null) {
		        	mediaEngineStopAndRelease();
		        }                
                if (vcsTotalInfo.getPositionInfo() != null) {
                    for (int i = 0; i < vcsTotalInfo.getPositionInfo().length; i++) {
                    	vcsTotalInfo.getPositionInfo()[i] = false;
                    }
                    vcsTotalInfo.setJoinPosition(FACE_DEFAULT_JOIN_POSITION);
                }
                setViews(vcsTotalInfo.getPositionInfo(), vcsTotalInfo.getJoinPosition());
		    } else if (msg.what == VideoConfEngine.CB_ERROR_VCS_CONNECTION) {
                if (mediaEngine != null) {
                    Log.w(TAG, "VideoConfEngine.CB_ERROR_VCS_CONNECTION:" + msg.arg1);
                    mediaEngineStopAndRelease();
                } else {
                    Log.e(TAG, "VideoConfEngine.CB_ERROR_VCS_CONNECTION:" + msg.arg1 + " mediaEngine is null");
                }
                // Seats are cleared in place through the shared array rather than by replacing the
                // table.
                if (vcsTotalInfo != null && vcsTotalInfo.getPositionInfo() != null) {
                    for (int i = 0; i < vcsTotalInfo.getPositionInfo().length; i++) {
                    	vcsTotalInfo.getPositionInfo()[i] = false;
                    }
                    vcsTotalInfo.setJoinPosition(FACE_DEFAULT_JOIN_POSITION);
                }
                clearViews();
		    } else {
		        Log.e(TAG, "unknown callback type[" + msg.what + "]:" + msg.arg1);
		    }
	}
	
	/**
	 * This does nothing when there is no engine or no view control. No views are pushed after the
	 * engine has been released.
	 */
	private void setViews(Boolean[] positionInfo, int myPos) {
        Log.d(TAG, "setViews");
        if (mediaEngine != null) {
            SurfaceView remoteView = mediaEngine.getRemoteSurfaceView();
            SurfaceView localView = mediaEngine.getLocalSurfaceView();
            if (viewControl != null) {
                viewControl.onSetViews(remoteView, localView, positionInfo, myPos);
            }
        }
	}
	
	/**
	 * Views are cleared only while an engine exists. Once mediaEngineStopAndRelease has nulled the
	 * engine, this does nothing.
	 */
	private void clearViews() {
	    Log.d(TAG, "clearViews");
	    if (mediaEngine != null) {
	        if (viewControl != null) {
	            viewControl.onClearViews();
	        }
	    }
	}

    /**
     * Interface in which you can set view.
     */
	public interface OnViewControl {
        /**
         * This method is command that all the views you should set.<br>
         * You should only be set to view process.
         * @param remoteVideoView -SurfaceView for other users in facechat room
         * @param myVideoView -Your camera SurfaceView to receive data from mediaEngine.
         * @param positionInfo -is position list information.
         * 					    If joined 2user, positionInfo[true, true, false, false].
         * @param myPosition -is position of current joining user.
         */
        void onSetViews(SurfaceView remoteVideoView, SurfaceView myVideoView, Boolean[] positionInfo, int myPosition);
        void onClearViews();
    }
	
	/**
	 * With no view control set, setViews and clearViews only log.
	 */
	public void setOnViewControl(OnViewControl viewControl) {
        this.viewControl = viewControl;
    }

    /**
     * get VcsTotalInfo object.
     * @return current VcsTotalInfo object.
     */
    public VcsTotalInfo getVcsTotalInfo() {
        return vcsTotalInfo;
    }

    /**
     * set VcsTotalInfo Object.
     * @param vcsTotalInfo VcsTotalInfo Object.
     */
    public void setVcsTotalInfo(VcsTotalInfo vcsTotalInfo) {
        this.vcsTotalInfo = vcsTotalInfo;
    }

    /**
     * Get the media engine instance.
     * @return media engine, or null if none is created.
     */
    public VideoConfEngine getMediaEngine() {
		return mediaEngine;
	}

	public void setMute(boolean enableMute) {
		if(mediaEngine!=null)
			mediaEngine.setMute(enableMute);
	}

	/**
	 * Reports not muted when no engine exists.
	 */
	public boolean isMute() {
		if(mediaEngine!=null)
			return mediaEngine.isMute();
		return false;
	}

    private String getErrorDescription(Message msg) {
        String errDesc = null;
        Bundle resultData = msg.getData();
        byte[] errDescBytes = resultData.getByteArray("vErrDesc");
        // An empty description gives null, so onFail may receive a null detail string. The
        // "vErrDesc" array is expected to be present in the bundle.
        if (errDescBytes.length != 0) {
            errDesc = new String(errDescBytes, 0, errDescBytes.length , Charset.forName("US-ASCII"));
            Log.d("VCS", "errorDescription = " + errDesc);
        } 
        return errDesc;
    }

    /**
     * Engine codes are mapped to public result codes: 6 becomes 172, 7 becomes 171, and every
     * other value, including unknown ones, becomes 170.
     */
    private int toCreateFailCode(int resultCode) {
        int userResultCode = RESULT_CODE_FAIL_UNKNOWN;
        switch (resultCode) {
            case 6:   //create vcs connection fail
                userResultCode = RESULT_CODE_FAIL_VCE_CREATE_VCS_CONN;
                break;
            case 7:   //media engine is null
                userResultCode = RESULT_CODE_FAIL_VCE_MEDIAENGINE_NULL;
                break;
        }
        return userResultCode;
    }

    private String toCreateFailMessage(int resultCode) {
        String userResultMessage = "unknown fail";
        switch (resultCode) {
            case 6:   //create vcs connection fail
                userResultMessage = "vcs connection creates fail";
                break;
            case 7:   //media engine is null
                userResultMessage = "media engine is null";
                break;
        }
        return userResultMessage;
    }

    /**
     * Callback types are mapped to public codes: a conference error becomes 181, a connection
     * error becomes 182, and any other type becomes 180.
     */
    private int toCommonFailCode(int resultCode) {
        int userResultCode = RESULT_CODE_FAIL_COMMON_UNKNOWN;
        switch (resultCode) {
            case VideoConfEngine.CB_ERROR_VIDEO_CONFERENCE:
                userResultCode = RESULT_CODE_FAIL_COMMON_VIDEO_CONFERENCE;
                break;
            case VideoConfEngine.CB_ERROR_VCS_CONNECTION:
                userResultCode = RESULT_CODE_FAIL_COMMON_VCS_CONNECTION;
                break;
        }
        return userResultCode;
    }

    private String toCommonFailMessage(int resultCode) {
        String userResultMessage = "common unknown fail";
        switch (resultCode) {
            case VideoConfEngine.CB_ERROR_VIDEO_CONFERENCE:
                userResultMessage = "common video conference fail";
                break;
            case VideoConfEngine.CB_ERROR_VCS_CONNECTION:
                userResultMessage = "common vcs connection fail";
                break;
        }
        return userResultMessage;
    }

    /**
     * Only engine code 6 has its own result. All other codes become the generic change-view
     * failure, 190.
     */
    private int toChangeViewFailCode(int errorCode) {
        int userResultCode = RESULT_CODE_FAIL_CHANGE_VIEW;
        switch(errorCode) {
            case 6:   //vcs connection fail
                userResultCode = RESULT_CODE_FAIL_VCE_CREATE_VCS_CONN;
                break;
        }
        return userResultCode;
    }

    private String toChangeViewFailMessage(int errorCode) {
        String userResultMessage = "change view fail";
        switch(errorCode) {
            case 6:   //vcs connection fail
                userResultMessage = "vcs connection creates fail";
                break;
        }
        return userResultMessage;
    }

}
