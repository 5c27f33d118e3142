/*
 * Builds one standalone PNG per animation frame (signature, IHDR resized to the frame, extra
 * chunks, one IDAT, IEND) so BitmapFactory can decode it. It also reads the frame's placement,
 * delay, dispose and blend operations from its fcTL. APNG.draw uses src and dst to place the
 * decoded frame on the canvas and delay to pace playback.
 */
package com.allerio.apng.parse;

import android.graphics.Rect;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class PNGFrame {	
	private		short					delayNumerator;
	private		short					delayDenominator;

	public	static final	int			APNG_BLEND_OP_SOURCE = 0x00;
	public	static final	int			APNG_BLEND_OP_OVER = 0x01;

	public		byte					blend_op;
	public		int						delay;
	public		byte					dispose_op;
	// 0 APNG_DISPOSE_OP_NONE no disposal is done on this frame before rendering the next;
	public	static final int			APNG_DISPOSE_OP_NONE = 0x00;
	// 1 APNG_DISPOSE_OP_BACKGROUND the frame's region of the current output buffer is to be cleared to fully transparent black
	// before rendering the next frame.
	public	static final int			APNG_DISPOSE_OP_BACKGROUND = 0x01;
	// 2 APNG_DISPOSE_OP_PREVIOUS the frame's region of the current output buffer is to be reverted to the previous contents before rendering the next frame.
	public	static final int			APNG_DISPOSE_OP_PREVIOUS = 0x02;
	

	/**
	 * Complete PNG bytes for this frame alone.
	 */
	public byte[]	data;

	/**
	 * Where the frame lands on the canvas: its x,y offset plus its size. src spans the whole
	 * decoded frame.
	 */
	public Rect		dst;
	public int				height;

	public Rect				src;
	public int				width;
	public int				x;
	public int				y;

	public PNGFrame(Chunk header, Chunk control, Chunk frame, Chunk iend, byte[] extraChunks) {
		super();
		// Sized before IHDR is edited; rewriting width and height leaves IHDR's length unchanged.
		data = new byte[PNGParser.png_sign.length + header.chunkLength() + extraChunks.length + frame.chunkLength() + iend.chunkLength()];
		// png sign
		System.arraycopy(PNGParser.png_sign, 0, data, 0, PNGParser.png_sign.length);
		int offset = PNGParser.png_sign.length;
		// With an fcTL, the shared IHDR data is overwritten with this frame's size and its CRC
		// recomputed. writeChunk below copies it into data immediately, so later frames that edit
		// the same IHDR do not change these bytes.
		if (control != null) {
			parseControl(control);
			// header
			System.arraycopy(Chunk.toBytes(width), 0, header.data, 0, 4);
			System.arraycopy(Chunk.toBytes(height), 0, header.data, 4, 4);
			header.updateCRC();
		} else {
			// A default image keeps IHDR's full size and sits at 0,0.
			width = Chunk.toInt(header.data);
			height = Chunk.toInt(header.data, 4);
		}
		// source
		src = new Rect(0, 0, width, height);
		// destination
		dst = new Rect(x, y, x + width, y + height);
		// header
		offset = Chunk.writeChunk(data, offset, header);
		// extra
		System.arraycopy(extraChunks, 0, data, offset, extraChunks.length);
		offset += extraChunks.length;
		// frame
		offset = Chunk.writeChunk(data, offset, frame);

		// end
		Chunk.writeChunk(data, offset, iend);
		
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		PNGParser pp = new PNGParser();
		// 하나의 frame: 시그니처, IHDR, 추가 청크, IDAT, IEND
		try {
			// Parses the assembled bytes again; an IOException is only printed, so this step never
			// makes construction fail.
			pp.setDataSource(in);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing
			}
		}
	}

	/**
	 * fcTL layout: sequence number at 0; width, height, x and y as 4-byte ints from 4; delay
	 * numerator and denominator as 2-byte values at 20 and 22; dispose_op at 24; blend_op at 25.
	 */
	private void parseControl(Chunk control) {
		// APNG chunk data (sequence + frame info)
		width 		= Chunk.toInt(control.data, 4);
		height 		= Chunk.toInt(control.data, 8);
		x 			= Chunk.toInt(control.data, 12);
		y 			= Chunk.toInt(control.data, 16);
		delayNumerator = Chunk.toShort(control.data, 20);
		delayDenominator = Chunk.toShort(control.data, 22);
		delay 		= computeDelay(delayNumerator, delayDenominator);
		dispose_op 	= control.data[24];
		blend_op 	= control.data[25];
	}

	/**
	 * Delay in ms: a denominator of 0 counts as 100, so 5/0 gives 50 ms. A numerator of 0 gives
	 * (1/30)*1000, truncated to 33. 1/10 gives 100.
	 */
	private int computeDelay(short numerator, short denominator) {
		double n = numerator;
		double d = denominator == 0 ? 100 : denominator;
		return (int) (n == 0 ? (1 / 30.0) * 1000 : ((n = numerator) / d * 1000));
	}
}
