/*
 * Streams a live broadcast to a server over one TCP socket by building binary packets in a shared
 * header buffer and moving them through a fixed ring of packet slots. The constructor sizes the
 * buffers by API level, Init fills the ring, and Connect runs a connect thread that opens the
 * socket and starts a reader thread and a sender thread. SetLiveInit prepares the init packet,
 * which the sender writes first while status is ON_INIT_SEND. SetLivePacket and SetLiveStopPacket
 * then queue frames and the stop packet for the sender to drain. Results go back as events or
 * errors through the engine listener, queue depth goes to the buffer listener, and Close
 * interrupts every thread and tears the socket down.
 */
package com.allerio.apps.popcorn.ui.live.engine;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.allerio.apps.popcorn.common.Debug;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.UnknownHostException;

public class JJangLiveClient
{
	private static final String LOG_TAG = JJangLiveClient.class.getSimpleName();
	
	public static final int BUFF_SIZE_API_18		= 50;
	
	/**
	 * Sizes initBuffer and is the largest background image SetLiveInit accepts.
	 */
	private int MAX_FILE_SIZE						= 500100;
	/**
	 * Overwritten by the constructor; sizes headerBuffer, liveBuffer and every queue slot, so a
	 * live packet (image plus 24 header bytes) must fit in it.
	 */
	private int PACKET_BUFFER_SIZE					= 66000;
	/**
	 * Also overwritten by the constructor: 50 on API 18 and above, 7 below.
	 */
	private int PACKET_QUEUE_DEFAULT_CAPACITY 		= 50;		// Capacity of packet queue
	private int INIT_PARAM_COUNT 					= 9;			// Number of Init Parameter 
	private int LIVE_PACKET_PARAM_COUNT				= 6;			// Number of Live Packet Parameter 
	
	/**
	 * Reset to 1 by SetLiveInit and incremented once per live packet, dropped ones included;
	 * written to header bytes 1-4.
	 */
	private int sequenceNo 							= 1;
	/**
	 * Set by SetLiveInit to 117 + image length + 32; SendWorker writes exactly this many bytes of
	 * initBuffer.
	 */
	private int initPacketLength		 			= 0;		// Length of INIT Packet 

	/**
	 * Ring cursors: dequeuePacket advances readIndex, the enqueue methods advance writeIndex, and
	 * both wrap at capacity. queueSize also counts a pending init packet, even though that packet
	 * lives in initBuffer rather than in a slot.
	 */
	private int readIndex				 			= 0;
	private int writeIndex				 			= 0;
	private int queueSize				 			= 0;
	
	private int spareCounter 						= 0;
	
	private Socket socket				 			= null;				// Connection Socket 
	private String host				 				= "";			// IP Address 
	private int port								= 0;		// Port 

	private BufferedOutputStream outputStream		= null;
	private BufferedInputStream inputStream			= null;
	
	/**
	 * One worker object per role, reused by every new thread; the worker loops stop when Close
	 * nulls the matching thread field.
	 */
	private SendWorker sendWorker                   = new SendWorker();
	private Thread sendThread						= null;
	
	private ResponseReader receiveWorker			= new ResponseReader();		
	private Thread receiveThread					= null;
	
	private TimeoutWatcher timeoutWorker            = new TimeoutWatcher();
	private Thread timeoutThread					= null;

	/**
	 * ResponseReader reports a timeout error when no reply arrives within this time after it sees
	 * initSent.
	 */
	protected final static int RECV_DELAY_TIME		= 1000 * 20;		//20sec
	/**
	 * TimeoutWatcher reports an error when the queue has not drained within this time after a
	 * control packet was queued.
	 */
	protected final static int STOP_BTN_TIME		= 1000 * 3;			//3sec
	
	/**
	 * Cleared by Close and by ResponseReader when it ends; while set, the reader skips checking
	 * the reply.
	 */
	private boolean serverInitialized				= false;	
	
	private ConnectWorker connectWorker    			= new ConnectWorker();
	private Thread connectThread					= null;
	/**
	 * Set by connectSocket when a connect attempt times out. A ConnectWorker that finishes late
	 * then clears it and returns without posting the connected event.
	 */
	private boolean connectFailed					= false;
	
	/**
	 * Set by SetLiveInit and consumed by ResponseReader to start its reply timer.
	 */
	private boolean initSent						= false;
	/**
	 * Set by isSendStartInit and consumed by SendWorker after the next live write, which starts a
	 * one-second timer for an event.
	 */
	private boolean startInitPending				= false;
	/**
	 * True from the moment a control packet is queued until SendWorker sees the queue empty or
	 * TimeoutWatcher gives up.
	 */
	private boolean awaitingAck						= false;	
	
	/**
	 * elapsedRealtime of the last control enqueue; zero means nothing is awaited.
	 */
	private long waitStartTime						= 0;
	
	/**
	 * Scratch area for every outgoing packet: the 117-byte init header, the 24-byte live header
	 * plus image, or the 6-byte stop header. Bytes 8 and 9 carry the mute and camera values from
	 * one live packet to the next.
	 */
	private byte[] headerBuffer						= null;
	private byte[] initBuffer						= null;
	/**
	 * Target of dequeuePacket; SendWorker writes from here.
	 */
	private byte[] liveBuffer						= null;
	
	private PacketBuffer[] packetQueue				= null;
	
	/**
	 * While ON_INIT_SEND, SendWorker writes initBuffer instead of dequeuing and then switches to
	 * ON_PACKET_SEND. ON_STOP turns a write failure into a silent reset to ON_INIT_SEND.
	 */
	private int status								= 0;
	
	public static final int ON_INIT_SEND			= 0;
	public static final int ON_PACKET_SEND			= 1;
	public static final int ON_STOP					= 2;	
	
	private Activity activity						= null;
	
	
	/**
	 * Total live frames dropped because the ring was full.
	 */
	private int droppedCount = 0;
	private int packetCounter = 0;
	
	/**
	 * Counts of consecutive drops; any successful live enqueue resets both.
	 */
	private int congestionCount = 0;
	private int warningCount = 0;
	
	/**
	 * Sum of image bytes, reset on every 300th live packet.
	 */
	private int bytesInWindow = 0;
	
	/**
	 * Both set to the wall-clock time of the first live packet; lastPacketTime then follows each
	 * packet.
	 */
	private long lastPacketTime = 0;
	private long firstSendTime = 0;
	
	
	Handler handler = new Handler()
	{		
		@Override
		public void handleMessage(Message msg)
		{
			msg.getData();		
		}
	};
	
		
	/**
	 * On API 18+ the ring gets 50 slots of 66000 bytes; below that it gets 7 slots of 81920. Only
	 * the slot array is allocated here, so Init must run before anything is queued or the enqueue
	 * methods meet null slots.
	 */
	public JJangLiveClient(Activity activity)
	{
		this.activity = activity;
		
		initPacketLength = 0;
		status = ON_INIT_SEND;		//Status
		
		awaitingAck	= false;	//Ack	
		waitStartTime = 0;		//ts
				
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
		{					
			PACKET_BUFFER_SIZE			= 66000;
			PACKET_QUEUE_DEFAULT_CAPACITY 	= 50;						// Capacity of packet queue
		}
		else
		{
			PACKET_BUFFER_SIZE			= 81920;
			PACKET_QUEUE_DEFAULT_CAPACITY 	= 7;						// Capacity of packet queue			
		}
		
		packetQueue = new PacketBuffer[PACKET_QUEUE_DEFAULT_CAPACITY];	
		
		headerBuffer	= new byte[PACKET_BUFFER_SIZE];		//Header + Init 
		initBuffer		= new byte[MAX_FILE_SIZE];
		liveBuffer		= new byte[PACKET_BUFFER_SIZE];	
	}
	
	/**
	 * Only records host and port; connecting happens in Connect. Each call creates a fresh
	 * PacketBuffer for every slot (50 x 66000 = 3,300,000 bytes on API 18+), so anything queued
	 * before is replaced. Always returns true.
	 */
	public boolean Init(String host_, int port_) {
		host = host_;
		port = port_;
		socket = null;
		
		//mute key and camera key default to 1
		headerBuffer[8] = 0x01;
		headerBuffer[9] = 0x01;
		
		for (int i = 0; i < PACKET_QUEUE_DEFAULT_CAPACITY; i++)
		{
			packetQueue[i] = new PacketBuffer();
		}
		
		return true;
	}
	
	/**
	 * Calls Close only when a socket exists, so threads from a connection that never succeeded are
	 * left as they are. Always returns true.
	 */
	public boolean	Clear()
	{
		if ( this.socket != null ) {
			Close();
		}
		
		return true;
	}
	
	protected JJangLiveBroadCastEngine.JJangLiveEngineListener mEngineListener;
	/**
	 * The listener is stored before connecting because ConnectWorker posts its connected event
	 * through it.
	 */
	public boolean Connect(JJangLiveBroadCastEngine.JJangLiveEngineListener mEngineListener) {
		this.mEngineListener = mEngineListener;
		
		if (!connectSocket())
		{
			return false;
		}

		return true;
	}
	
	/**
	 * Threads are stopped in order (connect, timeout, receive, send), and only then are the
	 * streams and socket closed. Nulling each thread field also ends loops that test that field,
	 * even if the interrupt arrives between checks. Only the ring cursors are reset here; slot
	 * contents and status are kept.
	 */
	public boolean Close()
	{
		///////////////////////////////////////////////////////////////////////////////////
		//kill connectThread 
		if ( connectThread != null && connectThread.isAlive() ) {
			connectThread.interrupt();
			connectThread = null;			
		}
		
		connectThread = null;
		
		///////////////////////////////////////////////////////////////////////////////////
		//kill timeoutThread
		if( timeoutThread != null && timeoutThread.isAlive() ) {
			timeoutThread.interrupt();
			timeoutThread = null;
		}
		
		timeoutThread = null;
		
		///////////////////////////////////////////////////////////////////////////////////
		//kill receiveThread
		if ( receiveThread != null && receiveThread.isAlive() ) {
			receiveThread.interrupt();	
			serverInitialized = false;
			receiveThread = null;
		}
		
		receiveThread = null;		
		
		///////////////////////////////////////////////////////////////////////////////////
		//kill sendThread		
		if ( sendThread != null && sendThread.isAlive() ) {
			
			try {
				// Shutting down output makes any later write by SendWorker throw. Its handler then
				// posts an error, unless status is ON_STOP. Failures here are ignored.
				socket.shutdownOutput();
			} catch (Exception e) {}

			sendThread.interrupt();
			sendThread = null;			
		}
		
		sendThread = null;
		
		///////////////////////////////////////////////////////////////////////////////////
		//destroy socket
		SocketDestroy();
		
		///////////////////////////////////////////////////////////////////////////////////
		readIndex	= 0;
		writeIndex	= 0;
		queueSize	= 0;
		return true;
	}
	
	
	/**
	 * Flushes before closing, and closes each resource in its own try so that one failure does not
	 * skip the others. Nulling the fields stops the sender and reader loops, which test
	 * outputStream and inputStream.
	 */
	public void SocketDestroy(){
		if ( outputStream != null ) {
			try {
				outputStream.flush();
				outputStream.close();
			} catch (Exception e) {	
			}
			outputStream = null;
		}

		if ( inputStream != null ) {
			try {
				inputStream.close();
			} catch (Exception e) {	
			}
			
			inputStream = null;
		}

		if ( socket != null )
		{
			try
			{
				socket.close();
			} catch (Exception e) {
			}
			socket = null;
		}
	}
	
	public boolean isServerInit()
	{
		 return serverInitialized;
	}
	
	/**
	 * Only raises the flag; SendWorker acts on it after its next live write.
	 */
	public void isSendStartInit()
	{
		startInitPending = true;
	}
	
	/**
	 * Written without a lock and read by the SendWorker thread on every loop.
	 */
	public void Set_Status(int status_){
		status = status_;
	}
	
	/**
	 * Runs the callback through the listener's post rather than on the calling worker thread; does
	 * nothing when no listener is set.
	 */
	private void postEvent(final int kind, final int status, final int errorCode) {
		if(mEngineListener != null) {
			mEngineListener.post(new Runnable() {
				@Override
				public void run() {
					mEngineListener.onEvent(kind, status, errorCode);
				}
			});
		}
	}
	
	/**
	 * Same dispatch as postEvent, but for onError.
	 */
	private void postError(final int kind, final int status, final int errorCode) {
		if(mEngineListener != null) {
			mEngineListener.post(new Runnable() {
				@Override
				public void run() {
					mEngineListener.onError(kind, status, errorCode);
				}
			});
		}
	}
	
	
	/**
	 * Makes up to 3 attempts. Each attempt starts a new daemon thread running connectWorker and
	 * waits up to 10 s for it, so the caller can block for about 30 s. Success is judged only by
	 * socket being non-null after the join. On a miss, connectFailed is set and Close interrupts
	 * the worker and destroys any half-made socket. An exception from start or join ends all
	 * attempts at once.
	 */
	private boolean connectSocket()
	{
		for (int i = 0; i < 3; ++i)
		{
			try
			{		
				connectThread = new Thread(connectWorker);
				connectThread.setDaemon(true);
				connectThread.start();
				connectThread.join(1000 * 10);
			}
			catch(Exception ex)
			{
				connectThread.interrupt();
				connectThread = null;
				return false;
			}
			
			if (socket != null)
			{
				connectFailed = false;
				return true;
			}
			else
			{
				connectFailed = true;
				
				//comment : close on connect fail
				Close();
			}
		}

		return false;
	}
	
	public Socket getsocket(){
		return socket;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////
	// Header Processing Method 
	///////////////////////////////////////////////////////////////////////////////////////
	public void setLong(long value, int startIndex, int endIndex)
	{
	    int index = endIndex;
	    while (--index >= startIndex)
	    {
	    	headerBuffer[index] = ((byte)((value%256)&0xFF));
	        value >>= 8;
	    }
	}
	
	public void setMagicNo()
	{
		// MagicNo = 9 ( 0x09 ) 
		setLong(9, 0, 1);
	}
	
	public void setSequenceNo(int sequenceNo_)
	{
		setLong(sequenceNo_, 1, 5);
	}
	
	/**
	 * Writes byte 5. Codes outside 0-5 leave the value from the previous packet in the shared
	 * buffer.
	 */
	public void setCmdType(int cmd)
	{
		if(cmd == 0)      // INIT
		{
			headerBuffer[5] = 0x01;
		}
		else if(cmd == 1) // LIVEPACKET
		{
			headerBuffer[5] = 0x10;
		}
		else if(cmd == 2)
		{
			headerBuffer[5] = 0x20;
		}
		else if(cmd == 3) // STOP
		{
			headerBuffer[5] = 0x30;
		}
		else if(cmd == 4)
		{
			headerBuffer[5] = 0x40;
		}
		else if(cmd == 5)
		{
			headerBuffer[5] = (byte)0xFF;
		}
	}
	
	/**
	 * Writes bytes 6-9 as a 32-bit big-endian value.
	 */
	public void setBodySize(int bodySize)
	{
		setLong(bodySize, 6, 10);       
	}
	
	public void setElementCnt(int elementCnt)
	{
		setLong(elementCnt, 10, 14); 
	}
	
	public void setTerminalType() // Terminal Type ( 4 ) 
	{
		// Inserts Terminal Type ( 4 )  1 byte
		headerBuffer[6] = (byte)4;
	}
	
	/**
	 * Byte 7 gets 9 for INIT or 6 for a live packet; any other code leaves it unchanged.
	 */
	public void setParameterCnt(int cmd)
	{
		if(cmd == 0)       //INIT_STATUS
		{
			headerBuffer[7] = (byte)INIT_PARAM_COUNT;
		}
		else if(cmd == 1)  //LIVEPACKET_STATUS
		{
			headerBuffer[7] = (byte)LIVE_PACKET_PARAM_COUNT;
		}
	}
	
	/**
	 * Byte 8: 2 means muted, 1 means not. It locks the same monitor as the queue methods.
	 */
	public void setMute(boolean flag)
	{
		
		synchronized (this) {
			if ( flag == true )
				headerBuffer[8] = 0x02;
			else
				headerBuffer[8] = 0x01;
		}
	}
	
	/**
	 * Returns the raw byte, so callers compare against 1 or 2.
	 */
	public int GetMute(){
		synchronized (this) {
			return headerBuffer[8];
		}
	}
	
	public void setFrontCamera()
	{
		headerBuffer[9] = 0x01;
	}
	
	/**
	 * Parses the decimal digits of the given string, ignoring every other character.
	 */
	public int ATOI(String str)
	{
		// Starts from "0" so that an empty or digit-free string yields 0. Example: " a1b2 "
		// collects "012" and returns 12. More digits than an int holds make parseInt throw
		// NumberFormatException.
		String digits = "0";
		String trimmed = str.trim();
		
		for (int pos = 0; pos < trimmed.length(); pos++)
		{
			String ch = trimmed.substring(pos, pos + 1);
			if (ch.equals("0") || ch.equals("1") || ch.equals("2") || ch.equals("3") || ch.equals("4") || ch.equals("5")
					|| ch.equals("6") || ch.equals("7") || ch.equals("8") || ch.equals("9"))
			{
				digits = digits + ch;
			}
		}
		
		return Integer.parseInt(digits);
	}
	
	///////////////////////////////////////////////////////////////////////////////////
	/*   LIVE_INIT
	Magic_No           1Byte   0 
	Command_No         4Byte   1  
	Command_Type       1Byte   5 
	Terminal_Type      1Byte   6 
	Parameter_Cnt      1Byte   7 
	protocol_ver       8Byte   8  
	osVer              8Byte   16   
	os release         16Byte  24   
	broadcast_key      64Byte  40 
	video_width        4Byte   104
	video_height       4Byte   108
	flag               1Byte   112 
	image_len          4Byte   113   = 117 header size
	image data, followed by 32 bytes
	*/
	
	
	/**
	 * Init Packet Construction 
	 */
	public boolean SetLiveInit( int sequence_no, int cam_width, int cam_height, byte[] broadKey, String bgUrl, boolean mute, String osVer, byte[] bgImage )  throws Exception	
	{		
		// sequence_no goes only into this header; the sequenceNo field restarts at 1 for the live
		// packets that follow. The method returns false without queuing anything when the OS
		// release string exceeds 16 bytes, the image exceeds MAX_FILE_SIZE, bgImage exceeds 32
		// bytes, or reading bgUrl as a file path throws.
		sequenceNo  = 1; 
		
        //comment : set init status 
		status = JJangLiveClient.ON_INIT_SEND; 			
		
		//Insert Common Header Data 
		setLiveInitMsgHeader( sequence_no );
	
		//Add Field 1 : Terminal Type   
		setTerminalType(); 
 
		//Add Field 2 : Parameter Cnt 
		setParameterCnt(0); 		     	
		
		String os_ver		= Build.VERSION.RELEASE;
		String protocolVer	= "1.0";
		byte[] protocol_ver	= protocolVer.getBytes(); 
		byte[] osVerBytes	= osVer.getBytes();
		byte[] broadcast_key= broadKey;
    	byte[] os_type		= os_ver.getBytes();
		
		// Each fixed-width field is zeroed first, so shorter strings come out zero-padded.
		setLong(0, 8, 16); 
		System.arraycopy(protocol_ver, 0, headerBuffer, 8, protocol_ver.length);
		
		setLong(0, 16, 24); 
		System.arraycopy(osVerBytes, 0, headerBuffer, 16, osVerBytes.length);
		
		// The release string has a 16-byte slot at 24-39; anything longer would run into the
		// broadcast key.
		if(os_type.length > 16)
			return false;
		
		setLong(0, 24, 40);
		System.arraycopy(os_type, 0, headerBuffer, 24, os_type.length);
		
		setLong(0, 40, 104); 
		System.arraycopy(broadcast_key, 0, headerBuffer, 40, broadcast_key.length);
    	
		// 4-byte big-endian, e.g. 640 becomes 00 00 02 80.
		setLong(cam_width, 104, 108);
		
		setLong(cam_height, 108, 112);
		
		// Same encoding as setMute: 2 for muted, 1 for not.
		if ( mute ) {
			setLong(2, 112, 113);
		} else {
			setLong(1, 112, 113);
		}
	           
		//////////////////////////////////////////////////////////////////////////////////
		//comment : background image byte[] load
		try {
			File file = new File(bgUrl);
			InputStream readImg = new FileInputStream( file.getAbsolutePath() );

			// The array is sized from the file length and filled by a single read.
			int len = (int)file.length();
			byte[] bgImg = new byte[len];			
			
			readImg.read(bgImg, 0, len);
	          
			//check imageoverflow
			if ( bgImg.length > MAX_FILE_SIZE )
			{
				return false;
			}
			
			// The length goes in before the copy so that the 117 bytes copied into initBuffer
			// include it.
			setLong(bgImg.length, 113, 117);      	     
			System.arraycopy(headerBuffer, 0, initBuffer, 0, 117);
			
			System.arraycopy(bgImg, 0, initBuffer, 117, bgImg.length);
	          
			// header + image
			int bodySize = bgImg.length + 117;      
			
			if ( bgImage.length > 32 )
			{
				return false;
			}
			
			System.arraycopy(bgImage, 0, initBuffer, bodySize, bgImage.length);
			
			// Picked up by ResponseReader, which then starts its 20 s reply timer.
			initSent = true;
			
			// 32 bytes are reserved after the image
			bodySize+=32;
			initPacketLength = bodySize;
			
			// Counts the init packet so that SendWorker leaves its idle wait. It stays out of the
			// ring, and SendWorker decrements the count after writing it.
			queueSize++;
			
			//comment : check for adjusting bitrate
			if ( bufferListener != null )
			{	
				bufferListener.onUpdateBufferDataCount(queueSize);
			}
			
			// The init header used bytes 8-15 for the protocol version, so byte 8 is set back to
			// the unmuted value. This runs after the header has been copied into initBuffer.
			setMute(false);

			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Fills bytes 0-5: magic number, sequence number and INIT type.
	 */
	public void setLiveInitMsgHeader( int sequence_no )
	{
		setMagicNo();
		setSequenceNo(sequence_no);
		setCmdType(0);      // INIT Packet	
	} 
	
	///////////////////////////////////////////////////////////////////////////////////////
	/** Live Message 
	Magic_No         1Byte   0 
	Command_No       4Byte   1  
	Command_Type     1Byte   5 
	element_cnt      1Byte   6  
	Parameter_Cnt    1Byte   7   
	Mute             1Byte   8 
	Camera_Type      1Byte   9
	mute_key         2Byte   10
	capture_sequence 8Byte   12
	image_len        4Byte   20
	//                   image data from 24 
	*/
	
	public void setLiveMsgHeader(int sequence_no, int image_len)
	{
		setMagicNo();
		setSequenceNo(sequence_no);
		setCmdType(1);      // LIVE Packet	
	}

	/**
	 * Stores image data 
	 */
	public synchronized boolean SetLivePacket( int camera_type,int element_cnt, byte[] image, int mute_key, long capture_sequence, int image_len ) {
		// With Debug.YASEA set, frames are reported as accepted but nothing is built or queued.
		if(Debug.YASEA) {
			return true;
		}
		
		// Uses the sequenceNo field. The method holds the client lock, so the locked mute helpers
		// below re-enter it freely.
		setLiveMsgHeader(sequenceNo, image_len);       
		
		// One byte, so only the low 8 bits of element_cnt are kept.
		setLong(element_cnt, 6, 7);
		
	    //Add Field 2 : Parameter Cnt 
	    setParameterCnt(1);       

	    // Flips the mute byte on every live packet: 1 becomes 2 and any other value becomes 1.
	    // After SetLiveInit leaves 1, the first frame carries 2 and the next carries 1.
	    if(GetMute() == 1)
	    	setMute(false);
	    else
	    	setMute(true);	    
	      
	    //Add Field 4 : Camera Key 
	    setFrontCamera(); 
	    
    	// Bytes 10-11, big-endian.
    	setLong(mute_key, 10, 12);
		
		//capture_sequence 8byte
		setLong(capture_sequence, 12, 20);	    
	   
		//image_len 4bytes
		setLong(image_len, 20, 24);
		
	    // image_len + 24 must fit in headerBuffer (at most 65976 image bytes on API 18+), or
	    // arraycopy throws ArrayIndexOutOfBoundsException.
	    System.arraycopy(image, 0, headerBuffer, 24, image_len);	    
	    
	    // Incremented before enqueuing, so a frame that gets dropped still uses up its number.
	    sequenceNo++;
	    
	    return enqueueLivePacket( headerBuffer, image_len + 24, image_len );
	}
	

	/**
	 * Creates stop header 
	 * @return
	 */
	public boolean SetLiveStopPacket(int sequenceNo) {
		// The sequenceNo parameter hides the field. Only bytes 0-5 make up this 6-byte packet.
		setMagicNo();
		setSequenceNo(sequenceNo);
		setCmdType(3);      		// LIVE STOP Packet	
		
		return enqueueControlPacket(headerBuffer, 6);
	}
	
	////////////////////////////////////////////////////////////////////////////////
    
	private boolean enqueueControlPacket(byte[] packet, int packetLen) {
		// Starts the ack wait and a new TimeoutWatcher thread on every call. When the ring is
		// full, the packet overwrites slot queueSize-1 and returns true with the counts unchanged;
		// with 50 slots that is slot 49.
		synchronized (this) {
			setAwaitingAck(true);
			setWaitStartTime(SystemClock.elapsedRealtime());
			
			timeoutThread = new Thread(timeoutWorker);
			
			if(timeoutThread == null) {
				return false;
			}
					
			timeoutThread.start();
			
			// when the queue is full the last slot is overwritten
			if ( queueSize >= PACKET_QUEUE_DEFAULT_CAPACITY ) {
				packetQueue[queueSize-1].setData(packet, packetLen);				
				return true;
			} else {
				packetQueue[writeIndex].setData(packet, packetLen);		
				writeIndex++;				
			}			

			if ( writeIndex >= PACKET_QUEUE_DEFAULT_CAPACITY ) {
				writeIndex = 0;
			}
			
			queueSize++;
			
			//comment : check for adjusting bitrate
			if ( bufferListener != null ) {
				bufferListener.onUpdateBufferDataCount(queueSize);
			}
			
			if ( queueSize > PACKET_QUEUE_DEFAULT_CAPACITY ) {				
				return false;
			}
			
			return true;
		}		
	}
    
	private boolean enqueueLivePacket(byte[] packet, int packetLen, int imgSize) {
		// A full ring drops the live frame but still returns true, so callers see success. After
		// 365 consecutive drops a warning toast is shown and warningCount restarts. From 365*6 =
		// 2190 consecutive drops on, every further drop shows the error toast and posts the error,
		// because congestionCount is never reset on this path.
		synchronized (this) {
			if(lastPacketTime == 0) {
				lastPacketTime = firstSendTime = System.currentTimeMillis();
			}
			
			packetCounter += 1;
			bytesInWindow += imgSize;
			
			lastPacketTime = System.currentTimeMillis();
			// Counts every call, dropped frames included, so the byte total restarts at packets
			// 300, 600 and so on.
			if(packetCounter % 300 == 0) {
				bytesInWindow = 0;
			}
			
			// queue full : the packet is dropped
			if ( queueSize >= PACKET_QUEUE_DEFAULT_CAPACITY ) {
				droppedCount += 1;
				congestionCount += 1;
				warningCount += 1;
				
				if(congestionCount >= 365*6) {
					ToastManager.showCardToast(activity, R.string.str_common_network_error);
					postError(2, 3, 11);
					
					return true;
				} else if(warningCount >= 365) {
					ToastManager.showCardToast(activity, R.string.str_live_network_warning);
					
					warningCount = 0;
				}				
								
				return true;
			}
			
			congestionCount = 0;
			warningCount = 0;
			
			// setData refuses packets larger than a slot, and then the slot keeps its earlier data
			// and length.
			packetQueue[writeIndex].setData(packet, packetLen);
			
			writeIndex++;
			if ( writeIndex >= PACKET_QUEUE_DEFAULT_CAPACITY ) {
				writeIndex = 0;
			}
			
			queueSize++;
			
			//comment : check for adjusting bitrate
			if ( bufferListener != null ) {
				bufferListener.onUpdateBufferDataCount(queueSize);
			}
			
			if ( queueSize > PACKET_QUEUE_DEFAULT_CAPACITY ) {				
				return false;
			}
			
			return true;
		}		
	}
    
	private int dequeuePacket(byte[] packet) {		
		// Copies the oldest slot into packet and returns its length, or 0 when empty. packet must
		// hold PACKET_BUFFER_SIZE bytes, which liveBuffer does.
		synchronized (this) {
			//decrease queueSize
			if ( queueSize > 0 )
			{
				int returnLen = 0;
				returnLen = packetQueue[readIndex].copyData(packet);						
				
				readIndex++;			
				if ( readIndex >= PACKET_QUEUE_DEFAULT_CAPACITY )
					readIndex = 0;
				
				queueSize--;			
				
				//comment : check for adjusting bitrate			
				if ( bufferListener != null )
				{	
					bufferListener.onUpdateBufferDataCount(queueSize);
				}
				
				return returnLen;
					
			}
			else return 0;
		}
	}
	
	
	/**
	 * These accessors lock the same monitor as the queue methods, so SendWorker and TimeoutWatcher
	 * see values the enqueuing thread has published.
	 */
	private boolean isAwaitingAck()
	{
		synchronized (this) {
			return awaitingAck;
		}
	}
	
	private void setAwaitingAck(boolean value)
	{
		synchronized (this) {
			awaitingAck = value;
		}
	}
	
	private long getWaitStartTime()
	{
		synchronized (this) {
			return waitStartTime;
		}
	}
	
	private void setWaitStartTime(long value)
	{
		synchronized (this) {
			waitStartTime = value;
		}
	}
	
	private int getQueueSize()
	{
		synchronized (this) {
			return queueSize;
		}
	}
	
	/**
	 * Receives the count after every change, including the pending init packet.
	 */
	public interface OnUpdateBufferDataCountListener {
        public void onUpdateBufferDataCount(int bufferCount);
    }

	private OnUpdateBufferDataCountListener bufferListener = null;
	
	/**
	 * Setting listener
	 * @param listener
	 */
	public void setOnAdjustBitrateListener(OnUpdateBufferDataCountListener listener)
	{		
		// The callback runs on whichever thread changed the count, sometimes while that thread
		// holds the client lock.
		bufferListener = listener;
	}	
		
	////////////////////////////////////////////////////////////////////////////////
	// one slot of the packet queue : stores packet data and its length
	class PacketBuffer
	{
		/**
		 * Sized from the outer field when Init creates the slot, so it follows the size chosen in
		 * the constructor.
		 */
		private byte[] data = null;
		private int length  = 0;
		
		public PacketBuffer()
		{
			data = new byte[PACKET_BUFFER_SIZE];
			length = 0;
		}
		
		public void setData(byte[] data_, int length_)
		{
			// Oversized data is reported on stdout and not stored, so the slot keeps its previous
			// contents and length.
			if(length_ > PACKET_BUFFER_SIZE)
			{
				System.out.println("PacketData :: SetData() - Data size bigger then buffer size" + length_);
			}
			else
			{
				System.arraycopy(data_, 0, data, 0, length_);				
				length = length_;	
			}
		}
		
		public int copyData(byte[] buffer)
		{
			// Copies only the stored length, not the whole slot.
			System.arraycopy(data, 0, buffer, 0, length);
			
			return length;
		}
	}	
	
    /**
     * Creates connection with server and starts send and response listener thrd 
     *
     */
    class ConnectWorker implements Runnable
    {
        /**
         * Makes one attempt in practice: success leaves socket set and ends the loop, and any
         * exception returns at once. The reader and sender threads are created only after both
         * streams exist.
         */
        public void run()
        {
            try
            {	            	
                while (!Thread.currentThread().isInterrupted() && socket == null){	                    
                    try{
                    	socket = new Socket( host, port );	                    	
						// Linger is disabled so that closing the socket does not wait for unsent
						// data.
						socket.setSoLinger(false, 0);
						
                    	outputStream = new BufferedOutputStream( socket.getOutputStream() );                    	                    					
						inputStream = new BufferedInputStream( socket.getInputStream() );							
					}catch(UnknownHostException uhe){	                    	
                    	return;
                    }catch(Exception e){		
                    	return;
                    }
                    
					////////////////////////////////////////////////////////////////////////////////////////
            		//comment : new receiver thread
					receiveThread = new Thread( receiveWorker );
					receiveThread.start();
					
					////////////////////////////////////////////////////////////////////////////////////////
					//comment : new sender
					sendThread = new Thread( sendWorker );	
					sendThread.setPriority( Thread.MAX_PRIORITY );						
					sendThread.start();
					
					/////////////////////////////////////////////////////////////////////////////////////////
					if ( connectFailed ){
						connectFailed = false;										
						return;
					}
					
		        	postEvent(1, 2, 19);
                }	                         
            }
            catch(Exception ex)
            {
                System.out.println("S: Error");
                ex.printStackTrace();
            }
         }
     }
	
    /**
     * Dequeues the packet object and sends to server 
     */
    class SendWorker implements Runnable
    {  		
        /**
         * Non-zero while a start-init event is pending; holds the elapsedRealtime of the first
         * live write after isSendStartInit.
         */
        long initSentTime = 0;        

		public void run()
        {
            try
            {	                                
                // Ends on interrupt, when SocketDestroy nulls outputStream, or when Close nulls
                // sendThread.
                while (!Thread.currentThread().isInterrupted()  && outputStream != null && sendThread != null){
                	
                	// An empty queue after a control packet counts as acknowledged. This posts the
                	// event and clears the wait that TimeoutWatcher is polling.
                	if(isAwaitingAck() && getQueueSize() == 0) {
                    	setWaitStartTime(0);
                    	setAwaitingAck(false);
                     	
                    	postEvent(1, 4, 25); 
                    } 
                	
                	// Polls every 5 ms while nothing is queued.
                	if( getQueueSize() <= 0) {
                		Thread.sleep( 5 );
                		continue;
                	}
                	    	
                	//set init or packet
                	int packetLen;
                	// In init mode the ring is untouched and the init packet's stored length is
                	// used.
                	if(status == ON_INIT_SEND){
                		packetLen = initPacketLength;
                	} else{
                		packetLen = dequeuePacket( liveBuffer );
                	}
			            	
	            	try{
	            		// Checked only when something is queued, so the event goes out on the
	            		// first send at least one second after initSentTime, which may be later.
	            		if(initSentTime > 0 && (SystemClock.elapsedRealtime() - initSentTime) > (1000 * 1)) {
							initSentTime = 0;
							postEvent(1, 2, 24); 
						}
	            		
	            		if(status == ON_INIT_SEND){	            			
	            			outputStream.write( initBuffer, 0, packetLen );	                                 			
	            			outputStream.flush();
	            			status = ON_PACKET_SEND;
	            			// Balances the increment made by SetLiveInit.
	            			queueSize--;
	            			
	            			//comment : check for adjusting bitrate			
	        				if ( bufferListener != null )
	        				{	
	        					bufferListener.onUpdateBufferDataCount(queueSize);
	        				}	
	            			
	            		}else{	
	            			outputStream.write( liveBuffer, 0, packetLen );					
	            			outputStream.flush();
	            			
	            			if(startInitPending){
	            				startInitPending = false;
	            				initSentTime = SystemClock.elapsedRealtime();
	            			}
	            		}
	            		
	            		// The 5 ms pause limits sending to at most about 200 packets per second.
	            		Thread.sleep( 5 );
	            		
	            	}catch(Exception ex){		
	            		
	            		// A failure after Set_Status(ON_STOP) is expected, so it only re-arms init
	            		// mode and the next sender sends initBuffer first; any other failure is
	            		// reported. The loop ends either way.
	            		if(status == ON_STOP){
							status = ON_INIT_SEND;
						}else{
							postError(2, 3, 11);
						}
	            	break;
	            	}
                }
                setAwaitingAck(false);
            	setWaitStartTime(0);
                
                return;
            }
            catch(InterruptedException ex)
            {
            	setAwaitingAck(false);
            	setWaitStartTime(0);
            	
    	        Thread.currentThread().interrupt();
            }
            catch(Exception ex)
            {
            	setAwaitingAck(false);
            	setWaitStartTime(0);
            	ex.printStackTrace();
            }
        }
    }	
    
    /**
     * Reports an error when the stop packet is not sent within STOP_BTN_TIME
     */
    class TimeoutWatcher implements Runnable
    {
        public void run()
        {
            try
            {
	        	// Sleeps 100 ms at a time while no wait is active. Once a wait starts, it spins
	        	// without sleeping until STOP_BTN_TIME has passed. Example: queued at 10000 ms
	        	// elapsed, the error can fire at the first check after 13000 ms.
	        	while (!Thread.currentThread().isInterrupted() && timeoutThread != null) 
	        	{
	            	if(getWaitStartTime() <= 0) {
	            		Thread.sleep(100);
	            		continue;
	            	}
	            	
	            	if((SystemClock.elapsedRealtime() - getWaitStartTime()) <= (STOP_BTN_TIME)) {
	            		continue;
	            	}
	            	
            		// Checked again because SendWorker may have cleared the wait since the last
            		// read.
            		if(getWaitStartTime() != 0){
            			postError(2, 4, 16);
            			setWaitStartTime(0);
            			setAwaitingAck(false);
            		}					
            			
					break;
	        	}
	        	
	        	setWaitStartTime(0);
	        	setAwaitingAck(false);
            }
            catch(InterruptedException ex)
            {
            	setAwaitingAck(false);
            	setWaitStartTime(0);
            	timeoutThread = null;
            	
            	Thread.currentThread().interrupt();
            }
            catch(Exception ex)
            {
            	setWaitStartTime(0);
            	setAwaitingAck(false);
            	timeoutThread = null;
            	
            	ex.printStackTrace();
            }
        }
    }
    
    class ResponseReader implements Runnable
    {  	
		@Override
		public void run() {
			try
			{
	        	int count = 0;
	        	long recvStartTime = 0;
	        	
	    		byte tempbuffer[]=new byte[256];
	    		
    			while(!Thread.currentThread().isInterrupted()){
    				
    				if (inputStream == null){		    					
    					postError(2, 2, 11);
    					break;
    				}
    				
    				if(receiveThread == null){		    					
    					postError(2, 2, 11);
    					break;
    				}	    				  	    					
    				  	    		
    				try{			   			
	    				// The timer starts when this loop first sees the flag, not when the init
	    				// packet is written.
	    				if(initSent){
	    					initSent = false;
	    					recvStartTime = SystemClock.elapsedRealtime();
	    				}
	    				
	    				//comment : response time out
	    				if(recvStartTime > 0 && (SystemClock.elapsedRealtime() - recvStartTime) > (RECV_DELAY_TIME)) {
							postError(2, 2, 10);
						    break;
						}
	    				
		        		// available() keeps read from blocking, so the interrupt and timeout
		        		// checks keep running between polls.
		        		if((count = inputStream.available()) > 0) {
							count = inputStream.read(tempbuffer, 0, Math.min(count, tempbuffer.length));
							
							if(count < 0) {
								postError(2, 2, 11);
								break;
							}
		        		
		        		} else {
							Thread.sleep(200);
		        		  continue;
		        		}
    				}
		        	catch(IOException ex){
		        		postError(2, 2, 11);
		            	break;
		        	}
		        	
		        	if(serverInitialized){
		        		continue;
		        	}
		    		
		    		// tempbuffer is new for each run, so a first chunk shorter than 6 bytes leaves
		    		// byte 5 at 0 and is reported as an error.
		    		if(tempbuffer[5] != 0x20){		    							    						    				    			
		    			postError(2, 2, 11);
		    		}
		    		else{
		    			postEvent(1, 2, 20); 
		    		}
		    		
		    		break;
    			}
    			
    			// The reader always leaves with the flag cleared, whichever way it ends.
    			serverInitialized = false;
			}
			catch(InterruptedException ex)
            {
	            serverInitialized = false;
			    
				try{
				Thread.currentThread().interrupt();
				}catch(Exception e){}
			}
			catch(Exception ex)
            {
	            serverInitialized = false; 	            
            }
    	}		
    }    
}
