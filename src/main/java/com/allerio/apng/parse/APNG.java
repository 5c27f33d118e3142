/*
 * Holds a decoded APNG's canvas size, its frames and a full-size ARGB_8888 composite bitmap, and
 * renders one frame at a time into it following the APNG dispose and blend rules. The frames are
 * standalone PNG byte arrays built by APNGParser.toAPNG. draw decodes one frame, applies the
 * previous frame's disposal, paints the new frame and returns its delay in milliseconds for the
 * caller to wait. draw and release lock the same instance, so release cannot free bitmaps in the
 * middle of a draw; after release, draw returns 0.
 */
package com.allerio.apng.parse;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class APNG {
	
	/**
	 * Every bitmap queued here is recycled together in release.
	 */
	private List<Bitmap>	recycledBitmaps	= new ArrayList<Bitmap>();
	
	public int width, height;

	public PNGFrame defaultFrame;

	public int num_frames, num_plays;

	public PNGFrame[] frames;

	/**
	 * Composite output; every frame is painted onto it through canvas, and its pixels persist
	 * between draws.
	 */
	public Bitmap bitmap;
	public Rect bounds;
	public Canvas canvas;

	public int duration;
	public PNGFrame lastFrame;
	/**
	 * Snapshot of one region, taken before painting a frame whose dispose_op is PREVIOUS, and used
	 * on the next draw to restore that region.
	 */
	public Bitmap previous;
	public boolean released;

	/**
	 * SRC replaces destination pixels including alpha, SRC_OVER blends by source alpha, and CLEAR
	 * sets pixels to transparent black.
	 */
	public final static Paint SRC;
	public final static Paint SRC_OVER;

	static {
		SRC = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
		SRC.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
	}
	
	public final static Paint CLEAR;

	static {
		SRC_OVER = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
		SRC_OVER.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
	}
	
	static {
		CLEAR = new Paint();
		CLEAR.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}
		
	public APNG(Chunk head, Chunk control) {
		super();
		// IHDR data holds width in bytes 0-3 and height in bytes 4-7. A 640x480 image allocates
		// 640*480*4 = 1,228,800 bytes below.
		this.width = Chunk.toInt(head.data);
		this.height = Chunk.toInt(head.data, 4);
		this.bounds = new Rect(0, 0, width, height);
		this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); // 안드로이드에서는 한픽셀당 32비트를 할당한다.
		this.canvas = new Canvas(this.bitmap);
		// Without acTL, num_frames and num_plays stay 0.
		if (control != null) {
			this.num_frames = Chunk.toInt(control.data);
			this.num_plays = Chunk.toInt(control.data, 4);
		}
	}
	
	public void release(){
		synchronized (this) {
			if (bitmap != null) {
				if (bitmap.isRecycled() == false) {
					bitmap.recycle();
					bitmap = null;
				}
			}
			this.canvas = null;
			this.defaultFrame = null;
			if (frames != null) {
				frames = null;
			}
			lastFrame = null;
			if (previous != null) {
				if (previous.isRecycled() == false) {
					previous.recycle();
					previous = null;
				}
			}
			if (recycledBitmaps != null) {
				if( recycledBitmaps.size() > 0 ) {
					for( Bitmap re : recycledBitmaps ) {
						if( re != null ) {
							if( re.isRecycled() == false ) {
								re.recycle();
							}
						}
					}
					recycledBitmaps.clear();
				}
			}
			released = true;
		}
	}
	
	public synchronized int draw(int frameIndex) throws Exception {
		if (released) {
			return 0;
		}
		
		PNGFrame frame = null;
		// Captured before this.previous may be replaced below, so it still holds the snapshot
		// taken for lastFrame.
		Bitmap previous = this.previous;
		// A negative index draws the still default image, or frame 0 if there is none, and clears
		// lastFrame so no disposal is applied first.
		if (frameIndex < 0) {
			if (defaultFrame != null) {
				frame = defaultFrame;
			} else {
				frame = frames[0];
			}
			lastFrame = null;
		} else {
			frame = frames[frameIndex];
			// Restarting at frame 0 also skips the disposal of the last frame of the previous
			// loop.
			if (frameIndex == 0) {
				lastFrame = null;
			}
		}
	    
	    // decode new frame
		Bitmap decoded = BitmapFactory.decodeByteArray(frame.data, 0, frame.data.length);			

		if (frame.dispose_op == PNGFrame.APNG_DISPOSE_OP_PREVIOUS) {
			// Copies the composite's pixels under this frame's rectangle before painting, so the
			// next draw can put them back.
			this.previous = Bitmap.createBitmap(bitmap, frame.x, frame.y, frame.width, frame.height);
			recycledBitmaps.add(bitmap);
		}

		// The disposal applied here belongs to the frame drawn last time: BACKGROUND clears its
		// dst to transparent, and PREVIOUS copies the saved snapshot back over it.
		if (lastFrame != null) {
			if (lastFrame.dispose_op == PNGFrame.APNG_DISPOSE_OP_BACKGROUND) {
				canvas.drawRect(lastFrame.dst, CLEAR);
			} else if (lastFrame.dispose_op == PNGFrame.APNG_DISPOSE_OP_PREVIOUS && previous != null) {
				canvas.drawBitmap(previous, lastFrame.src, lastFrame.dst, SRC);
			}
		}
	    
	    
	    // OVER composites onto the existing pixels; SOURCE overwrites the rectangle, alpha
	    // included.
	    if(frame.blend_op == PNGFrame.APNG_BLEND_OP_OVER) {
	    	canvas.drawBitmap(decoded, frame.src, frame.dst, SRC_OVER);
	    } else {
	    	canvas.drawBitmap(decoded, frame.src, frame.dst, SRC);
	    }
	    
		// The old snapshot has just been used for restoring and is freed. The decoded frame is
		// freed too, because its pixels are now on the canvas.
		if (previous != null) {
			if (previous.isRecycled() == false) {
				previous.recycle();
			}
		}
		if (decoded != null) {
			if (decoded.isRecycled() == false) {
				decoded.recycle();
			}
		}

		lastFrame = frame;
		
		// Delay in milliseconds computed by PNGFrame; the caller waits this long before drawing
		// the next index.
		return frame.delay;
	}
}
