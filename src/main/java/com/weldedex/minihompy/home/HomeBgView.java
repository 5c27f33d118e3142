/*
 * Draws a center-cropped background image that cycles through downloaded bitmaps every two
 * seconds. setBackgroundImage downloads the given URLs on a background task into bitmaps. Then, on
 * the main thread, it shows the first one and starts rotateHandler if the view is attached. The
 * handler reschedules itself and advances currentBitmap through the list, and onDraw scales the
 * current bitmap to cover the whole view. Attaching to a window restarts the cycle when bitmaps
 * exist, and detaching stops it.
 */
package com.weldedex.minihompy.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.allerio.apps.popcorn.utils.imagedisplay.ImageLoadHelper;

import java.util.ArrayList;

import timber.log.Timber;

public class HomeBgView extends View{
	private final String simpleName = getClass().getSimpleName();
	private Context context;

	/**
	 * Passed to the downloader as the width and height bounds for every image.
	 */
	private final int maxWidth = 1024;
	private final int maxHeight = 1024;

	private int paintColor = Color.RED;

	private String statusText = simpleName;
	/**
	 * Index of the bitmap the next rotation tick will show.
	 */
	private int currentIndex = 0;

	public HomeBgView(Context context){
		super(context);

		this.context = context;
	}

	public HomeBgView(Context context, AttributeSet attrs){
		super(context, attrs);

		this.context = context;

		// The XML constructor starts loading two fixed images as soon as the view is inflated.
		setBackgroundImage("http://www.fmkorea.com/files/attach/images/3655109/971/635/043/a398a4d3e605ac7f00eebc942b73d596.jpg",
				"http://cfile26.uf.tistory.com/image/2421634D55A51ACA20E6B9");
	}

	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
	}

	@Override
	protected void onAttachedToWindow(){
		super.onAttachedToWindow();

		if (bitmaps.size() > 0){
			// Pending ticks are removed first so reattaching does not start a second, overlapping
			// loop.
			rotateHandler.removeMessages(0);
			rotateHandler.sendEmptyMessage(0);
		}
	}

	@Override
	protected void onDetachedFromWindow(){
		// Drops every queued tick, which ends the loop since each tick only reschedules itself
		// while it runs.
		rotateHandler.removeCallbacksAndMessages(null);

		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		Timber.w("onMeasure(" + widthMeasureSpec + "," + heightMeasureSpec + ")");

		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b){
		Timber.w("onLayout(" + changed + "," + l + "," + t + "," + r + "," + b + ")");

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh){
		Timber.w("onSizeChanged(" + w + "," + h + "," + oldw + "," + oldh + ")");

	}

	@Override
	protected void onDraw(Canvas canvas){
		// Nothing is drawn until the first download finishes.
		if (currentBitmap != null){
			drawCentered(canvas, currentBitmap);
		}
	}

	private ArrayList<Bitmap> bitmaps = new ArrayList<>();
	private Bitmap currentBitmap;

	public void setBackgroundImage(String... urls){
		new AsyncTask<Void, Void, Void>(){
			Bitmap result = null;

			@Override
			protected void onPostExecute(Void aVoid){
				// Runs on the main thread, so the view and the handler are touched only from
				// there.
				showFirstBitmap(aVoid);
			}

			@Override
			protected Void doInBackground(Void... voids){
				try{
					// An exception on any URL ends the loop, keeping the bitmaps already added.
					for (int i = 0; i < urls.length; i++){
						Bitmap bitmap = ImageLoadHelper.downloadOnly(context, urls[i], maxWidth, maxHeight);

						// A failed download is skipped, so later bitmaps are appended in order.
						if (bitmap != null){
							bitmaps.add(bitmap);
						}
					}
				} catch (Exception e){
				}
				return null;
			}

			protected void showFirstBitmap(Void aVoid){
				if (bitmaps.size() > 0){
					currentBitmap = bitmaps.get(0);

					invalidate();

					// A view already detached starts no rotation; onAttachedToWindow starts it.
					if (isAttachedToWindow()){
						rotateHandler.removeMessages(0);
						rotateHandler.sendEmptyMessage(0);
					}
				}
			}
		}.execute();
	}

	Handler rotateHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);

			// The next tick is queued before showing the bitmap, giving a steady two-second period
			// on the main looper.
			sendEmptyMessageDelayed(0, 2 * 1000);

			showNextBitmap();
		}
	};

	private void recycleCurrent(){
		if (currentBitmap != null){
			if (currentBitmap.isRecycled()){
				currentBitmap.recycle();
			}
		}
	}

	private void showNextBitmap(){
		recycleCurrent();

		// The first tick shows index 0, which showFirstBitmap already displays; with two bitmaps
		// the index then goes 0, 1, 0, 1.
		currentBitmap = bitmaps.get(currentIndex);

		currentIndex = currentIndex == bitmaps.size() - 1 ? 0 : ++currentIndex;

		invalidate();
	}

	private void drawCentered(Canvas canvas, Bitmap bitmap){
		float scale = 0;

		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		int displayWidth = getWidth();
		int displayHeight = getHeight();

		float scaleX = (float) displayWidth / (float) bitmapWidth;
		float scaleY = (float) displayHeight / (float) bitmapHeight;

		// Taking the larger ratio makes the bitmap cover the view on both axes and crops the
		// overflow. For a 1080x1920 view and a 1024x768 bitmap, scaleX is about 1.05 and scaleY is
		// 2.5, so scale is 2.5. The bitmap becomes 2560x1920, tx is -740 and ty is 0.
		scale = scaleX > scaleY ? scaleX : scaleY;

		float newWidth = bitmapWidth * scale;
		float newHeight = bitmapHeight * scale;

		float tx = -((newWidth - displayWidth) / 2);
		float ty = -((newHeight - displayHeight) / 2);

		drawScaleBitmap(canvas, bitmap, tx, ty, scale);
	}

	// 비트맵을 scaling 해서 그리는 함수
	protected void drawScaleBitmap(Canvas canvas, Bitmap bitmap,
																 float tx, float ty, float sx) {
		canvas.save();    //캔버스의 상태 저장

		Matrix m = new Matrix();  //행렬클래스 생성

		m.postScale(sx,sx);  //매트릭스의 값을 스케일 값으로 변환

		// Translating after scaling means tx and ty are in view pixels, not bitmap pixels.
		m.postTranslate(tx, ty);   //매트릭스의 이동값 설정,

		canvas.drawBitmap(bitmap, m, null);  //설정한 매트릭스값대로 비트맵을 이동 시키면서 그린다.

		canvas.restore();   //캔버스의 상태 복원
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		Timber.w("onKeyDown(" + keyCode + "," + event + ")");
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		Timber.w("onTouchEvent(" + event + ")");
		// Other actions leave paintColor and statusText unchanged.
		switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				paintColor = Color.CYAN;
				statusText = "Clicked!";
				break;
			case MotionEvent.ACTION_MOVE:
				paintColor = Color.BLUE;
				statusText = "Moved!";
				break;
			case MotionEvent.ACTION_UP:
				paintColor = Color.RED;
				statusText = "";
				break;
			default :
		}
		invalidate();

		return super.onTouchEvent(event);
	}
}
