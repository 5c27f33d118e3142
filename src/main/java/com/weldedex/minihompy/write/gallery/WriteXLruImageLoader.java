/*
 * Puts thumbnail bitmaps into views, first from an in-memory LRU cache keyed by path, and
 * otherwise by starting a ThumbLoadTask. Every started task is recorded in a lock-guarded list.
 * The display methods for ImageView call cancel first, so an earlier pending request for the same
 * view is released and dropped before a new one starts. The overloads differ in their target view
 * and in how the task is set up: items from the "Camera" bucket also pass their media id, and
 * display_at_write adds edit rotation and a 1024x1024 size.
 */
package com.weldedex.minihompy.write.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.weldedex.minihompy.write.gallery.calendar.CalendarCellView;
import com.weldedex.minihompy.write.thum_data.ThumbImageItem;

import java.util.ArrayList;

import unnamed.ThumbLoadTask;

/**
 * 리소스를 비동기- 로드, 캐시하는 기능과 매니저
 *
 */
public class WriteXLruImageLoader {
	public static final int HTTP_URL = 0;
	public static final int STORAGE = 1;

	public Context context;
	public LruMemoryCache memoryCache;

	/**
	 * Every read and write of tasks is made while holding this lock.
	 */
	Object lock = new Object();

	/** 로드 요청된 작업 목록, 작업이 완료된 경우 제거 */
	ArrayList<ThumbLoadTask> tasks;

	/**
	 * paramInt is passed straight to LruMemoryCache when the cache is created.
	 */
	public WriteXLruImageLoader(Context paramContext, int paramInt) {
		context = paramContext;
		memoryCache = new LruMemoryCache(paramInt);
		tasks = new ArrayList<ThumbLoadTask>();
	}

	/**
	 * 이미지 로드 및 캐시
	 * 
	 * @param thumbitem
	 *            로드할 이미지 항목
	 * @param paramImageView
	 *            로드된 이미지 뷰 객체
	 */
	public void display_at_write(int paramInt, ThumbImageItem thumbitem, ImageView paramImageView, int paramInt2) {
		cancel(paramImageView);

		// Even on a cache hit this method still starts a new load, unlike the display overloads.
		Bitmap localBitmap = memoryCache.get(thumbitem.getPath());
		if (localBitmap != null) {
			paramImageView.setImageBitmap(localBitmap);
		}

		ThumbLoadTask mLoadTask = new ThumbLoadTask(this, paramImageView);

		// compareTo(...) == 0 is an exact, case-sensitive match on the bucket name.
		if (thumbitem.getBucketName().compareTo("Camera") == 0) {
			// The EXIF and edit rotations are summed and wrapped, for example 270 + 180 = 450, and
			// 450 % 360 = 90.
			mLoadTask.setMediaIdAndOrientationAndSize(thumbitem.getId(), (thumbitem.getExifOrientation() + thumbitem.getPhotoEditOrientation()) % 360, 1024, 1024);
		} else {
			mLoadTask.setOrientationAndSize((thumbitem.getExifOrientation() + thumbitem.getPhotoEditOrientation()) % 360, 1024, 1024);
		}
		synchronized (lock) {
			tasks.add(mLoadTask);
		}

		mLoadTask.execute(new String[] { thumbitem.getPath() });
	}

	// mid로 데이터 수집
	public void display(int paramInt, String paramString, final ThumbImageItem thumbitem, ImageView paramImageView, int paramInt2) {
		// Cancelling before the cache check drops any older request still pending for this
		// recycled view.
		cancel(paramImageView);
		Bitmap it = memoryCache.get(paramString);
		if (it != null) {
			paramImageView.setImageBitmap(it);
		} else {
			// The placeholder resource is shown until the task delivers the bitmap.
			paramImageView.setImageResource(paramInt2);
			ThumbLoadTask mLoadTask = new ThumbLoadTask(this, paramImageView);
			if (thumbitem.getBucketName().compareTo("Camera") == 0) {
				mLoadTask.setMediaIdAndOrientation(thumbitem.getId(), thumbitem.getExifOrientation());
			} else {
				mLoadTask.setOrientation(thumbitem.getExifOrientation());
			}
			synchronized (lock) {
				tasks.add(mLoadTask);
			}
			mLoadTask.execute(new String[] { paramString });
		}
	}


	// mid로 데이터 수집
	public void display(int paramInt, String paramString, final ThumbImageItem thumbitem, CalendarCellView paramImageView) {
		// For calendar cells no cancel runs and no placeholder is set; a cache hit sets the bitmap
		// directly.
		Bitmap it = memoryCache.get(paramString);
		if (it != null) {
			paramImageView.setBitmap(it);
		} else {
			ThumbLoadTask mLoadTask = new ThumbLoadTask(this, paramImageView);
			if (thumbitem.getBucketName().compareTo("Camera") == 0) {
				mLoadTask.setMediaIdAndOrientation(thumbitem.getId(), thumbitem.getExifOrientation());
			} else {
				mLoadTask.setOrientation(thumbitem.getExifOrientation());
			}
			synchronized (lock) {
				tasks.add(mLoadTask);
			}
			mLoadTask.execute(new String[] { paramString });
		}
	}

	/** 일반적으로 추측가능한 url, storage 경로 를 사용시년 사용 */
	public void display(int paramInt1, String paramString, ImageView paramImageView, int paramInt2) {
		cancel(paramImageView);
		Bitmap it = memoryCache.get(paramString);
		if (it != null) {
			paramImageView.setImageBitmap(it);
		} else {
			paramImageView.setImageResource(paramInt2);
			ThumbLoadTask mLoadTask = new ThumbLoadTask(this, paramImageView);
			// With a plain path and no item data, the load uses no rotation.
			mLoadTask.setOrientation(0);

			synchronized (lock) {
				tasks.add(mLoadTask);
			}

			mLoadTask.execute(new String[] { paramString });
		}
	}

	/** 이미지 로드 작업 취소 */
	public void cancel(ImageView paramImageView) {
		// Only the first task found for this view is released, cancelled and removed; the break
		// also keeps the loop from reading past the shortened list.
		synchronized (lock) {
			int size = tasks.size();
			for (int i = 0; i < size; i++) {
				if (tasks.get(i).imageView == paramImageView) {
					tasks.get(i).release();
					tasks.get(i).cancel(true);
					tasks.remove(i);
					break;
				}
			}
		}
	}

	/** 전달된 작업을 {@link #tasks}에서 제거 */
	private void detachTask(ThumbLoadTask paramImageTask) {
		removeTask(paramImageTask);
	}

	/** {@link #tasks} 에서 삭제 */
	private void removeTask(ThumbLoadTask paramLoadTask) {
		// Removal happens under the same lock that guards additions and cancel.
		synchronized (lock) {
			tasks.remove(paramLoadTask);
		}
	}
}
