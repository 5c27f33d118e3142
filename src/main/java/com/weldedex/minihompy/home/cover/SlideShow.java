/*
 * Draws a cover background as a slideshow. Callers pass image paths, which go to a plain ImageView
 * when the list is a single gif. Otherwise they are handed to SceneManager as a scene count and
 * then downloaded, one task per image. Each finished download reports its list index through
 * downloadBitmapComplete so SceneManager can fill that slot. onDraw hands every frame to
 * SceneManager and at once asks for another. A new image list stops earlier downloads from
 * delivering, so only bitmaps for the latest list reach the scenes.
 */
package com.weldedex.minihompy.home.cover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.allerio.apps.popcorn.utils.imagedisplay.ImageLoadHelper;
import com.weldedex.minihompy.home.data.BackgroundImg;
import com.weldedex.minihompy.write.common.NewBitmapUtil;
import com.weldedex.minihompy.write.upload.HttpUploadImageUtil;

import java.util.ArrayList;

public class SlideShow extends View {
	Context context;
	SceneManager sceneManager;
	float centerX, centerY;
	ImageDownloadQueue downloadQueue = new ImageDownloadQueue();

	public SlideShow(Context context) {
		super(context);
		this.context = context;
		createSceneManager();
	}

	public SlideShow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		createSceneManager();
	}

	public SlideShow(Context context, AttributeSet attrs, int i) {
		super(context, attrs, i);
		this.context = context;
		createSceneManager();
	}

	//단일 gif 이미지를 ImageView 에 표시한 경우 false, 슬라이드 장면으로 처리한 경우 true 를 반환한다.
	public boolean setBackgroundImg(ArrayList<BackgroundImg> imgArray, ImageView backgroundImg) {
		// The gif route is taken only for exactly one image whose extension is lowercase "gif";
		// initScene then gets a scene count of zero while the ImageView shows the animation.
		if(imgArray.size() == 1 && isGifFile(imgArray.get(0).image)) {
			//load gif
			ImageLoadHelper helper = new ImageLoadHelper();
			String fileName = imgArray.get(0).image;
			//background 위에 set
			backgroundImg.setVisibility(View.VISIBLE);

			helper.loadImage(backgroundImg, fileName, true);
			if(sceneManager != null)
				sceneManager.initScene(0);

			return false;
		}
		else {
			//load
			ArrayList<String> bgImgArray = new ArrayList<String>();
			if (imgArray != null) {
				for (int i = 0; i < imgArray.size(); i++) {
					BackgroundImg bgImg = imgArray.get(i);
					// Null entries are skipped, so the indexes given to the download queue follow
					// the filtered list, not positions in imgArray.
					if (bgImg != null)
						bgImgArray.add(bgImg.image);
				}
			}
			if (sceneManager != null)
				sceneManager.initScene(bgImgArray.size());

			downloadQueue.restartDownloads(bgImgArray);

			// A lone non-gif image gets its single-scene scroll setting from its effect code: "0"
			// turns it off, and any other value turns it on.
			if (imgArray.size() == 1) {
				if (imgArray.get(0).effect.equals("0")) {
					setSingleSceneScrollAni(false);
				} else {
					setSingleSceneScrollAni(true);
				}
			}

			// With no usable paths the fallback ImageView stays shown; otherwise it is hidden so
			// the drawn scenes are visible.
			if (bgImgArray.size() == 0) {
				backgroundImg.setVisibility(View.VISIBLE);
			} else {
				backgroundImg.setVisibility(View.GONE);
			}
			return true;
		}
	}

	private boolean isGifFile(String path){
		boolean bGif = false;
		int nIndex = path.lastIndexOf(".");
		if(nIndex == -1)
			return false;
		else {
			// The comparison is case-sensitive, so "a.GIF" is not treated as a gif here, unlike
			// the lower-casing check in UploadImages.
			if (path.substring(nIndex + 1).compareTo("gif") == 0)
				bGif = true;

			return bGif;
		}
	}

	/**
	 * Routes images the same way as setBackgroundImg but takes raw path strings, with no null
	 * filtering and no effect code, so the single-scene scroll setting is left as it was.
	 */
	public void setBitmaps(ArrayList<String> bgImgArray, ImageView backgroundImg) {
		if(bgImgArray.size() == 1 && isGifFile(bgImgArray.get(0))) {
			//load gif
			ImageLoadHelper helper = new ImageLoadHelper();
			//background 위에 set
			backgroundImg.setVisibility(View.VISIBLE);
			helper.loadImage(backgroundImg, bgImgArray.get(0));
			if (sceneManager != null)
				sceneManager.initScene(0);
		}
		else {
			//load image
			backgroundImg.setVisibility(View.GONE);
			if (sceneManager != null)
				sceneManager.initScene(bgImgArray.size());
			downloadQueue.restartDownloads(bgImgArray);
			if (bgImgArray.size() == 0) {
				backgroundImg.setVisibility(View.VISIBLE);
			} else {
				backgroundImg.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);

		// Integer division happens before the float assignment, so a width of 1081 gives centerX
		// 540.0.
		centerX = width / 2;
		centerY = height / 2;

		if (sceneManager != null) {
			sceneManager.setCenter(centerX, centerY);
		}
	}

	private void createSceneManager() {
		sceneManager = new SceneManager(context);
	}

	protected void downloadBitmapComplete(int idx, Bitmap image) {
		if (sceneManager != null)
			sceneManager.setBitmap(idx, image);
	}

	public void setSingleSceneScrollAni(boolean enable) {
		if (sceneManager != null)
			sceneManager.setSingleSceneScrollAni(enable);
	}

	public void setScrollAni(boolean enable) {
		if (sceneManager != null)
			sceneManager.setScrollAni(enable);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// Calling invalidate after each draw schedules the next frame right away, keeping the
		// scenes animating for as long as the view is drawn.
		sceneManager.onDraw(canvas);

		invalidate();
	}

	class ImageDownloadQueue {
		ArrayList<BitmapDownloadTask> tasks = new ArrayList<BitmapDownloadTask>();

		/**
		 * Old tasks are only flagged, not stopped: their downloads keep running, but the flag
		 * keeps their results from reaching SceneManager. Each new task takes its position in
		 * paths as its scene index.
		 */
		public void restartDownloads(ArrayList<String> paths) {
			int cnt = tasks.size();
			for (int i = 0; i < cnt; i++) {
				BitmapDownloadTask task = tasks.get(i);
				task.cancelLoad();
			}
			tasks.clear();

			cnt = paths.size();
			for (int i = 0; i < cnt; i++) {
				BitmapDownloadTask task = new BitmapDownloadTask(paths.get(i), i);
				tasks.add(task);
				task.execute();
			}
		}

		class BitmapDownloadTask extends AsyncTask<Void, Void, Void> {
			String path;
			Bitmap bitmap = null;
			boolean cancelled = false;
			int index = 0;

			public BitmapDownloadTask(String path, int index) {
				this.path = path;
				this.index = index;
			}

			public void cancelLoad() {
				cancelled = true;
			}

			@Override
			protected Void doInBackground(Void... params) {

				// Images are fetched within 2048 by 2048 and turned by their EXIF rotation when it
				// is not zero. If the download throws, bitmap stays null and nothing is delivered;
				// if only the rotation step throws, the unrotated bitmap is kept.
				try {
					bitmap = ImageLoadHelper.downloadOnly(context, path, 2048, 2048);

					int rotation = NewBitmapUtil.getExifDegree(path);
					if (rotation != 0)
						bitmap = HttpUploadImageUtil.rotate(bitmap, rotation);
				} catch (Exception e) {

				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

				// onPostExecute runs on the UI thread; a task flagged by restartDownloads before
				// this point delivers nothing even though its bitmap was downloaded.
				if (bitmap != null && !cancelled) {
					downloadBitmapComplete(index, bitmap);
				}
				super.onPostExecute(result);
			}
		}
	}
}
