/*
 * Runs a live broadcast as a chain of messages on one Handler. Initialize builds the recorder and
 * the JJangLiveEngineListener and hands that listener to the recorder; the client and network
 * helpers get it later, in their Connect calls. Start stores the stream key and either asks the
 * recorder to prepare a sample or sets up and starts an RTMP publisher directly. Each helper posts
 * messages made of a kind (what), a part (arg1) and a code (arg2), and handleMessage uses them to
 * move the pipeline forward or tear it down. Results reach the UI through the static SetCallBack.
 * The fields running, engineState and the static activeCount are shared between the public calls
 * and the handler.
 */
package com.allerio.apps.popcorn.ui.live.engine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.live.BroadCastStopCommand;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.common.Debug;
import com.allerio.apps.popcorn.model.live.BroadCastStopData;
import com.allerio.apps.popcorn.ui.live.LiveFActivity;
import com.allerio.apps.popcorn.ui.live.view.window.JSurface;

import java.io.IOException;
import java.nio.charset.Charset;

import net.ossrs.yasea.RtmpSrsPublisher;

import timber.log.Timber;

public class JJangLiveBroadCastEngine {
	private static final String TAG = "JJangLiveBroadCastEngine";

	/**
	 * Static, so every engine instance reports to the last callback set. While it is null,
	 * sendUICallback drops all reports.
	 */
	private static SetCallBack callBack;
	private Surface surface = null;
	/**
	 * Replaced by the key's bytes in Start. initClientSocket refuses keys longer than 64 bytes.
	 * The same bytes go to SetLiveInit and to the stop command.
	 */
	byte[] streamKeyBytes = new byte[64];
	String streamName = "";
	int port = 0;
	boolean useLocalSample = false;
	/**
	 * Set when the recorder starts at LIVE_INIT_DONE, and cleared when a start fails or a STOPPED
	 * message is handled. Stop returns at once while it is false.
	 */
	boolean running = false;
	/**
	 * Holds one of the listener's PART_ values. Destory sets it to PART_DESTROY (5), which makes
	 * the STOPPED handler destroy the recorder instead of stopping it.
	 */
	int engineState = 0;
	protected JJangLiveEngineListener mEngineListener;
	public JJangLiveMediaRecorder m_Recorder = null;
	public JJangLiveClient m_pClient;
	public boolean isFrontCamera = false;
	/**
	 * Static count of started broadcasts. Start raises it, while errors, Stop and Destory lower
	 * it, never below 0. A nonzero value blocks a new Start with OnError(2, 5, 4).
	 */
	private static int activeCount = 0;
	private boolean initialized = false;

	
    /**
     * Only the client and network helpers are built here. The recorder is created lazily in
     * Initialize or SetSurface.
     */
    public JJangLiveBroadCastEngine(Activity parent) {    
        m_pClient = new JJangLiveClient(parent);
        m_pNetwork = new JJangLiveNetworkSpeed();
    }
    
	/**
	 * The listener is kept so that a recorder created later also gets it. If a recorder already
	 * exists, it is forwarded right away.
	 */
	public void setOnUpdateBitrateListener(StreamingWithMediaCodec.OnUpdateBitrateListener l) {
    	bitrateListener = l;

		if (m_Recorder != null) m_Recorder.setOnUpdateBitrateListener(l);		
	}

	StreamingWithMediaCodec.OnUpdateBitrateListener bitrateListener;
    
    /**
     * The flag only flips when a recorder exists, so it stays in step with the recorder's camera
     * switches.
     */
    public void changeCamera() {
        if (m_Recorder != null) {
            isFrontCamera = !isFrontCamera;
            m_Recorder.changeCamera();
         }
     }
    
    
	/**
	 * The version string is sent to the server in SetLiveInit. It depends only on whether the
	 * device runs API level 18 or higher.
	 */
	public String GetVersion()
	{
		String strVersion = "";

		if(android.os.Build.VERSION.SDK_INT >= 18)
		{
			strVersion = "2.0";
		}
		else
		{
			strVersion = "0.9.4.3";
		}

		return strVersion;
	}
    
    /**
     * Every outcome goes to the UI through OnError, successes included. For a speed measurement,
     * arg2 carries the speed rather than a status code.
     */
    public void sendUICallback(int what, int arg1, int arg2) {

    	if(callBack == null) {
    		return;
    	}
    	
    	callBack.OnError(what, arg1, arg2);
    	
    }
    
	public void SetCallBack(SetCallBack ccallBack) {
		callBack = ccallBack;
	}

    /**
     * True below API level 18. Initialize then posts NOT_SUPPORTED and sets nothing else up.
     */
    public boolean NotUseTeminal() {
		boolean bNotUseTeminal = false;
		
		if(android.os.Build.VERSION.SDK_INT >= 18) {
			bNotUseTeminal = false;
		}
		else{
			bNotUseTeminal = true;
		}
		return bNotUseTeminal;
	}
    

	public interface SetCallBack {
		void OnError(int what, int arg1, int arg2);
	}
	
    /**
     * Delay in milliseconds used by postEventDelayed. It is applied to STOP_DONE after a
     * successful stop.
     */
    protected static final int DELAY_TIME = 5000;
    
    /**
     * The Handler is created in Initialize with the no-argument constructor, so it binds to the
     * Looper of the thread calling Initialize. All handleMessage work runs on that thread.
     */
    @SuppressLint("HandlerLeak")
	public class JJangLiveEngineListener extends Handler {
		// message kinds (Message.what)
		final int TYPE_NONE = 0;
		final int TYPE_EVENT = 1;
		final int TYPE_ERROR = 2;

		// engine parts (Message.arg1), also used as engine states
		final int PART_INIT = 1;
		final int PART_START = 2;
		final int PART_SEND = 3;
		final int PART_STOP = 4;
		final int PART_DESTROY = 5;
		final int PART_NETWORK = 6;

		final int START = 1;
		final int STOP_START = 2;
		final int DESTROY = 3;

		// recorder thread states
		final int THREAD_NORMAL = 0;
		final int THREAD_STOP = 1;
		final int THREAD_WAIT = 2;

		// event and error codes (Message.arg2)
		final int STATUS_OK = 1;
		final int STATUS_FAIL = 2;
		final int NOT_SUPPORTED = 3;
		final int CAMERA_ERROR = 4;
		final int STOP_ERROR = 5;
		final int TIMEOUT = 6;
		final int RETRY = 7;
		final int DISCONNECTED = 8;
		final int CONNECT_FAIL = 9;
		final int LIVE_INIT_FAIL = 10;
		final int SEND_FAIL = 11;
		final int RECORDER_ERROR1 = 12;
		final int RECORDER_ERROR2 = 13;
		final int RECORDER_ERROR3 = 14;
		final int STOP_FAIL = 15;
		final int FORCE_STOP = 16;
		final int NETWORK_FAIL = 17;
		final int SAMPLE_READY = 18;
		final int CONNECTED = 19;
		final int LIVE_INIT_DONE = 20;
		final int STOPPED = 21;
		final int PAUSED = 22;
		final int STOP_DONE = 23;
		final int BROADCAST_STARTED = 24;
		final int STOP_REQUESTED = 25;
		final int SPEED_MEASURED = 26;

		/**
		 * postEvent and postEventNow behave the same way: each obtains a pooled Message and queues
		 * it without delay.
		 */
		void postEvent(int what, int arg1,int arg2) {
			Message	msg = obtainMessage(what, arg1, arg2);
			sendMessage(msg);
		}
		
		
		void postEventNow(int what, int arg1, int arg2) {
			Message	msg = obtainMessage(what, arg1, arg2);
			sendMessage(msg);
		}
		
		void postEventDelayed(int what, int arg1,int arg2) {
			Message msg = obtainMessage(what, arg1, arg2);
			sendMessageDelayed(msg, DELAY_TIME);
		}

		/** From the client: kind (event or error) of part {@code status}, with its code. */
		void onEvent(int kind, int status, int code) {
			postEvent(kind, status, code);
		}

		void onError(int kind, int status, int code) {
			postEvent(kind, status, code);
		}

		/** From the recorder, in the same order: kind (its STATUS_SAMPLE 1 is TYPE_EVENT, STATUS_LIVE 2 TYPE_ERROR), part, code. */
		void sendEvent(int kind, int status, int code) {
			postEvent(kind, status, code);
		}

		void postError(int kind, int status, int code) {
			postEvent(kind, status, code);
		}

		@Override
		public void handleMessage(Message msg) {
			// Dispatch is on the kind first and then on the part. Within a kind, the part checks
			// are separate ifs, so only the matching part block acts.
			switch(msg.what)
			{
				case TYPE_EVENT:
				{
					if(msg.arg1 == PART_INIT)
					{
						if(useLocalSample)
						{
						}
						else
						{
						}
						// An init event is always reported with code 2, whichever sample mode is
						// set.
						sendUICallback(msg.what, msg.arg1, 2);
						break;
					}
					if(msg.arg1 == PART_NETWORK)
					{
						switch(msg.arg2)
						{
						case CONNECTED:
							boolean bConnect = false;
							try {
								// A false result from SetNetworkInit and an IOException both
								// become NETWORK_FAIL. The TYPE_ERROR branch then closes the
								// network helper and reports code 0.
								bConnect = m_pNetwork.SetNetworkInit();
								if(!bConnect)
								{
									mEngineListener.postEventNow(TYPE_ERROR, PART_NETWORK, NETWORK_FAIL);
								}
							} catch (IOException e) {
								mEngineListener.postEventNow(TYPE_ERROR, PART_NETWORK, NETWORK_FAIL);
							}
							break;
						case SPEED_MEASURED:

							// Multiplying by 8192 and then dividing by 1024 is a factor of 8. For
							// example, 100 becomes 819200 and then 800. The helper is closed
							// before the value is reported.
							int iNetwork = (int)m_pNetwork.GetSizePerSec();
							iNetwork *= 1024  * 8;
							iNetwork /= 1024;
							m_pNetwork.Close();
							sendUICallback(msg.what, msg.arg1, iNetwork);
							break;
						}
					}
					if(msg.arg1 == PART_START)
					{
						switch(msg.arg2)
						{
							// In Debug.YASEA mode the socket step is skipped and LIVE_INIT_DONE is
							// posted at once. Otherwise the client socket is connected with this
							// listener, and a failure posts CONNECT_FAIL.
							case SAMPLE_READY:
								if(Debug.YASEA)
								{
									mEngineListener.postEventNow(mEngineListener.TYPE_EVENT, mEngineListener.PART_START, mEngineListener.LIVE_INIT_DONE);
									break;
								}
    							if(!initClientSocket())
								{
									mEngineListener.postEventNow(mEngineListener.TYPE_ERROR, mEngineListener.PART_START, mEngineListener.CONNECT_FAIL);
								}
								break;
							case CONNECTED:
								try
								{
									// The sample path depends on useLocalSample. The login token
									// is sent as US-ASCII bytes and the session is set up at
									// 640x480. A false result or any exception destroys the
									// recorder and posts LIVE_INIT_FAIL.
									String strSampleFile = "";
									if(useLocalSample)
									{
										strSampleFile = m_Recorder.getStrSamplePath();
									}
									else
									{
										strSampleFile = m_Recorder.getStrWifiSamplePath();
									}
									byte[] tokenArray = ChocoApplication.getInstance().getLoginUser().getToken().getBytes(Charset.forName("US-ASCII"));
									if((m_pClient.SetLiveInit(0, 640, 480, streamKeyBytes, strSampleFile, useLocalSample, GetVersion(), tokenArray))== false)
									{
										m_Recorder.Destory();
										mEngineListener.postEventNow(TYPE_ERROR, PART_START, LIVE_INIT_FAIL);
									}
								}
								catch(Exception e)
								{
									m_Recorder.Destory();
									mEngineListener.postEventNow(TYPE_ERROR, PART_START, LIVE_INIT_FAIL);
								}
								break;
							case LIVE_INIT_DONE:
								if(Debug.YASEA)
								{
									// Both branches start the recorder. If it fails to start, the
									// recorder is destroyed and the UI gets kind 2 with code 4. On
									// success, YASEA mode posts BROADCAST_STARTED, while the other
									// mode calls the client's isSendStartInit.
									running = true;
       								if (!m_Recorder.Start()) {
       									m_Recorder.Destory();
       									running = false;
       									sendUICallback(2, msg.arg1, 4);			    				  
       								} 
       								else 
       								{
       									running = true;
       									mEngineListener.postEventNow(mEngineListener.TYPE_EVENT, mEngineListener.PART_START, mEngineListener.BROADCAST_STARTED);
       								}
								}
								else
								{
									running = true;
		    						if (!m_Recorder.Start()) {
		    							m_Recorder.Destory();
		    							running = false;
		    							sendUICallback(2, msg.arg1, 4);			    				  
		    						} 
		    						else 
		    						{
		    							running = true;
		    							m_pClient.isSendStartInit();
		    						}
								}
								break;
							case BROADCAST_STARTED:
								running = true;
								sendUICallback(msg.what, msg.arg1, 0);
								break;
							default:
								break;
						}
					}
					if(msg.arg1 == PART_SEND)
					{
						sendUICallback(msg.what, msg.arg1, 0);
						break;
					}
					if(msg.arg1 == PART_STOP)
					{
						switch(msg.arg2)
						{
							// The handler only acts while running is true, and it clears the flag
							// first, so a repeated STOPPED message does nothing. After a destroy,
							// the UI is told part 5 with code 0 on success or kind 2, code 5 on
							// failure.
							case STOPPED:
								if(running)
								{
									running = false;
									if(engineState == PART_DESTROY)
									{
										if(m_Recorder.Destory() == false)
										{
											engineState = PART_INIT;
											sendUICallback(2, 5, 5);
										}
										else
										{
											engineState = PART_INIT;
											sendUICallback(msg.what, 5, 0);
										}
									}
									else
									{
										// The recorder is stopped first. Then a stop request
										// carrying the stream key and user number is sent, and its
										// result is not acted on. A failed stop reports code 5. A
										// successful one posts STOP_DONE after DELAY_TIME.
										boolean bStopped = m_Recorder.Stop();
										DefaultResultListener<BroadCastStopData> stopListener = new DefaultResultListener<BroadCastStopData>(){
											@Override
											public void onResult(BroadCastStopData results) {
												if(results != null)
												{
													try{
														results.getResultCode().equals("100");
													}
													catch(Exception e)
													{
													}
												}
											}
											@Override
											public void onFail() {
											}
										};
										String userNo = ChocoApplication.getInstance().getUserNo();
										// new String(byte[]) decodes the key with the platform
										// default charset, matching key.getBytes() in Start.
										new BroadCastStopCommand(stopListener, ChocoApplication.getInstance(), BroadCastStopData.class, false, new String(streamKeyBytes), userNo).execute();
										if(bStopped == false)
										{
											engineState = PART_INIT;
											sendUICallback(2, msg.arg1, 5);			    				
										} 
										else 
										{
											engineState = PART_INIT;
											mEngineListener.postEventDelayed(msg.what, msg.arg1, STOP_DONE);
										}
									}
								}								
								break;
							case STOP_DONE:
								sendUICallback(msg.what, msg.arg1, 0);
								break;
							// A requested stop runs the same teardown as FORCE_STOP in the error
							// branch.
							case STOP_REQUESTED:
								shutdownRecorder();
								break;
							default:
								break;
						}
					}
					if(msg.arg1 == PART_DESTROY)
					{
						sendUICallback(msg.what, msg.arg1, 0);
					}
				}
				break;
				case TYPE_ERROR:
				{
					if(msg.arg1 == PART_INIT)
					{
						switch(msg.arg2)
						{
							case NOT_SUPPORTED:
								sendUICallback(msg.what, msg.arg1, msg.arg2);
								break;
							case DISCONNECTED:
								sendUICallback(msg.what, msg.arg1, 8);
								break;
							// Any of the three recorder errors destroys the recorder and is
							// reported to the UI as code 4.
							case RECORDER_ERROR1:
							case RECORDER_ERROR2:
							case RECORDER_ERROR3:
								m_Recorder.Destory();
								sendUICallback(msg.what, msg.arg1, 4);			
								break;
							default:
								break;
						}
					}
					if(msg.arg1 == PART_NETWORK && msg.arg2 == NETWORK_FAIL)
					{
						m_pNetwork.Close();
						sendUICallback(msg.what, msg.arg1, 0);
					}
					if(msg.arg1 == PART_START)
					{
						// Each start, send or stop error gives back one activeCount slot, with a
						// floor of 0, so a new Start is allowed afterwards.
						if(activeCount > 0) --activeCount;
						switch(msg.arg2)
						{
							// A disconnect only stops the recorder thread and closes the client;
							// it does not destroy the recorder. Live-init and send failures also
							// destroy it.
							case DISCONNECTED:
								m_Recorder.Set_ThreadStatus(0);
								m_pClient.Close();
								m_Recorder.MediaRecorderThreadStop();
								sendUICallback(msg.what, msg.arg1, 8);
								break;
							case CONNECT_FAIL:
								m_Recorder.Destory();
								sendUICallback(msg.what, msg.arg1, 1);
								break;
							case LIVE_INIT_FAIL:
							case SEND_FAIL:
							{
								m_Recorder.Set_ThreadStatus(0);
								m_pClient.Close();							
								m_Recorder.Destory();
								sendUICallback(msg.what, msg.arg1, 1);		
							}
							break;
								
							case RECORDER_ERROR1:
							case RECORDER_ERROR2:
							case RECORDER_ERROR3:
							{
								m_Recorder.Destory();
								sendUICallback(msg.what, msg.arg1, 4);
							}
								break;									
							default:
								break;
						}
					}
					if(msg.arg1 == PART_SEND)
					{
						if(activeCount > 0) --activeCount;
						switch(msg.arg2)
						{
						case DISCONNECTED:
							m_pClient.Close();
							sendUICallback(msg.what, msg.arg1, 8);
							break;
						case SEND_FAIL:
							// Status 2 is the same value that shutdownRecorder and Destory set
							// just before closing the client.
							m_pClient.Set_Status(2);
							m_pClient.Close();
							m_Recorder.Set_ThreadStatus(0);
							m_Recorder.MediaRecorder_Destory();
							sendUICallback(msg.what, msg.arg1, 2);
							break;
						// Both outcomes of Destory report the same code, 2.
						case STOPPED:
							if(running)
							{
								running = false;
								engineState = PART_INIT;
								if(m_Recorder.Destory() == false)
								{
									sendUICallback(msg.what, msg.arg1, 2);			
								} else {
									sendUICallback(msg.what, msg.arg1, 2);			
								}
							}
							break;
						default:
							break;
						}
					}
					if(msg.arg1 == PART_STOP)
					{
						if(activeCount > 0) --activeCount;
						switch(msg.arg2)
						{
							case DISCONNECTED:
								sendUICallback(msg.what, msg.arg1, 8);
								break;
							case STOP_FAIL:
								m_Recorder.Set_ThreadStatus(0);
								m_pClient.Close();
								m_Recorder.Destory();
								sendUICallback(msg.what, msg.arg1, 5);
								break;
							case FORCE_STOP:
								shutdownRecorder();
								break;
							default:
								break;
						}						
					}
				}
				break;
				default:
					break;
			}
		}	
	}

    
    
	/**
	 * Returns true on every path. When activeCount is nonzero, it tears down the previous session,
	 * resets the count, reports (2, 5, 4) and returns before any listener is created.
	 */
	public boolean Initialize(final SurfaceHolder surface, JSurface.JSurfaceView childSurfaceView,final boolean usePublish) 
	{
		if(initialized) {
			return true;
		}
		if(m_Recorder == null)
		{
			m_Recorder = new JJangLiveMediaRecorder();
			m_Recorder.setOnUpdateBitrateListener(bitrateListener);
		}

		
		if(activeCount > 0) 
		{
			m_Recorder.Set_ThreadStatus(0);
			m_Recorder.Destory();
			m_pClient.Close();
			activeCount = 0;
			if(callBack != null)
			{
				callBack.OnError(2, 5, 4);
			}
			return true;
		}
		activeCount = 0;
		mEngineListener = new JJangLiveEngineListener();			
		if(mEngineListener == null)
		{
			return true;
		}
		
       
       // On devices below API level 18, NOT_SUPPORTED is queued and the handler reports it to the
       // UI.
       if(NotUseTeminal())
       {
		   mEngineListener.postEventNow(mEngineListener.TYPE_ERROR, mEngineListener.PART_INIT, mEngineListener.NOT_SUPPORTED);
		   return true;
	   }
	   
		// The client and recorder are reset and closed before the recorder is initialized with the
		// surface, the child view, the client and the listener. The state restarts at PART_INIT.
		this.surface = surface.getSurface();
		this.useLocalSample = usePublish;
		
		engineState = mEngineListener.PART_INIT;
		m_pClient.Set_Status(0);
		m_Recorder.Set_ThreadStatus(0);
	    
		m_pClient.Close();
		m_Recorder.Destory();
		m_Recorder.Initialize(this.surface, childSurfaceView, m_pClient, this.useLocalSample, mEngineListener);

		return true;
	}

	/**
	 * The rest of the pipeline runs in handleMessage once the recorder reports. The key is stored
	 * before the activeCount check, so even a refused Start replaces it.
	 */
	public boolean Start(String key, String streamName, int port, final boolean usePublish) 
	{			
		streamKeyBytes = key.getBytes();
		this.streamName = streamName;
		this.port = port;
		this.useLocalSample = usePublish;
		
		if(activeCount > 0) 
		{
			callBack.OnError(2, 5, 4);
			return true;
	    }
	    activeCount++;
		
	    m_Recorder.StopLocalSocket();
		m_Recorder.SamplePrepare(this.useLocalSample);

		return true;
	}
	
	private RtmpSrsPublisher publisher;
	/**
	 * This variant stores the publisher so that Destory can stop it. It builds the publish URL
	 * from the stage segment, the key, a fixed 640x480 query and the login token, sets up
	 * encoding, and starts publishing directly without going through the handler chain.
	 */
	public boolean Start(String key, String streamName, int port, final boolean usePublish, RtmpSrsPublisher publisher, LiveFActivity parent) 
	{			
		streamKeyBytes = key.getBytes();
		this.streamName = streamName;
		this.port = port;
		this.useLocalSample = usePublish;
		
		this.publisher = publisher;
		
		if(activeCount > 0) 
		{
			callBack.OnError(2, 5, 4);
			return true;
	    }
	    activeCount++;
		
	    m_Recorder.StopLocalSocket();
		m_Recorder.rtmpSamplePrepare(this.useLocalSample, this.publisher);
		
		
		byte[] tokenbyte = ChocoApplication.getInstance().getLoginUser().getToken().getBytes(Charset.forName("US-ASCII"));
		
		String stage = "prd";
		
		StringBuilder buff = new StringBuilder();
		buff.append("rtmp://media.example/");
		if(stage.equals("prd")){
			
			buff.append("live01/");
			
		}else if(stage.equals("q")){
			
			buff.append("qlive01/");
			
		}else if(stage.equals("t")){
			
			buff.append("tlive01/");
		}
		
		buff.append(key);
		buff.append("?width=640&height=480");
		buff.append("&token=");
		buff.append(ChocoApplication.getInstance().getLoginUser().getToken());
		
		
		// Portrait mode locks the screen to portrait and swaps the size to 480 wide by 640 high.
		// Landscape uses 640 by 480.
		if (parent.getResources().getConfiguration().orientation
	            == Configuration.ORIENTATION_PORTRAIT) {
			parent.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        publisher.setPreviewResolution(480, 640) ;
	  	    publisher.setOutputResolution(480, 640);
	      
		} else {
			parent.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			publisher.setPreviewResolution(640, 480);
		    publisher.setOutputResolution(640, 480);
		    
		}
		
		// 30 fps with video at 800000 bit/s, and audio at 44100 Hz with 65536 bit/s.
		publisher.setVideoFps(30) ;
	    publisher.setVideoBitrate(800000) ;
		
		publisher.setAudioSamplingRate(44100);
		publisher.setAudioBitrate(65536);
		
		publisher.setVideoHDMode();
		
		publisher.startPublish(buff.toString());

		return true;
	}

	
	public void resetCamera() {
        m_Recorder.resetCamera();
    }

	
	/**
	 * The recorder is created lazily here too, with the stored bitrate listener.
	 */
	public void SetSurface(SurfaceHolder holder, int iPaperingNum) {
		if(m_Recorder == null)
		{
			m_Recorder = new JJangLiveMediaRecorder();
			m_Recorder.setOnUpdateBitrateListener(bitrateListener);
		}
			surface = holder.getSurface();
       m_Recorder.SetSurface(holder);

	}

	public JJangLiveNetworkSpeed m_pNetwork;

	/**
	 * Needs mEngineListener, which Initialize creates. If the connection fails, NETWORK_FAIL is
	 * queued and false is returned. After that the speed result arrives through the handler.
	 */
	public boolean GetNetworkSpeed(boolean bHttps, String domain, int port)
	{
		m_pNetwork.Init(bHttps, domain, port);
		
		if(!m_pNetwork.Connect(mEngineListener)) {
			mEngineListener.postEventNow(mEngineListener.TYPE_ERROR, mEngineListener.PART_NETWORK, mEngineListener.NETWORK_FAIL);
			return false;
		}

		return true;
	}
	

    /**
     * Synchronized, and it only raises the recorder's stop-button flag and releases one
     * activeCount slot. It does not stop any thread itself.
     */
    public synchronized boolean Stop() {
    	if(running == false)
    		return true;
    	
    	if(activeCount>0) activeCount--;
    	m_Recorder.Set_StopBtnStatus(true);

       return true;
   }


	/**
	 * Closes the client, marks the state as PART_STOP and asks the recorder thread to stop. If
	 * that fails, the state returns to PART_INIT and running is cleared. It returns true in every
	 * case.
	 */
	private boolean shutdownRecorder() 
	{
		m_pClient.Set_Status(2);
		m_pClient.Close();
		engineState = mEngineListener.PART_STOP;		
		m_Recorder.Set_ThreadStatus(mEngineListener.THREAD_STOP);
		if(m_Recorder.MediaRecorderThreadStop() == false)
		{
			engineState = mEngineListener.PART_INIT;
			running = false;
		}
		return true;
	}

	/**
	 * While the recorder holds the sample-file lock, this call only releases the lock and returns.
	 * Otherwise it stops the publisher, calls Stop, closes the client, and then destroys the media
	 * recorder, a second time whenever the first call returns true.
	 */
	public boolean Destory() 
	{
		if(m_Recorder == null)
			return true;
		
		
		if(m_Recorder.Get_SampleFileLock() == true)
		{
			m_Recorder.Set_SampleFileUnLock();
			return true;
		}
		if(activeCount > 0)
	    	activeCount--;
		
		m_Recorder.setStopPublish();
		
		if(publisher != null)  { 
			publisher.stopPublish() ;
    	    publisher.stopRecord() ;
	
	        publisher.stopEncode() ;
		}
		
		
		Stop();		
		m_pClient.Set_Status(2);
		m_pClient.Close();
		if(running  == true)
		{             
			// destroy state
			engineState = 5;
			m_Recorder.Set_ThreadStatus(0);
			if(m_Recorder.MediaRecorder_Destory() == false)
			{
				return true;
			}
		} else {
			m_Recorder.Set_ThreadStatus(0);
			if(m_Recorder.MediaRecorder_Destory() == false)
			{
				return true;
			}
		}
		m_Recorder.MediaRecorder_Destory();
		

		return true;
	}
		
	/**
	 * Returns false when the key exceeds 64 bytes or the connection attempt fails. The domain
	 * comes from ConstApi and the port from the last Start.
	 */
	private boolean initClientSocket() 
	{
		boolean isUnknown = false;

		Timber.d(">> JJangLiveBroadCastEngine.ClientSocketInit : domain(%s), port(%d)", ConstApi.ChocoDomain.RTMP, port);
		
        if(streamKeyBytes.length > 64) {
        	return isUnknown;
        }

        m_pClient.Init(ConstApi.ChocoDomain.RTMP, port);
		if(!m_pClient.Connect(mEngineListener)) {
        	return isUnknown;
		}

		return true;
	}
	
	public void setCameraZoom(boolean type) {
		
		if(m_Recorder == null){
			return;
		}
		m_Recorder.setCameraZoom(type);
		
	}

}
