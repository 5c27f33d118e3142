/*
 * Represents one PNG chunk as its raw length, tag, data and CRC byte fields, and reads, checks,
 * builds and serializes chunks. Reading verifies the CRC over tag and data. After setTag or
 * setData, updateCRC must be called so that writeChunk emits a consistent chunk. The static
 * helpers convert big-endian byte arrays to and from int and short.
 */
package com.allerio.apng.parse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

public class Chunk {
		public byte[]	length	= new byte[4];
		public byte[]	tag		= new byte[4];
		public byte[]	data;
		public byte[]	crc		= new byte[4];
		/**
		 * Reused for every check and update, and reset before each use.
		 */
		CRC32			crcCalculator;

		public Chunk() {
			super();
			crcCalculator = new CRC32();
		}
		
		public Chunk(InputStream in) throws IOException {
			super();
			crcCalculator = new CRC32();
			read(in);
		}

		public void read(InputStream in) throws IOException {

			// The big-endian 4-byte length is read before the tag; a length with the top bit set
			// is negative as an int and is rejected.
			in.read(length);
			in.read(tag);

			int size = toInt(length);
			if (size < 0)
				throw new IOException(String.format("Invalid Chunk Length(%08X)", size));
			data = readData(in, size);
			in.read(crc);

			// check crc
			crcCalculator.reset();
			crcCalculator.update(tag);
			crcCalculator.update(data);
			// The CRC covers tag plus data but not the length field; a mismatch aborts the read
			// and reports both values.
			if (crc() != (int) crcCalculator.getValue())
				throw new IOException(String.format("Invalid Chunk CRC(%08X != %08X)", crc(), (int) crcCalculator.getValue()));
		}

		private static byte[] readData(InputStream in, int size) throws IOException {
			byte[] buffer = new byte[8192];
			ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, buffer.length));
			int remaining = size;
			// Loops because read may return fewer bytes than asked; for example, size 20000 is
			// read as at most 8192, 8192 and 3616 bytes.
			while (remaining > 0) {
				int n = in.read(buffer, 0, Math.min(buffer.length, remaining));
				if (n < 0)
					throw new IOException("Unexpected end of chunk data");
				out.write(buffer, 0, n);
				remaining -= n;
			}
			return out.toByteArray();
		}

		public static int toInt(byte[] b) {
			// Big-endian: bytes 00 00 01 00 give 256.
			return (((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff));
		}

		public static int toInt(byte[] b, int offset) {
			return (((b[offset + 0] & 0xff) << 24) | ((b[offset + 1] & 0xff) << 16) | ((b[offset + 2] & 0xff) << 8) | (b[offset + 3] & 0xff));
		}
		
		public static short toShort(byte[] b, int offset) {
			// The result is signed: bytes 80 00 give -32768.
			return (short) (((b[offset + 0] & 0xff) << 8) | (b[offset + 1] & 0xff));
		}		

		public static byte[] toBytes(int i) {
			byte[] bytes = new byte[4];
			bytes[0] = (byte) (i >> 24);
			bytes[1] = (byte) (i >> 16);
			bytes[2] = (byte) (i >> 8);
			bytes[3] = (byte) (i);
			return bytes;
		}
		
		/**
		 * 청크를 data의 offset 위치에 쓰고 다음 offset을 돌려준다.<br>
		 * Chunk Length(int : 4B) + Chunk Tag(ASCII 4B) + Chunk Data(Variable) + CRC(Error Check:4B)<br>				
		 */
		public static int writeChunk(byte[] data, int offset, Chunk chunk) {
			// The caller must size data to hold chunkLength() bytes from offset; a null chunk
			// writes nothing and returns offset unchanged.
			if (chunk != null) {
				System.arraycopy(chunk.length, 0, data, offset, 4);
				offset += 4;
				System.arraycopy(chunk.tag, 0, data, offset, 4);
				offset += 4;
				System.arraycopy(chunk.data, 0, data, offset, chunk.data.length);
				offset += chunk.data.length;
				System.arraycopy(chunk.crc, 0, data, offset, 4);
				offset += 4;
			}
			return offset;
		}

		public int chunkLength() {
			// The data plus 4 bytes each for length, tag and CRC.
			return data.length + 12;
		}

		public int length() {
			return toInt(length);
		}

		public void setLength(int value) {
			length = toBytes(value);
		}

		public int tag() {
			return toInt(tag);
		}

		public void setTag(int value) {
			tag = toBytes(value);
		}

		public void setData(byte[] data) {
			// Keeps the length field in step with data; the CRC is not updated here.
			this.data = data;
			setLength(data.length);
		}		
		
		public int crc() {
			return toInt(crc);
		}
		
		public void updateCRC() {
	        crcCalculator.reset();
	        crcCalculator.update(tag);
            crcCalculator.update(data);
            crc = toBytes((int) crcCalculator.getValue());
		}
	}
