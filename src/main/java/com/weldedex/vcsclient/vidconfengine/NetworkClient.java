/*
 * Runs a TCP session with a server: start() launches a ReceiveLoop thread and blocks on lock until
 * that thread has connected or given up. Afterwards sendMsg writes framed packets while the thread
 * reads replies and hands them to the registered observer. Outgoing packets are built in a
 * 1000-byte buffer by chained writeHeader overrides, each appending after its superclass, and the
 * total size becomes the big-endian length in bytes 0-1. Incoming frames are read as a 9-byte
 * header, then the body up to that length. Both threads share the streams, lastCommand and
 * responseReceived, which decide the error reported on disconnect.
 */
package com.weldedex.vcsclient.vidconfengine;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Arrays;

public class NetworkClient
{
	private int port;

	/**
	 * Static, so it is shared by every NetworkClient; each constructor call resets it to 0 and
	 * sendMsg increments it before use, so the first packet sent carries sequence 1.
	 */
	private static int seqNum;
	private String host;
	private Socket socket = null;
    private BufferedInputStream inputStream = null;
    private BufferedOutputStream outputStream = null;     
    private Thread readerThread;		 // receiver thread handle
    /**
     * Cleared by sendMsg for non-heartbeat packets and set by ReceiveLoop once a reply reaches an
     * observer; read at disconnect to decide whether to report an error.
     */
    private boolean responseReceived = false;
    Object lock = null;				   // socket creation을 위한 블록킹에 필요한 lock object. 
	volatile boolean connected = false;   // 소켓 접속 성공 여부 플래그
    /**
     * Command of the last non-heartbeat packet sent, or -1 until then; ReceiveLoop checks it
     * against 0x01, 0x10 and 0x30 when the connection ends.
     */
    int lastCommand = -1;
    
    private NetworkClientObserver observer = null;

	NetworkClient( )
	{
		lock = new Object();
		// Resetting the static counter here restarts sequence numbering for every client, not just
		// this one.
		seqNum = 0;
	}

	/**
	 * Must be called before start(), because ReceiveLoop connects to host and port as they are
	 * when it runs.
	 */
	public void setVcsAddress( String h, int p )
	{ 
		this.host = h;
		this.port = p;
	}

	// 외부에서 성공여부를 알기위해 boolean을 리턴한다.
	public boolean start( )
	{
		// Reset first so a value left from an earlier session cannot make a failed connect look
		// successful; only ReceiveLoop sets it to true, and it does so before its notify.
		connected = false;
		readerThread = new Thread( new ReceiveLoop() );
		
		synchronized( lock )
		{
			// Started while the lock is held: the thread's notify waits for it, so it comes after the
			// wait below has begun. An interrupt returns with connected still false.
			readerThread.start();
			try
			{
				lock.wait();  // socket 생성이 완료될 때 까지 블록킹. 소켓생성 failure의 경우 readerThread에서 notify 해줌.
			} 
			catch ( InterruptedException e )
			{
				Log.d( "VCS", "InterruptedException : " + e.toString() );
			}
		}
		if( connected == false )
		{
			Log.d( "VCS", "Socket creation failed." );
			return false;
		}

		Log.d( "VCS", "Socket for VCS is created" );
		return true;
	}

	/**
	 * Closing the buffered streams closes the socket's streams and so the socket, which makes a
	 * read blocked in ReceiveLoop throw; that thread then runs its own cleanup and disconnect
	 * report. Errors on close are ignored.
	 */
	public void stop()
	{	
		try
		{
			if( inputStream != null )
				inputStream.close();
			
			if( outputStream != null )
				outputStream.close();
		}
		catch( IOException e )
		{}
		
		Log.d( "VCS", "NetworkClient, stop() Done." );
	}

	public boolean sendMsg( Packet packet )
	{
		seqNum++;
		packet.setSequence( seqNum );
		
		Log.d("VCS", "seqNum = " + seqNum );
		
		// writeHeader fills bytes 2 onward and returns the total frame size, e.g. 9 for a
		// heartbeat, 172 for a status or notify packet, 173 for control or audio; writeLength then
		// stores it big-endian in bytes 0-1.
		int actualLength = packet.writeHeader();

		packet.writeLength( (short)actualLength );
		byte[] data = packet.getBuffer();
		
		Log.d( "VCS", "[Request]"  );
		packet.logHeader();
		packet.logHex();
		
		// The packet is numbered and built before this check, so a send with no stream still uses
		// up a sequence number.
		if( outputStream == null )
		{
			Log.e( "VCS", "sendMsg(), outStream is null" );
			return false;
		}
		try
		{
			// Only actualLength bytes go out; the rest of the 1000-byte buffer is never sent.
			outputStream.write( data, 0, actualLength );
			outputStream.flush();
		}
		catch( IOException e )
		{
			Log.e( "VCS", "IOException Error on writing to output stream : "	+ e.toString() );
			return false;
		}
		
		if( packet.getCommand() != 0x60 )   // HEARTBEAT 패킷 보낼 때는 aysnc 호출 준비 생략 
		{
			// Recorded only after a successful write, so a failed send leaves the previous command
			// and flag in place.
			lastCommand = packet.getCommand();
			responseReceived  = false;
		}
		
		Log.d( "VCS", "sendMsg() Done." );
		return true; 
	}
	
	/**
	 * Header only: 9 bytes with command 0x60.
	 */
	static class HeartbeatPacket extends Packet {
		HeartbeatPacket() {
			command = 0x60;    /* HEARTBEAT, */
		}
		public int writeHeader() {
			return super.writeHeader();
		}
	}
	
	
	/**
	 * An extended packet plus one value byte at offset 172, 173 bytes in all; setViewType just
	 * sets that byte.
	 */
	static class ControlPacket extends ExtendedPacket  {
		private byte value;
		ControlPacket() {
			command = 0x70;   /* CONTROL */
		}
		public void setValue(byte value)
		{
			this.value = value;
		}	
		public void setViewType(byte viewType) {
			setValue(viewType);
		}
		public int writeHeader() {
			int offset = super.writeHeader();
			buffer[offset++] = value;
			return offset;
		}
	}
	
	/**
	 * A bare extended packet of 172 bytes, told apart only by command 0x40.
	 */
	static class NotifyPacket extends ExtendedPacket {
		
		NotifyPacket() {
			command = 0x40;
		}
		public int writeHeader() {
			return super.writeHeader();
		}
	}
	
	/**
	 * Same layout as ControlPacket, one value byte at offset 172, but with command 0x30;
	 * setViewPosition sets that byte.
	 */
	static class AudioPacket extends ExtendedPacket {
		
		private byte value;
		
		AudioPacket() {
			command = 0x30;  /* AUDIO */
		}
		public void setValue(byte value)
		{
			this.value = value;
		}		
		public void setViewPosition(byte viewPosition) {
			setValue(viewPosition);
		}
		public int writeHeader() {
			int offset = super.writeHeader();
			buffer[offset++] = value;
			return offset;
		}
	}
	
	/**
	 * A bare extended packet of 172 bytes, told apart only by command 0x20.
	 */
	static class StatusPacket extends ExtendedPacket {
		StatusPacket() {
			command = 0x20;   /* STATUS */
		}
		public int writeHeader() {
			return super.writeHeader();
		}
	}
	
	/**
	 * Adds the sending-audio and accepting-audio bytes at offsets 172 and 173, for 174 bytes in
	 * total.
	 */
	static class TwoBytePacket extends ExtendedPacket {
		private byte   first;    /* first byte */
		private byte   second;  /* second byte */
		TwoBytePacket() {
			command = 0x10;
			first = 0;
		}
		public void setFirst(byte first) {
			this.first = first;
		}
		public void setSecond( byte second) {
			this.second = second;
		}
		public void setSendingAudio(byte sendingAudio) {
			setFirst(sendingAudio);
		}
		public void setAcceptingAudio(byte acceptingAudio) {
			setSecond(acceptingAudio);
		}

		public int writeHeader() {
			int offset = super.writeHeader();
			buffer[offset++] = first;
			buffer[offset++] = second;			
			return offset;
		}
	}

	/**
	 * Adds four bytes at offsets 172-175 in the order sending audio, accepting video, accepting
	 * audio, change delay; 176 bytes in total, command 1.
	 */
	static class FourBytePacket extends ExtendedPacket {
		private byte   first;    /* first byte */
		private byte   second;  /* second byte */
		private byte   third;    /* third byte */
		private byte   fourth;  /* fourth byte */
		FourBytePacket() {
			command = 1;		/* fourbyte packet */
			second = 0;
		}
		public void setFirst(byte first) {
			this.first = first;
		}
		public void setSecond( byte second) {
			this.second = second;
		}
		public void setThird( byte third) {
			this.third = third;
		}
		public void setFourth( byte fourth) {
			this.fourth = fourth;
		}
		public void setSendingAudio(byte sendingAudio) {
			setFirst(sendingAudio);
		}
		public void setAcceptingVideo(byte acceptingVideo) {
			setSecond(acceptingVideo);
		}
		public void setAcceptingAudio(byte acceptingAudio) {
			setThird(acceptingAudio);
		}
		public void setChangeDelay(byte changeDelay) {
			setFourth(changeDelay);
		}
		public int writeHeader() {
			int offset = super.writeHeader();
			buffer[offset++] = first;
			buffer[offset++] = second;
			buffer[offset++] = third;
			buffer[offset++] = fourth;
			return offset;
		}
	}

	/**
	 * Common request body: after the 9-byte header come type, subtype and flags at offsets 9-11,
	 * then fixed 64-, 32- and 64-byte blocks starting at 12, 76 and 108, ending at 172 where
	 * subclasses append their own bytes.
	 */
	static class ExtendedPacket extends Packet {
		private byte type;      /* type */
		private byte subtype;   /* subtype */
		private byte flags;     /* flags */
		private byte[] payload64;
		private byte[] payload32;
		private byte[] extra64;
		
		ExtendedPacket() {
			// Defaults are type 1 and subtype 2; flags stays 0 until setFlags is called.
			setType( (byte)0x01 );
			setSubtype( (byte)0x02 );
			
			payload64 = new byte[64];
			Arrays.fill( payload64, (byte)0 );
			
			payload32 = new byte[32];
			Arrays.fill( payload32, (byte) 0 );
			
			extra64 = new byte[64];
			Arrays.fill( extra64, (byte)0 );
		}
		
		public void setType( byte type )
		{
			this.type = type;
		}
		
		public void setSubtype( byte subtype )
		{
			this.subtype = subtype;
		}
		
		public void setFlags( byte flags )
		{ 
			this.flags = flags; 
		}

		/**
		 * Copies into the front of the fixed block; a longer array is ignored without error, and a
		 * shorter one leaves the remaining bytes as they were, zeros unless set earlier.
		 */
		public void setPayload( byte[] buf )
		{
			if( buf.length <= 64 )
				 System.arraycopy(buf, 0, payload64, 0 , buf.length );
		}
		
		/**
		 * Same rule as setPayload with a 32-byte limit.
		 */
		public void setPayload32( byte[] buf )
		{
			if( buf.length <= 32 )
				System.arraycopy(buf, 0, payload32, 0 , buf.length );			
		}

		/**
		 * Same rule as setPayload, 64 bytes.
		 */
		public void setExtra(byte[] buf) {
			if( buf.length <= 64 )
				 System.arraycopy(buf, 0, extra64, 0 , buf.length );
		}

		/**
		 * The request fields of every extended packet: network type in the flags byte, session key
		 * in the 64-byte payload, user id (device key) in the 32-byte payload and signature (token)
		 * in the 64-byte extra block.
		 */
		public void setNetworkType(byte networkType) {
			setFlags(networkType);
		}

		public void setSessionKey(byte[] sessionKey) {
			setPayload(sessionKey);
		}

		public void setUserId(byte[] userId) {
			setPayload32(userId);
		}

		public void setSignature(byte[] signature) {
			setExtra(signature);
		}
		
		public int writeHeader() {
			int offset =  super.writeHeader();
			buffer[offset++] = type;
			buffer[offset++] = subtype;
			buffer[offset++] = flags;
			
			System.arraycopy(payload64, 0, buffer, offset, 64 );
			offset += 64;
			
			System.arraycopy(payload32, 0, buffer, offset, 32 );
			offset += 32;
			
			System.arraycopy(extra64, 0, buffer, offset, 64 );
			offset += 64;

			return offset;
		}
	}
	
	/**
	 * Reply view: the 9-byte header followed by a big-endian 2-byte result code at offsets 9-10.
	 */
	static class ResultPacket extends Packet {
		
		
		private short resultCode;
		public void setResultCode( short resultCode )
		{
			this.resultCode = resultCode;
		}
		public short getResultCode()
		{
			return resultCode; 
		}
		
		/**
		 * Returns 0 if the base header fails or fewer than 2 bytes follow it, else 11; e.g. with
		 * only the 9 header bytes, length drops to 0 and the result code is left unset.
		 */
		public int parseHeader( byte[] buf, int length ) {
			int offset = super.parseHeader(buf, length);
			
			if (offset <= 0) return offset;
			length -= offset;
			if (length < 2 ) return 0;
			
			
			setResultCode( readShort(buf, offset));
			offset += 2;
			return offset;
		}
		
		public void logHeader()
		{
			super.logHeader();
			Log.e( "VCS", "ResultCode = " + resultCode );
		}
		
	}
	
	/**
	 * Error reply: after the result code comes an optional big-endian 2-byte description length at
	 * offsets 11-12, with the description bytes from 13.
	 */
	static class ErrorPacket extends ResultPacket{

		private byte description[];
		private boolean hasDescription = false;
		private int errorCode = 0;
		
		public void setErrorCode( int code ){
			errorCode = code;
		}
		
		public int getErrorCode(){
			return errorCode;
		}
		
		public byte[] getDescription() {
			return description;
		}
		
		/**
		 * Counts bytes from offset until the first zero or maxLength, whichever comes first; a
		 * result equal to maxLength means no zero occurred in that span.
		 */
		private int measureString( byte[] srcBuff, int offset, int maxLength ) {
			int actualLength = 0;
			while (actualLength < maxLength) {
				if (srcBuff[offset + actualLength] == 0) return actualLength;
				actualLength++;
			}
			return actualLength;
		}
		
		public int parseHeader( byte[] buf, int length ) {
			int pos = super.parseHeader(buf, length);

			if (pos <= 0) return pos;
			length -= pos;
			// Fewer than 2 bytes after the result code means there is no length field; this still
			// counts as a successful parse.
			if (length < 2 ){
				hasDescription = false;
				return pos;
			}
			
			hasDescription = true;
			
			short descriptionLength = readShort(buf, pos);
			pos += 2;
			// A negative length, which readShort gives when the high bit is set, or one that runs
			// past the end of buf is rejected; pos then points just after the length field.
			if (descriptionLength < 0 || descriptionLength > buf.length - pos) {
				Log.e("VCS",  "filedLength[" + descriptionLength +"]"
						+ " The error-length field exceeds the received buffer.");
				return pos;
			}
			int actualLength = measureString(buf, pos, descriptionLength);
			// Accepted only when no zero byte falls within the declared length; e.g. length 5 with
			// a zero as the third byte measures 2, so description stays null.
			if (actualLength == descriptionLength) {
				description = new byte[descriptionLength];
				System.arraycopy(buf, pos, description, 0, descriptionLength );
				pos += descriptionLength;
			} else {
				Log.e("VCS",  "actualLength[" + actualLength +"]"
						+ " filedLength[" + descriptionLength +"]"
						+ " The actual length of the error description does not match the error-length field.");
			}
			return pos;
		}
		
		public void logHeader() {
			super.logHeader();
			if (hasDescription) {
				Log.d( "VCS", "description[" + description + "]");
			}
		}
		
	}
	
	/**
	 * Success reply: after the result code there is either a 40-byte media block (two 16-byte
	 * zero-padded ASCII names, each followed by a 4-byte big-endian size) plus a command-specific
	 * config, or, for some result codes, a length-prefixed extra string.
	 */
	static class AckPacket extends ResultPacket {
		
		private String videoName;
		private int videoSize;
		
		private String audioName;
		private int audioSize;
		
		private byte videoConfig[];
		private byte audioConfig[];
		private byte extraConfig[];
		private boolean mediaPresent = false;
		public String getVideoName() {
			return videoName;
		}
		public int getVideoSize() {
			return videoSize;
		}
		public int getAudioSize() {
			return audioSize;
		}
		public boolean isMediaPresent() {
			return mediaPresent;
		}
		
		public byte[] getVideoConfig() {
			return videoConfig;
		}
		public byte[] getAudioConfig() {
			return audioConfig;
		}
		public byte[] getExtraConfig() {
			return extraConfig;
		}
		
		// 특정 result code의 경우 길이 필드가 붙은 부가 정보를 extraConfig에 저장한다.
		private void parseExtra( byte[] buf, int pos ) {
			switch( getResultCode() ) {
			case 101:
			case 102:
			case 103:
			case 104:
			case 105:
			case 106:
			case 107:
			case 108:
			case 109:
			case 110:
			case 113:
			case 114:
			case 115:
			case 116:
			case 117:
			case 118:
            {
				// Same layout as the error description: a 2-byte length at pos, then that many
				// bytes, kept only if none of them is zero.
				short length = readShort(buf, pos);
				pos += 2;
				
				if (length < 0 || length > buf.length - pos) {
					Log.e("VCS",  "filedLength[" + length +"]"
							+ " The length field exceeds the received buffer.");
					break;
				}
				
				int actualLength = measureString(buf, pos, length);
				if (actualLength == length) {
					extraConfig = new byte[length];
					System.arraycopy(buf, pos, extraConfig, 0, length);
				} else {
					
					Log.e("VCS",  "actualLength[" + actualLength +"]"
							+ " filedLength[" + length +"]"
							+ " The actual length of the error description does not match the error-length field.");
				}
				break;
			 }
			default:
				break;  
			}
		}
		
		private int measureString( byte[] srcBuff, int offset, int maxLength ) {
			int actualLength = 0;
			while (actualLength < maxLength) {
				if (srcBuff[offset + actualLength] == 0) return actualLength;
				actualLength++;
			}
			return actualLength;
		}
		public int parseHeader( byte[] buf, int length ) {
			int pos = super.parseHeader(buf, length);
			
			if (pos <= 0) return pos;
			length -= pos;
			
			
			// Fewer than 40 bytes after the result code cannot hold the media block, so only the
			// extra string is tried; e.g. a 20-byte frame leaves 9.
			if (length < 40 )
			{
				parseExtra(buf, pos);
				mediaPresent = false;
				return pos;
			}

			mediaPresent = true;
			
			// Names stop at the first zero, but the position always moves on by the full 16 bytes.
			int actualLength = measureString(buf, pos, 16);
			videoName = new String( buf, pos, actualLength, Charset.forName("US-ASCII")); 
			pos += 16;
			videoSize = readInt(buf, pos);
			pos += 4;
			actualLength = measureString(buf, pos, 16);
			audioName = new String( buf, pos, actualLength, Charset.forName("US-ASCII"));
			pos += 16 ;
			audioSize = readInt(buf, pos);
			pos += 4;
			// Command 1 carries a 64-byte video config and command 48 (0x30) a 4-byte audio
			// config; for any other command neither is read and both getters return null.
			if(getCommand() == 1) {
				videoConfig = new byte[64];
				System.arraycopy(buf, pos, videoConfig, 0, 64);
				pos += 64;
			} else if (getCommand() == 48) { 
				audioConfig = new byte[4];
				System.arraycopy(buf, pos, audioConfig, 0, 4);
				pos += 4;
			}
			
			return pos;
		}
		
		public void logHeader() {
			super.logHeader();
			if (mediaPresent) {
				Log.d( "VCS", "Video[" + videoName + ":" + videoSize +"]"
					+ ", Audio[" + audioName + ":" + audioSize + "]");
			}
		}
	}

	/**
	 * Base frame over a 1000-byte buffer, header layout: bytes 0-1 length, 2 version, 3 magic, 4-7
	 * sequence, 8 command, multi-byte fields big-endian. Defaults are version 1, magic 0x09 and
	 * command 0xFF, which ReceiveLoop treats as an error reply.
	 */
	static class Packet {
		protected final int capacity=1000;
		
		private short length;
		private byte version;
		private byte magic;
		private int sequence;
		protected byte command;
		
		protected byte[] buffer;

		Packet() {
			buffer = new byte[capacity];
			version = 1;
			command = (byte)0xFF;
			setMagic( (byte)0x09  );
		}

		public void setLength(short length_) {
			length = length_;
		}
		
		public short getLength() {
			return length;
		}
		
		public void setVersion(byte version_) {
			version = version_;
		}

		public void setMagic(byte magic_) {
			magic = magic_;
		}

		public void setSequence(int sequence_) {
			sequence = sequence_;
		}

		public void setCommand(byte command) {
			this.command = command;
		}
		
		public byte getCommand() 
		{
			return command;
		}

		
		/**
		 * Big-endian, e.g. 258 is written as 00 00 01 02.
		 */
		public void writeInt(byte[] buffer, int pos, int value) {
			buffer[pos    ] = (byte) ((value >> 24) & 0xFF);
			buffer[pos + 1] = (byte) ((value >> 16) & 0xFF);
			buffer[pos + 2] = (byte) ((value >> 8) &  0xFF);
			buffer[pos + 3] = (byte) ((value     ) &  0xFF);
		}
		
		public int readInt(byte[] buf, int pos) {
			return  ( (buf[pos] & 0xFF) << 24  ) |
					( (buf[pos + 1] & 0xFF) <<16 ) |
					((buf[pos + 2] & 0xFF) <<8) |
					(buf[pos + 3] & 0xFF);
		}

		/**
		 * Big-endian and signed: bytes 0x01 0x2C give 300, while a first byte of 0x80 or more
		 * gives a negative value.
		 */
		public short readShort(byte[] buf, int pos) {
			return (short) ( (buf[pos] & 0xFF) << 8 | (buf[pos + 1] & 0xFF)) ;
		}

		/**
		 * Leaves bytes 0-1 for writeLength, which must run afterwards once the full size is known;
		 * returns 9, the offset where subclasses start writing.
		 */
		public int writeHeader()
		{
			buffer[2] = version;
			buffer[3] = magic;
			writeInt(buffer, 4,  sequence );
			buffer[8] = command;
			return 9;
		}
		
		public void writeLength(short actual)
		{
			length = actual;
			buffer[1] = (byte) (length & 0xFF);
			buffer[0] =  (byte) ((length >> 8) & 0xFF);
		}
		
		
		/**
		 * getChar reads two bytes big-endian and the byte cast keeps the low one, so getChar(1),
		 * getChar(2) and getChar(7) yield buf[2], buf[3] and buf[8], matching writeHeader's
		 * layout. Returns 9, or 0 when fewer than 9 bytes are given or the magic is not 0x09.
		 */
		public int parseHeader(byte[] buf, int length )
		{
			if (length < 9) return 0;
			
			ByteBuffer src = ByteBuffer.wrap(buf);
			setLength(src.getShort(0));
			setVersion( (byte) src.getChar(1) );
			setMagic( (byte)src.getChar(2) );
			
			byte[] temp = new byte[4];
			System.arraycopy(buf, 4, temp, 0, temp.length);
			setSequence(byteArrayToInt(temp, true));

			setCommand((byte) src.getChar(7));
			if (magic != 0x09) return 0;
			return 9;
		}
		
		
		public void logHeader()
		{ 
			Log.d( "VCS", "[Header]\n" + "LEN :\t"  + length    + "\n"
					   					  + "VER :\t"  + version   + "\n"
					                      + "MAGIC :\t"+ magic     + "\n"
					                      + "SEQ :\t"  + sequence  + "\n"
					                      + "CMD :\t"  + command   + "\n" );  		
		}
		
		/**
		 * Hex dump in groups of four, 20 bytes per line; with a non-zero length it stops once the
		 * index passes length, otherwise it dumps the whole 1000-byte buffer.
		 */
		public void logHex()
		{
			StringBuilder sb = new StringBuilder();
			for (int i = 0 ; i < buffer.length; i++ ) {
				sb.append(String.format("%02x ", (buffer[i] & 0xFF)));
				if (0 == (i + 1) % 20) {
					sb.append("\n");
				}
				else if (0 == (i + 1) % 4) {
					sb.append(" | ");
				}
				if( length != 0 && i > length ) 						
					break;				
			}
			Log.d("VCS", "[Packet Hex]\n" + sb.toString());			
		}
		
		public byte[] getBuffer()
		{
			return buffer;
		}

	}

	/**
	 * Runs once per start(): connects, wakes start() through lock, reads frames until the stream
	 * fails, then closes the socket and reports a disconnect error if needed.
	 */
	class ReceiveLoop implements Runnable
	{
		public void run()
		{		
			int numTry = 0;
			while(true)
			{
				boolean    msgFrStreamErr = false;
				int readCurrentBytes = 0;
				int readBytes = 0;
				try
				{
					socket = new Socket();   
					// Only a timeout is retried, for three connection attempts in all of up to
					// 5000 ms each; any other IOException fails at once. SocketTimeoutException is
					// caught first because it is also an IOException.
					socket.connect( new InetSocketAddress( host, port), 5000 );
				} 
				catch ( SocketTimeoutException ex )
				{
					Log.e( "VCS", "SocketTimeoutException Error on connecting to the VCS server : " + ex.toString() );
					socket = null;
					numTry++;
					if( numTry < 3 )    // Socket Connection Retry 최대 3회.
					{	
						Log.e( "VCS", "Retrying to connect to the VCS server...." );
						continue;
					}
					else{
						synchronized( lock )     // notify caller the failure
						{
						    lock.notify( );
						}
						return;				// 3번 retry 실패.
					}
				}
				catch ( IOException e )
				{
					Log.e( "VCS",	"IOException Error on connecting to the VCS server : " + e.toString() );
					socket = null;
					synchronized( lock )     // notify caller the failure
					{
					    lock.notify( );
					}
					return;
				}
				
				// I/O streams from the socket
				try
				{
					inputStream = new BufferedInputStream( socket.getInputStream() );
		            outputStream = new BufferedOutputStream( socket.getOutputStream() ); 
				}
				catch ( IOException e )
				{
					Log.e( "VCS", "IOException Error on creating input/output stream : " + e.toString() );
					try
					{
						socket.close();
					}
					catch ( IOException e1 )
					{}
					
					socket = null;
					synchronized( lock )
					{
					    lock.notify( );
					}
					return;
				}		
				
				// Set before the notify so start() sees true once it wakes; the streams are ready
				// for sendMsg by then.
				connected = true;
				
				synchronized( lock )
				{
				    lock.notify( );		// notify caller that socket creation done
				}					
				
				// Same size as Packet's buffer, which bounds how much of any frame is read.
				byte[] readBuf = new byte[1000];		// MAX_PAYLOAD_LENGTH 1000은 하드코딩. 
				responseReceived = false;
				// Holds the result code of the latest parsed header; used only in the disconnect
				// check.
				short resultCode = -1;

				// 스트림 오류가 발생할 때까지 메시지를 계속 수신한다.
				while(true)
				{
					readCurrentBytes = 0;
					readBytes = 0;
					msgFrStreamErr = false;
					// Read until the full 9-byte header is in; the body is read below.
					while( readBytes < 9 )
					{
						try
						{
							Log.e("VCS", "readBuf.length = " + readBuf.length + " readBytes = " + readBytes + " // 1000-readBytes = " + (1000-readBytes) );
							// Asks only for the bytes still missing from the header, so no body
							// bytes are taken here; -1 means the peer closed the stream.
							readCurrentBytes = inputStream.read( readBuf, readBytes, 9 - readBytes );
							if( readCurrentBytes < 0 )
							{
								Log.e( "VCS", "inStream.read Error. A" + " readCurrentBytes = " + readCurrentBytes);
								msgFrStreamErr = true;
								break;
							}
							readBytes += readCurrentBytes;
						}	
						catch( IOException e )
						{
							Log.e("VCS", "IOException Error on reading from input stream (or network connection) : " + e.toString() );
							msgFrStreamErr = true;
							break;
						}
					}
					
					if( msgFrStreamErr ) break;
			    			    	
					// message header parsing
					Log.d("VCS", "readBytes = " + readBytes );
			    	ResultPacket resultMsg = new ResultPacket();
					byte command;
					// Parsed from the 9 header bytes alone, so length and command are known before
					// the body is read.
					if( 0 <= resultMsg.parseHeader( readBuf, readBytes ) )
					{
						Log.d("VCS", "[Receive]");
						
						resultMsg.logHeader();
						resultMsg.logHex();
						command = resultMsg.getCommand();
						resultCode = resultMsg.getResultCode();
						// Any other command drops this header and goes back to reading the next 9
						// bytes; the frame's body is not read first.
						if( !(command == 0x01		// FourBytePacket
							|| command == 0x10		// TwoBytePacket
							|| command == 0x30		// AudioPacket
							|| command == 0x20		// StatusPacket
							|| command == 0x40		// NotifyPacket
							|| command == 0x70		// ControlPacket
							|| command == (byte)0xFF ) )	// ErrorPacket
						{
							Log.w("VCS", "Unknown Command Type: " + command );
							continue;					
						}
					}
					else
					{
						continue;						// parse Error 발생시 읽은 데이터 폐기하고 다음 메시지 수신. 
					}
					
					// message body parsing
					msgFrStreamErr = false;
					
					// Keeps reading until the bytes read reach length, capped by the buffer.
					// Each read asks only for the bytes still missing from this frame.
					while( readBytes < resultMsg.getLength() && readBytes < readBuf.length )
					{
						try
						{
							// E.g. length 172 with 9 header bytes asks for 163, then less after a
							// short read; a length of 9 or less skips this loop.
							readCurrentBytes = inputStream.read( readBuf, readBytes, Math.min( resultMsg.getLength(), readBuf.length ) - readBytes );
							if( readCurrentBytes < 0 )
							{
								Log.e("VCS", "inStream.read Error. B");
								msgFrStreamErr = true;
								break;
							} 
							readBytes += readCurrentBytes;
						}
						catch( IOException e )
						{
							Log.e( "VCS", "IOException Error on reading from input stream (or network connection) : " + e.toString() );
							msgFrStreamErr = true;
							break;
						}
					}
					
					if( msgFrStreamErr ) break;						
  				
					// 0xFF is the default command of Packet and marks an error reply.
					if( command == (byte)0xFF )
					{
						ErrorPacket errorMsg = new ErrorPacket();
						// Parsed again from the start of readBuf, now with the body in place.
						if( 0 <= errorMsg.parseHeader( readBuf, readBytes ) )
						{
							errorMsg.logHeader();
							// responseReceived is set only when an observer took the reply.
							if( observer != null ) 
							{
								observer.errorReceived( errorMsg );
								responseReceived = true;
							}
						}
						else
						{
							continue;						// parse Error 발생시 읽은 데이터 폐기하고 다음 메시지 수신. 
						}
					}
					else
					{
						AckPacket ackMsg = new AckPacket();
						if( 0 <= ackMsg.parseHeader( readBuf, readBytes ) )
						{
							ackMsg.logHeader();
							if( observer != null ) 
							{
								observer.ackReceived( ackMsg ); 
								responseReceived = true;
							}
						}
						else
						{
							continue;						
						}
					}	
				}

				/* Resource closing and side-effect handling */
				try
				{
					if( inputStream != null )
						inputStream.close();
					
					if( outputStream != null )
						outputStream.close();
				}
				catch( IOException e )
				{}
				// Nulled so a later sendMsg returns false instead of writing to a closed stream.
				inputStream = null;
				outputStream = null;
				try
				{
					if( socket != null )
						socket.close();
				}
				catch( IOException e )
				{}
				socket = null;

				boolean errordetected = false;
				
				// No reply since the last non-heartbeat send counts as an error; this also holds
				// if nothing was sent, since the flag is reset at connect.
				if( !responseReceived )
				{
					errordetected = true;
					
				}
				else
				{
					// Even with a reply, a drop after a FourByte, TwoByte or Audio request counts
					// as an error when resultCode holds 0.
					switch( lastCommand )
					{
					case 0x01:	/* FourBytePacket */
					case 0x10:	/* TwoBytePacket */            
					case 0x30:	/* AudioPacket */
						if( resultCode == 0 )
						{
							errordetected = true;
						}					
						break;
					default:
						break;
					}						
				}

				if( errordetected )
				{
					// A synthetic error with code -1, no description and result code 0; nothing of
					// it came from the wire.
					ErrorPacket errmsg = new ErrorPacket();
					errmsg.setErrorCode( -1 );
					if( observer != null )
						observer.errorReceived( errmsg );				
				}
				// The outer loop repeats only on a connect timeout; once connected, the thread
				// always ends here.
				return;
			} // while(true)
			
		} // run()
		
	}

    /**
     * Right-aligns b into four bytes, zero-filling the front or keeping only the last four, then
     * decodes; e.g. {0x01, 0x02} read big-endian gives 258.
     */
    public static int byteArrayToInt(byte[] b, boolean isBigEndian) {
	    ByteBuffer bb = ByteBuffer.allocate(4);
	    byte[] temp = new byte[4];
	    
	  for(int i = 0 ; i < 4 ; i++ ) {
		  if( ( b.length + i ) < 4 ) temp[i] = 0;
		  else temp[i] = b[b.length + i - 4];
	  }

	  ByteBuffer bbuf = ByteBuffer.wrap(temp);
	  if( isBigEndian ) {
		  bbuf.order(ByteOrder.BIG_ENDIAN);
	  }
	  else { 
		  bbuf.order(ByteOrder.LITTLE_ENDIAN);
	  }
	  return bbuf.getInt();
	}

	/**
	 * Only one observer is kept and a later call replaces it; replies that arrive with none set
	 * are parsed but not delivered and do not set responseReceived.
	 */
	public void registerObserver(NetworkClientObserver networkClientObserver)
	{
		observer = networkClientObserver;
	}
	
}
