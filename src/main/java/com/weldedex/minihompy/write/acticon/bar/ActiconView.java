/*
 * Draws an animated sticker inside a speech balloon; ShowAction(true) shows it and
 * ShowAction(false) hides it. SetActicon starts an ActiconDownloadTask, whose onDownloaded
 * callback accepts a vertical strip of 140-pixel-high frames, 200 pixels wide; until one is
 * accepted, a loading strip is drawn instead. A java.util.Timer posts an invalidate every 200 ms,
 * and onDraw picks the frame from the time elapsed since frameStartTime. Ani_manager objects
 * supply the balloon's slide-up offset and the sticker's fade-in. destroyDrawingCache recycles the
 * bitmaps, and init reloads them when onDraw finds the balloon recycled.
 */
package com.weldedex.minihompy.write.acticon.bar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelridor.minihompy.R;
import com.weldedex.lib.util.ScreenUtils;
import com.weldedex.minihompy.write.acticon.common.CxUtils;
import com.weldedex.minihompy.write.acticon.data.ActiconDownloadTask;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acticon View
 * 
 */
public class ActiconView extends View implements ActiconDownloadTask.Callback {
	
		
	private String logTag = "ActiconView";
	
	/**
	 * A downloaded strip must be exactly this wide and at least one frame tall; frameHeight also
	 * sets the height of each frame slice.
	 */
	private int expectedBitmapWidth = 200;
	private int frameHeight = 140;
    private int balloonWidth = 0;
    private int balloonHeight = 0;
    int topPadding = 10;
    int bottomPadding = 10;
    int borderWidth = 3;

    int leftPadding = 10;
    int rightPadding = 10;
    NinePatch balloonPatch;
    float scale = 0.85f;
    int drawWidth = 0;
    int drawHeight = 0;
    /**
     * Placeholder values only; init replaces the paddings, sizes and drawTop with density-scaled
     * ones.
     */
    int drawTop = 167 - drawHeight - 2;
    
    boolean pending = false;
    
    /**
     * Number of whole frames in the current downloaded strip; it stays 0 until the first download
     * is accepted.
     */
    int frameCount = 0;
    Bitmap loadingBitmap = null;
    Bitmap acticonBitmap = null;
    Bitmap cancelButtonBitmap = null;
    Paint paint = null;
    Bitmap balloonBitmap = null;
    
    Ani_manager enterAnimation = null;
    Ani_manager idleAnimation = null;
    
    boolean actionShown = false;
    Ani_manager actionAnimation = null;
    Ani_manager exitAnimation = null;
    int acticonIndex = 0;
    
    boolean animate = true;
    
   
    RectF balloonRect = null;
    
    int tick = 0;
    
    int scrollOffset = 0;
    
    /**
     * Time the current frame sequence began; 0 means no sequence has started.
     */
    long frameStartTime = 0;
    
    Rect bounds = new Rect();
    
    ActiconDownloadTask downloadTask = null;
    
	private Timer redrawTimer;
	
	public ActiconView(Context context) {
		super(context);
		this.context = context;
		this.paint = new Paint();
		init();
		
	}

	public ActiconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.paint = new Paint();
		init();	
	}
	
	/**
	 * The bar this view is shown in.
	 */
	View parentView;

	public void SetParent(View parent) {
		parentView = parent;
	}

	void recycleBitmaps() {
		recycleBitmap(acticonBitmap);
		recycleBitmap(balloonBitmap);
		recycleBitmap(cancelButtonBitmap);
		recycleBitmap(loadingBitmap);
	}
	void recycleBitmap(Bitmap b) {
		if(b != null) {
			b.recycle();
		}
	}
	/**
	 * Needs context already set, which is why both constructors assign it first. In dp, the
	 * sticker area is 100*0.85 = 85 wide, plus 5+5 padding, for about 95. The height is 70*0.85 =
	 * 59.5 plus 4.5, 5 and 5, about 74. drawTop = 85 - 74 then puts the balloon's bottom edge at
	 * 85 dp when there is no slide.
	 */
	void init() {
		loadingBitmap = CxUtils.getBitmapFromRawResource(context, R.raw.loading_02);
		balloonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.act_balloon);
		
		// The nine-patch chunk lets the balloon stretch to fill balloonRect without distorting its
		// corners.
		balloonPatch = new NinePatch(balloonBitmap, balloonBitmap.getNinePatchChunk(), "Sample");
		
		cancelButtonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.act_cancle_btn);
			
		balloonWidth = (int) ScreenUtils.dpToPx(context, 100);
		balloonHeight = (int) ScreenUtils.dpToPx(context, 70);
		topPadding = (int) ScreenUtils.dpToPx(context, 5);
		bottomPadding = (int) ScreenUtils.dpToPx(context, 5);
		borderWidth = (int) ScreenUtils.dpToPx(context, 2);
		leftPadding = (int) ScreenUtils.dpToPx(context, 5);
		rightPadding = (int) ScreenUtils.dpToPx(context, 5);
		
		scale = 0.85f;
		drawWidth = (int) (balloonWidth * scale) + leftPadding + rightPadding;
		drawHeight =  (int) (balloonHeight * scale) + (int) ScreenUtils.dpToPx(context, 4.5f) + topPadding + bottomPadding  ;
		drawTop = (int) ScreenUtils.dpToPx(context, 85) - drawHeight;
			
		
	}
	
	@Override
	public void destroyDrawingCache() {
		// Also recycles the loading and balloon bitmaps; onDraw calls init to reload them once it
		// finds the balloon recycled.
		recycleBitmaps();
		acticonBitmap = null;
		super.destroyDrawingCache();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts redrawing only if the balloon is showing and a timer existed before detaching.
		if(actionShown && redrawTimer != null) {
			startFrameTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopFrameTimer();
		super.onDetachedFromWindow();
	}
	

	/**
	 * Drops the old bitmap so onDraw shows the loading strip until a new one arrives. Any earlier
	 * task is cancelled before the new one starts, and this view receives the result through
	 * onDownloaded.
	 */
	public void SetActicon(String url, int index) {
		try {
			if(acticonBitmap != null) {
				acticonBitmap.recycle();
			}
			acticonBitmap = null;
		} catch (Exception e) {
		}
		

		acticonIndex = index;
		
		if(downloadTask != null) {
			downloadTask.cancel(true);
		}
		
		downloadTask = new ActiconDownloadTask(context, url);
		downloadTask.SetCallBack(this);
		downloadTask.execute();
		
	}
	public void ShowAction(boolean show, long delay) {
		
		if(show) {
			actionAnimation = new Ani_manager();
			// Slides the balloon from drawHeight pixels below its rest position up to 0 over 400
			// ms after the given delay. Only the move part is started, so isDone depends on it
			// alone.
			actionAnimation.startMove(0, 400, delay, 0, 0, (drawHeight), 0 );
		} else {
			// Hiding stops the timer; onDraw then returns early because actionShown is false.
			stopFrameTimer();
		}
		
		actionShown = show;invalidateView(true);
	}
	
	@Override
	public void onDownloaded(Bitmap bp) {
		if(bp != null) {
			try {
				// Rejects strips of the wrong size. A 200 x 700 bitmap is kept and gives 700 / 140
				// = 5 frames; one 180 wide, or under 140 tall, is recycled and ignored. Rows below
				// the last whole frame are not drawn.
				if(bp.getWidth() != expectedBitmapWidth || bp.getHeight() < frameHeight) {
					bp.recycle();
					return;
				}
	
				if(acticonBitmap != null) {
					acticonBitmap.recycle();
				}
				acticonBitmap = null;
				acticonBitmap = bp;
				
				frameCount = acticonBitmap.getHeight() / frameHeight;
				
				enterAnimation = new Ani_manager();
				// Fades in from alpha 0 over 500 ms. Restarting the timer resets frameStartTime,
				// so playback begins at frame 0.
				enterAnimation.startFade(0, 500, 0);
				
				startFrameTimer();
				
			} catch (OutOfMemoryError e) {
				recycleBitmap(acticonBitmap);
			}
			
			catch (Exception e) {
				recycleBitmaps();
			}
			
		}
		
	}
	
	/**
	 * A cancelled Timer can't be scheduled again, so a new one is made each time. Its task runs on
	 * the timer's own thread, which is why redraws go through postInvalidate.
	 */
	private void startFrameTimer() {
		if(redrawTimer != null) {
			redrawTimer.cancel();
		}
		redrawTimer = new Timer();
		redrawTimer.scheduleAtFixedRate(new RedrawTask(), 0, 200);
		invalidateView(true);
		frameStartTime = System.currentTimeMillis();
	}

	private void stopFrameTimer() {
		if(redrawTimer != null) {
			redrawTimer.cancel();
		}
	}
	class RedrawTask extends TimerTask {

		@Override
		public void run() {
			invalidateView(true);
		}
	}
	
	/**
	 * Both branches post an invalidate, so the argument has no effect.
	 */
	void invalidateView(boolean b) {
		    if (b) {
			postInvalidate();            	
		    }
		    else {
			postInvalidate();
		    }
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		if(!actionShown) {
			return;
		}

		if(balloonBitmap == null || balloonBitmap.isRecycled()) {
			init();
		}

		int slideY = 0;

		
		if(actionAnimation != null) {

			// Slide offset while showing. An active exitAnimation, checked afterwards, takes
			// precedence and clears actionShown when it finishes.
			slideY = actionAnimation.GetY();
			
			if(actionAnimation.isDone()) {
				 actionAnimation = null;
			} else {
				invalidateView(false);
			}
		}
		
		if(exitAnimation != null) {

			slideY = exitAnimation.GetY();
			
			if(exitAnimation.isDone()) {
				exitAnimation = null;
				actionShown = false;
			} else {
				invalidateView(false);
			}
			
		}
		
		// The balloon is centered horizontally and spans drawTop to drawTop+drawHeight, plus the
		// current slide offset.
		balloonRect = new RectF( (getWidth() / 2) - (drawWidth / 2), drawTop+slideY, (getWidth() / 2) + (drawWidth / 2), drawTop + (drawHeight) + slideY);
        
		balloonPatch.draw(canvas, balloonRect);

        Bitmap b = acticonBitmap;
        
        boolean loadingMode = false;
        // Without a downloaded strip the loading strip is drawn; with neither, only the balloon
        // appears.
        if(b == null) {
        	if(loadingBitmap == null) {
        		return;
        	} else {
        		b = loadingBitmap;
        		loadingMode = true;
        	}
        }
        
        if(enterAnimation != null) {
			
			// The enter animation's move part is not started, so GetX yields 0 and only alpha
			// changes, rising from 0 to 255 over 500 ms. The extra invalidate keeps the fade
			// redrawing between timer ticks.
			int alpha = enterAnimation.GetAlpha();
			int x = enterAnimation.GetX();
			int y = enterAnimation.GetY();
			

			if(enterAnimation.isDone()) {
				enterAnimation = null;
			}
			
			paint.setAlpha(alpha);
			drawActicon(canvas, loadingMode, paint, b, x, drawTop+slideY+topPadding);
			
			invalidateView(true);
			
		} else {
			
			paint.setAlpha(255);
			drawActicon(canvas, loadingMode, paint, b, 0, drawTop+slideY+topPadding);
		}
        
        return;
	}
	void drawActicon(Canvas canvas, boolean loadingMode, Paint p, Bitmap b, int offsetX, int top) {
		try {
			// Defaults to the last frame, which is used when no sequence has started.
			int bitmapFrameIndex = frameCount - 1;
			if(loadingMode) {
				if(frameStartTime == 0) {
					startFrameTimer();
				}
				// Loading mode loops: the frame is elapsed / 200 and wraps to 0 at frameCount,
				// restarting the clock. frameCount comes from the last accepted download, so
				// before any download it is 0 and frame 0 is shown every time.
				long loadingPassedTime = System.currentTimeMillis() - frameStartTime;
				bitmapFrameIndex = (int) loadingPassedTime / 200; 
				if(bitmapFrameIndex >= frameCount) {
					bitmapFrameIndex = 0;
					frameStartTime = System.currentTimeMillis();
				}
				
			} else {
				// A downloaded strip plays once, holds its last frame, then replays after a
				// one-second pause. With 5 frames, frames 0 to 4 cover 0 to 999 ms, the last frame
				// holds, and past 1800 ms startFrameTimer resets the clock.
				if(frameStartTime != 0) {
					long passedTime = System.currentTimeMillis() - frameStartTime;
					bitmapFrameIndex = (int) passedTime / 200;
					if(bitmapFrameIndex >= frameCount) {
						bitmapFrameIndex = frameCount - 1;
					}
					
					if(passedTime > (frameCount - 1) * 200 + 1000) {
						startFrameTimer();
					}
				}
			}
			
			float imgW = b.getWidth();
			Rect r1 = new Rect();
			r1.left = 0;
			r1.right = (int) imgW;
			// The source slice is one frame row; frame 3 covers rows 420 to 560.
			r1.top = bitmapFrameIndex * frameHeight;
			r1.bottom = r1.top + frameHeight; 
			// The destination is the scaled balloon area, centered in the view width, shifted by
			// offsetX and starting at the given top.
			float drawW = balloonWidth * scale;
			float drawH = balloonHeight * scale;
			float diff = getWidth() - drawW;
			float xx = diff / 2;
			Rect r2 = new Rect();
			r2.left = (int) xx + offsetX;
			r2.right = (int) xx + (int) drawW + offsetX;
			r2.top = top;
			r2.bottom = (int) drawH + top; 
			
			if(p == null) {
				p = new Paint();
			}
			
			p.setFilterBitmap(true);
			
			canvas.drawBitmap(b, r1, r2, p);
		} catch (Exception e) {
			// A drawing failure recycles every bitmap; init reloads the balloon and loading strip
			// on a later draw.
			recycleBitmaps();
		}
		
	}
	
	
	/**
	 * Holds one fade and one move animation, created in the constructor and looked up by type 0
	 * and 1. A part never started counts as finished, so isDone follows whichever part was
	 * started.
	 */
	public class Ani_manager {
		
		ArrayList<ListItem> animations =  new ArrayList<Ani_manager.ListItem>();
		
		public class ListItem {

			private int type;
			private Animation a  = null;
			
			ListItem(int t) {
				
				type = t;
				
				// 0 = fade, 1 = move
				switch(type) {
				
				case 0 :
					a = new Animation_fade();
					break;
				case 1 :
					a = new Animation_move();
					break;
				}
			}

			public int getType() {
				return type;
			}

			public Animation GetAnimation() {
				return a;
			}
		}
		
		
		public Ani_manager() {
			
			animations.add(new ListItem(0));
			animations.add(new ListItem(1));
				
		}

		
		void startFade(int type, long duTime, long delay) {
			Animation_fade f = (Animation_fade) getAnimation(0);
			if(f != null) {
				f.SetAniType(type, duTime, delay);
			}
		}
		
		public int GetAlpha() {
			Animation_fade f = (Animation_fade) getAnimation(0);
			if(f != null) {
				return (int) f.GetAlpha();
			}
			
			return 0;
		}
		
		void startMove(int type, long duTime, long delay, int startx, int endx, int starty, int endy) {
			Animation_move m = (Animation_move) getAnimation(1);
			if(m != null) {
				m.SetAniType(type, duTime, delay, startx, endx, starty, endy);
			}
		}
		
		public int GetX() {
			Animation_move m = (Animation_move) getAnimation(1);
			if(m != null) {
				return m.Getx();
			}
			
			return 0;
		}
		
		public int GetY() {
			Animation_move m = (Animation_move) getAnimation(1);
			if(m != null) {
				return (int) m.Gety();
			}
			
			return 0;
		}
		
		public boolean isDone() {
			
			
			// Done only once neither part is still running.
			for(int i=0 ; i < animations.size(); i++) {
				if(animations.get(i).GetAnimation().DoAni()) {
					return false;
				}
			}

			
			return true;
		}
		
		private Animation getAnimation(int state) {
			for(int i=0; i<animations.size(); i++) {
				
				if(animations.get(i).getType() == state) {
					return animations.get(i).GetAnimation();
				}
			}
			
			return null;
		}
		
		
	 	
	}
	
	public class Animation {
		
		private long duration;	//	millisecond
 		private long startTime;	//	millisecond
 		private long delay;
		private int aniType;

		public void Animation() {
			
		}
		
		public void stop() {
			startTime = 0;
			delay = 0;
		}
		
		/**
		 * Returns true while the time since start is at most duration plus delay. Once past,
		 * startTime is zeroed, so every later call also returns false. An instance never given
		 * SetAniType also starts at 0, so it reads as finished.
		 */
		public boolean DoAni() {
			
			boolean returnValue = true;

			if(getAniDuTime() + delay < System.currentTimeMillis() - startTime) {
				startTime = 0;
				return false;
			}
			
			return returnValue;
		}
		
		public long getAniDuTime() {
			return duration;
		}
		
		public void SetAniType(int type, long duTime, long dl) {
			 aniType = type;
			 duration = duTime;
			 startTime = System.currentTimeMillis();
			 delay = dl;
		}
		
		public int GetAniType() {
			return aniType;
		}
		
		/**
		 * Progress runs from 0 to 1: zero during the delay, then (elapsed - delay) / duration, and
		 * 1 once done. With a 400 ms duration and a 100 ms delay, at 300 ms it returns 0.5.
		 */
		public float GetPlayRate() {

			if(!DoAni()) {
				return 1;
			}
			
			float passTime = (float) (System.currentTimeMillis() - startTime);

			if(passTime <= delay) {
				return 0;
			}
			
			return (float) (passTime - delay) / (float) getAniDuTime();
		}
	}
	
	public class Animation_fade extends Animation {
		
		public void Animation_fade() {
		}
		
		/**
		 * Type 0 fades in (a rate of 0.5 gives 127), type 1 fades out, and any other type gives 0.
		 */
		public int GetAlpha() {
			
			float ai = 0;
			
			// 0 = fade in, 1 = fade out
			switch(GetAniType()) {
			
			case 0 :
				ai = 255 * GetPlayRate();
				break;
			case 1 :
				ai = 255 - (255 * GetPlayRate());
				break;		
			}
			return (int) ai;
		}
	}
	
	public class Animation_move extends Animation {
		
		float startX = 0;
		float endX = 0;
		float startY = 0;
		float endY = 0;
		
		public void Animation_fade() {
			
		}
		
		/**
		 * Starts the base timer first, then records the start and end points.
		 */
		public void SetAniType(int type, long duTime, long dl, int sX, int eX, int sY, int eY) {
			super.SetAniType(type, duTime, dl);
			
			startX = sX;
			endX = eX;
			startY = sY;
			endY = eY;
		}
		
		public int Getx() {
			
			float f;

			if(startX < endX) {
				f = startX + (endX - startX) * GetPlayRate();
			} else {
				f = startX - (startX - endX) * GetPlayRate();
			}
			
			return (int) f;
		}
		
		/**
		 * Both branches compute the same linear interpolation. Sliding from drawHeight to 0 at a
		 * rate of 0.25 gives an offset of 0.75 times drawHeight.
		 */
		public int Gety() {
			
			float f;
			
			if(startY < endY) {
				f = startY + (endY - startY) * GetPlayRate();
			} else {
				f = startY - (startY - endY) * GetPlayRate();
			}
			return (int) f;
		}
	}
	
	/**
	 * Set by both constructors before init runs, since init needs it for resources and dp
	 * conversion.
	 */
	private Context context;

}
