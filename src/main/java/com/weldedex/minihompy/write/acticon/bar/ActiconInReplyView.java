/*
 * Shows an animated image fetched from a URL, its frames stacked vertically at 200 × 140 px each.
 * setActicon starts an ActiconDownloadTask and loops a loading image until onDownloaded either
 * keeps the image with a 150 ms fade-in or switches to a failure image, then rebuilds the display
 * bitmap and restarts the timer. The timer posts a redraw every 200 ms and drawFrame picks the
 * frame from the time since cycleStart; a downloaded image plays two cycles and rests on its last
 * frame. onMeasure scales and places the frame, and taps reach a listener and replay the
 * animation.
 */
package com.weldedex.minihompy.write.acticon.bar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.allerio.apps.popcorn.utils.DensityUtil;
import com.weldedex.minihompy.write.acticon.common.ActiconDefines;
import com.weldedex.minihompy.write.acticon.data.ActiconDownloadTask;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

public class ActiconInReplyView extends View implements ActiconDownloadTask.Callback {
	private static final String TAG = "ActiconInReplyView";

	public static final float DEFAULT_ACTICON_WIDTH_DP = 134;
	public static final float DEFAULT_ACTICON_HEIGHT_DP = 94;
	/**
	 * Size of one frame in the source image; drawFrame crops at these fixed pixel sizes and
	 * updateBitmap derives the frame count from the height.
	 */
	public static final int SERVICE_ACTICON_WIDTH_PX = 200;
	public static final int SERVICE_ACTICON_HEIGHT_PX = 140;

	public static final int ACTICON_INSIED_CLICK = 0;
	public static final int ACTICON_OUTSIED_CLICK = 1;

	private Paint paint = null;
	private OnActiconClickListener clickListener = null;

	private String clickData = null;

	private String url;

	private Bitmap downloadedBitmap;

	private Bitmap displayBitmap;

	/**
	 * Current on-screen frame size: set from the dp defaults in the constructor, then replaced by
	 * computeLayout with the fitted size.
	 */
	private int width = SERVICE_ACTICON_WIDTH_PX; // px 단위
	private int height = SERVICE_ACTICON_HEIGHT_PX; // px 단위
	/**
	 * Left and top of the drawn frame, set by computeLayout.
	 */
	private int offsetX = 0;
	private int offsetY = 0;

	private Timer timer;
	private int frameCount = 0;
	/**
	 * True while the loading image is shown; drawFrame then loops it without end instead of
	 * stopping.
	 */
	private boolean usingLoadingImage = false;
	/**
	 * Marks displayBitmap as made by updateBitmap, so it and recycle may recycle it; the failure
	 * image is never marked.
	 */
	private boolean ownsBitmap = false;
	private boolean downloadFailed = false;
	private TweenGroup animations = null;

	/**
	 * Completed replays of the downloaded image; startTimer and stopTimer reset it together with
	 * cycleStart.
	 */
	private int loopCount = 0;
	/**
	 * Start time of the current cycle, 0 while stopped; drawFrame and onAttachedToWindow both test
	 * it.
	 */
	private long cycleStart = 0;
	private Context context;

	protected GestureDetector mGestureDetector;
	class TapListener extends GestureDetector.SimpleOnGestureListener {
		private TapListener() {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			handleTap(e.getX(), e.getY());
			return true;
		}

		/**
		 * Every single tap notifies the listener with ACTICON_OUTSIED_CLICK; a tap within width ×
		 * height also replays the animation from frame 0.
		 */
		private void handleTap(float x, float y) {
			if (clickListener != null) {
				clickListener.onActiconClick(ACTICON_OUTSIED_CLICK, clickData);
			}

			if (isInside((int) x, (int) y)) {
				startTimer();
			}
		}

		private boolean isInside(int x, int y) {
			if (width >= x && height >= y) {
				return true;
			} else {
				return false;
			}
		}
	}

	public ActiconInReplyView(Context context) {
		this(context, null);
	}

	private ActiconDownloadTask downloadTask;

	public ActiconInReplyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();

		width = DensityUtil.getDpToPix(this.context, (double) DEFAULT_ACTICON_WIDTH_DP);
		height = DensityUtil.getDpToPix(this.context, (double) DEFAULT_ACTICON_HEIGHT_DP);

		downloadTask = new ActiconDownloadTask(this.context,null);
		downloadTask.SetCallBack(this);

		mGestureDetector = new GestureDetector(getContext(), new TapListener());
	}

    /**
     * Returns true whenever the detector exists so the view keeps receiving the rest of the
     * gesture, which the detector needs to see a tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
            return true;
        } else {
            return super.onTouchEvent(event);
        }

    }

	private int lastWidth = 0;
	private int lastHeight = 0;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);

		// Recomputes only when the measured size changes or is not positive; a size too small is
		// dropped inside computeLayout.
		if (lastWidth != w || lastHeight != h || w <= 0 || h <= 0) {
			lastWidth = w;
			lastHeight = h;
			computeLayout(w, h);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void computeLayout(int w, int h) {
		float horizontalPadding = getPaddingLeft() + getPaddingRight();
		float verticalPadding = getPaddingTop() + getPaddingBottom();
		// Largest factor that fits the current frame size inside the padding: a 200 × 140 frame in
		// a 400 × 400 view with no padding gives zoom = min(2, 2.857) = 2, so 400 × 280 with
		// offsetX 0 and offsetY 60. Since width and height are replaced by the result, the next
		// call scales from the fitted size.
		float zoom = Math.min(((w - horizontalPadding) / (width)), ((h - verticalPadding) / (height)));

		int newMWidth = (int) (width * zoom);
		int newMHeight = (int) (height * zoom);
		// A view too small for even one pixel keeps the previous layout.
		if (newMWidth <= 0 || newMHeight <= 0) {
			return;
		}
		offsetX = (getPaddingLeft() + ((w - newMWidth) / 2));
		offsetY = (getPaddingTop() + ((h - newMHeight) / 2));

		Timber.d("measureActicon(): mPaddingLeft=" + offsetX + ", mPaddingTop=" + offsetY);
		resize(newMWidth, newMHeight);
	}

    private Rect srcRect = new Rect() ;
    private Rect dstRect = new Rect() ;

    @Override
    protected void onDraw(Canvas canvas) {
        // On failure the failure image is drawn unscaled at the view's top-left, without the
        // paint, and the timer is stopped.
        if(downloadFailed) {
            srcRect.left = 0;
            srcRect.right = displayBitmap.getWidth();
            srcRect.top = 0;
            srcRect.bottom = displayBitmap.getHeight();

            canvas.drawBitmap(displayBitmap, srcRect, srcRect, null);
            stopTimer();
            return;
        } else {
            // During the fade-in the paint alpha follows the tween; the group is dropped once no
            // tween is active, and later draws reset alpha to opaque.
            if (animations != null) {
                int alpha = animations.getAlpha();
                int x = animations.getX();
                int y = animations.getY();
                if (animations.isFinished()) {
                    animations = null;
                }

                paint.setAlpha(alpha);

                drawActicon2(displayBitmap, canvas, paint, x, y);
            } else {
                paint.setAlpha(255); //원복 시켜줌.
                drawActicon2(displayBitmap, canvas, paint, 0, 0);
            }

        }

        super.onDraw(canvas);
    }

	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes the redraw timer only if an animation was running when the view left the window;
		// the cycle restarts at frame 0.
		if (cycleStart != 0) {
			startTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// cycleStart is left as it is, so onAttachedToWindow can tell that an animation was
		// running.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDetachedFromWindow();
	}

	public void setActicon(final String acticonUrl) {
		downloadActicon(acticonUrl);
	}

	private void resize(int width, int height) {
		if (this.width != width || this.height != height) {
			Timber.d("setActiconSize(): width=" + width + ", height=" + height);

			this.width = width;
			this.height = height;
		}
	}

	private void updateBitmap() {
		// The previous display image is recycled only if this view made it.
		if (displayBitmap != null && !displayBitmap.isRecycled() && ownsBitmap) {
			displayBitmap.recycle();
		}

		if (downloadFailed) {
			displayBitmap = ActiconDefines.GetCommonLoadinFailImg(this.context);
			ownsBitmap = false;
			return;
		}

        Bitmap bitmap;

        if (downloadedBitmap == null) {
			usingLoadingImage = true;
			bitmap = ActiconDefines.GetCommonLoadinImg(this.context);
		} else {
			usingLoadingImage = false;
			bitmap = downloadedBitmap;
		}

		// Each 140 px band is one frame, e.g. a 560 px tall image gives 4 frames.
		frameCount = bitmap.getHeight() / SERVICE_ACTICON_HEIGHT_PX;

		displayBitmap = Bitmap.createBitmap(bitmap);
		ownsBitmap = true;
	}

	private void downloadActicon(String url) {
		// Same URL with the image already downloaded: no new download, the animation is just
		// replayed.
		if (downloadedBitmap != null && !TextUtils.isEmpty(this.url) && this.url.equals(url)) {
			Timber.d("downloadActiconImage(): skipped, url=" + url);

			startTimer();
			return;
		}

		Timber.d("downloadActiconImage(): url=" + url);
		this.url = url;
		// Clearing the old image makes updateBitmap switch to the loading image until the callback
		// arrives.
		downloadedBitmap = null;

		// 기존 블랭크 이미지로 교체됨.
		updateBitmap();

		if (downloadTask != null) {
			downloadTask.cancel(true);
		}

		downloadTask = new ActiconDownloadTask(this.context,url);
		downloadTask.SetCallBack(this);
		downloadTask.execute();
	}

	@Override
	public void onDownloaded(Bitmap image) {
		// A null image counts as a failed download; updateBitmap then switches to the failure
		// image and onDraw stops the timer.
		downloadFailed = (image == null);

		Timber.d("onDownloaded(): mIsDownloadFailed=" + downloadFailed);

		if (!downloadFailed) {
			downloadedBitmap = image;

			// Only a successful image fades in, over 150 ms from alpha 0 to 255.
			animations = new TweenGroup();
			animations.startTween(FadeTween.TYPE_IN, 150);
		}

		updateBitmap();
		invalidateView();
		startTimer();
	}

	private void invalidateView() {
		postInvalidate();
	}

	private void drawActicon2(Bitmap bitmap, Canvas canvas, Paint paint, int x, int y) {
		if (bitmap == null) {
			Timber.w("drawActicon(): bitmap is null");
			return;
		}

		if (bitmap.isRecycled()) {
			Timber.w("drawActicon(): bitmap is recycled");
			return;
		}

		try {
			drawFrame(bitmap, canvas, paint, x, y);
		} catch (Exception err) {
			// Any error while cropping or drawing frees both images and stops the timer, and
			// clears url so setActicon downloads again.
			recycle();
		}
	}

	private void drawFrame(Bitmap bitmap, Canvas canvas, Paint paint, int x, int y) throws Exception {
		Bitmap tempBitmap = null;
		Bitmap temp2 = null;
		int tempFrame = frameCount - 1;

		// The loading image loops: once the elapsed time passes the last frame, cycleStart is
		// reset and frame 0 is shown.
		if (usingLoadingImage) {
			// startTimer sets cycleStart, so the elapsed time below is measured from now.
			if (cycleStart == 0) {
				startTimer();
			}

			long now = System.currentTimeMillis() - cycleStart;
			tempFrame = (int) now / 200;
			if (tempFrame >= frameCount) {
				cycleStart = System.currentTimeMillis();
				tempFrame = 0;
			}
		} else {
			// A downloaded image plays twice: at the first overrun loopCount becomes 1 and the
			// cycle restarts, at the second the timer stops and the last frame stays. With 4
			// frames, 450 ms gives frame 2 and the cycle ends at 800 ms.
			if (cycleStart != 0) {
				long now = System.currentTimeMillis() - cycleStart;
				tempFrame = (int) now / 200;

				if (tempFrame >= frameCount) {
					if (loopCount >= 1) {
						stopTimer();
						tempFrame = frameCount - 1;
					} else {
						loopCount++;
						cycleStart = System.currentTimeMillis();
						tempFrame = 0;
					}
				}

			}
		}

		// Crops frame tempFrame from its 140 px band, e.g. frame 2 starts at row 280, then scales
		// it to the fitted size.
		tempBitmap = Bitmap.createBitmap(bitmap, 0, (SERVICE_ACTICON_HEIGHT_PX * (tempFrame)),
				SERVICE_ACTICON_WIDTH_PX, SERVICE_ACTICON_HEIGHT_PX);

		temp2 = Bitmap.createScaledBitmap(tempBitmap, width, height, true);

		int l = 0;
		int t = 0;
		int r = width;
		int b = height;

		srcRect.left = l;
		srcRect.right = r;
		srcRect.top = t;
		srcRect.bottom = b;

		dstRect.left = (offsetX + l);
		dstRect.right = (dstRect.left + width);
		dstRect.top = (offsetY + t);
		dstRect.bottom = (dstRect.top + height);

		canvas.drawBitmap(temp2, srcRect, dstRect, paint);

		// Both temporary bitmaps are recycled right after drawing, so each redraw makes and frees
		// two bitmaps.
		if (temp2 != null) {
			temp2.recycle();
			temp2 = null;
		}

		if (tempBitmap != null) {
			tempBitmap.recycle();
			tempBitmap = null;
		}
	}

	/**
	 * Frees both images and stops the timer; url is cleared so setActicon with the same URL
	 * downloads again instead of replaying.
	 */
	public void recycle() {
		url = null;

		if (downloadedBitmap != null && !downloadedBitmap.isRecycled()) {
			downloadedBitmap.recycle();
		}

		downloadedBitmap = null;

		if (displayBitmap != null && !displayBitmap.isRecycled() && ownsBitmap) {
			displayBitmap.recycle();
		}

		displayBitmap = null;
		ownsBitmap = false;

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Cancels any earlier timer so only one posts redraws, requests a draw at once, and restarts
	 * the cycle at frame 0 with loopCount reset.
	 */
	private void startTimer() {
		if (timer != null) {
			timer.cancel();
		}

		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				invalidateView();
			}
		}, 0, 200);

		invalidateView();
		cycleStart = System.currentTimeMillis();
		loopCount = 0;
	}

	/**
	 * With cycleStart at 0, drawFrame keeps a downloaded image on its last frame and
	 * onAttachedToWindow does not restart the timer.
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
		}

		cycleStart = 0;
		loopCount = 0;
	}

	public void setOnActiconClickListener(OnActiconClickListener listener, String data) {
		this.clickListener = listener;
		this.clickData = data;
	}

	public static interface OnActiconClickListener {
		public abstract void onActiconClick(int type, String data);
	}

	static class Tween {
		private long startTime;
		private long duration;
		private int type;

		/**
		 * An elapsed time past duration ends the tween and sets startTime to 0; a tween never
		 * started has duration 0 and so is never active.
		 */
		boolean isActive() {
			if (duration < (System.currentTimeMillis() - startTime)) {
				startTime = 0;
				return false;
			}

			return true;
		}

		long getDuration() {
			return duration;
		}

		void start(int type, long duration) {
			this.type = type;
			this.duration = duration;
			this.startTime = System.currentTimeMillis();
		}

		int getType() {
			return type;
		}

		/**
		 * Fraction of duration elapsed, or 1 once inactive: 75 ms into a 150 ms tween gives 0.5.
		 */
		float getProgress() {
			if (!isActive()) {
				return 1f;
			}

			return (float) (System.currentTimeMillis() - startTime) / (float) getDuration();
		}
	}

	static class FadeTween extends Tween {

		static public final int TYPE_IN = 0;
		static public final int TYPE_OUT = 1;

		FadeTween() {

		}

		/**
		 * Fade in goes from 0 to 255 and fade out from 255 to 0 with progress; at 0.5 a fade in
		 * gives (int) 127.5 = 127.
		 */
		int currentAlpha() {
			float alpha = 0;
			switch (getType()) {
			case FadeTween.TYPE_IN:
				alpha = 255 * getProgress();
				break;
			case FadeTween.TYPE_OUT:
				alpha = 255 - (255 * getProgress());
				break;
			}

			return (int) alpha;
		}

	}

	static class MoveTween extends Tween {

		float startX = 0;
		float endX = 0;
		float startY = 0;
		float endY = 0;

		MoveTween() {

		}

		/**
		 * Moves linearly from startX toward endX in either direction; with both left at 0 the
		 * result is 0.
		 */
		int getX() {
			float x;

			if (startX < endX) {
				x = startX + ((endX - startX) * getProgress());
			} else {
				x = startX - ((startX - endX) * getProgress());
			}
			return (int) x;
		}

		int getY() {
			float y;
			if (startY < endY) {
				y = startY + ((endY - startY) * getProgress());
			} else {
				y = startY - ((startY - endY) * getProgress());
			}

			return (int) y;
		}
	}

	static class TweenGroup {

		static public final int TYPE_FADE = 0;
		static public final int TYPE_MOVE = 1;

		/**
		 * One slot per tween type, each holding a tween of the matching class, so the casts in the
		 * getters hold.
		 */
		ArrayList<TweenSlot> tweens = new ArrayList<TweenSlot>();

		TweenGroup() {
			tweens.add(new TweenSlot(TYPE_FADE));
			tweens.add(new TweenSlot(TYPE_MOVE));
		}

		/**
		 * Only the fade tween is started; the type argument picks fade in or out, not the slot.
		 */
		void startTween(int type, long duration) {
			FadeTween fadeTween = (FadeTween) (findTween(TYPE_FADE));
			if (fadeTween != null) {
				fadeTween.start(type, duration);
			}
		}

		int getAlpha() {
			FadeTween fadeTween = (FadeTween) (findTween(TYPE_FADE));
			if (fadeTween != null) {
				return fadeTween.currentAlpha();
			}

			return 0;
		}

		int getX() {
			MoveTween moveTween = (MoveTween) (findTween(TYPE_MOVE));
			if (moveTween != null) {
				return moveTween.getX();
			}

			return 0;
		}

		int getY() {
			MoveTween moveTween = (MoveTween) (findTween(TYPE_MOVE));
			if (moveTween != null) {
				return moveTween.getY();
			}

			return 0;
		}

		/**
		 * True once no tween in the group is active, including tweens never started.
		 */
		boolean isFinished() {
			for (int i = 0; i < tweens.size(); i++) {
				if (tweens.get(i).getTween().isActive()) {
					return false;
				}
			}

			return true;
		}

		Tween findTween(int type) {
			for (int i = 0; i < tweens.size(); i++) {
				if (tweens.get(i).getType() == type) {
					return tweens.get(i).getTween();
				}
			}

			return null;
		}

		static class TweenSlot {
			private Tween tween = null;
			private int type;

			TweenSlot(int type) {
				this.type = type;

				switch (type) {
				case TYPE_FADE:
					tween = new FadeTween();
					break;
				case TYPE_MOVE:
					tween = new MoveTween();
					break;
				}
			}

			int getType() {
				return type;
			}

			Tween getTween() {
				return tween;
			}
		}
	}
}
