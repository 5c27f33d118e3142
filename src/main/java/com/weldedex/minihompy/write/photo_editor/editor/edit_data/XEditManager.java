/*
 * Keeps the images being edited, the selected index and the last collage path in static fields,
 * and applies edits to the selected image. Rotate, crop and replace each load or take a bitmap and
 * pass it to saveSelectBitmap. That method writes a JPEG with a timestamped name into the external
 * cache directory and points the selected item at the new file. The previous file is deleted only
 * when the item already held an edited copy, so the source images are never touched. setImageList
 * must run before any call that indexes the list.
 */
package com.weldedex.minihompy.write.photo_editor.editor.edit_data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.weldedex.minihompy.write.common.NewBitmapUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class XEditManager {
	/**
	 * Stays null until setImageList runs, and returns to null after reset.
	 */
	private static ArrayList<XImageInfo> imageList;
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.ENGLISH);
	private static String collagePath;
	/**
	 * Index into imageList used by every edit and by the select-path methods; it is not
	 * range-checked here.
	 */
	private static int selectPosition = 0;
	private static final XEditManager instance = new XEditManager();

	/**
	 * The state is static; the instance only gives callers an object to call it through.
	 */
	public static XEditManager getInstance()
	{
		return instance;
	}
	
	/**
	 * Clears the list before dropping it, which also empties any list a caller obtained from
	 * getImageList.
	 */
	public static void reset()
	{
		selectPosition = 0;
		if ( imageList != null )
			imageList.clear();
		
		imageList = null;
	}
	
	/**
	 * Stores the caller's list itself rather than a copy, and moves the selection back to the
	 * first entry.
	 */
	public static void setImageList( ArrayList<XImageInfo> list )
	{
		selectPosition = 0;
		imageList = list;
	}
		
	public static ArrayList<XImageInfo> getImageList()
	{
		return imageList;
	}

	public static int size()
	{
		return imageList == null ? 0 : imageList.size();
	}
	
	public static String getCollagePath() {
		return collagePath;
	}
	
	public static void setCollageBitmap( Context context, Bitmap bitmap ) throws RuntimeException
	{
		collagePath = saveBitmapToCache(context, bitmap,
				String.format("cy_%s.jpg", dateFormat.format(new Date(System.currentTimeMillis()))));
	}
	
	public static String getPath( int position )
	{
		// Unlike the select-path methods, this has no null guard, so the list must already be set.
		return imageList.get( position ).mItem.getPath();
	}
	
	public static String getSelectPath()
	{
		if ( imageList == null )
			return "";
		
		// Returns an empty string only when there is no list; an index past the end still reaches
		// get.
		return imageList.get( selectPosition ).mItem.getPath();
	}
	
	public static void setSelectPath( String path )
	{
		if ( imageList == null )
			return;

		imageList.get( selectPosition ).mItem.setPath( path );
	}
	
	public static void setSelectPosition( int position )
	{
		selectPosition = position;
	}
	
	public int getSelectPosition()
	{
		return selectPosition;
	}
	
	/**
	 * When maxRotation is 180 the image is flipped and quarter turns are swapped: 270 becomes 90
	 * and 90 becomes 270, while 0 and 180 pass through unchanged.
	 */
	public static void rotateBitmap( Context context, int rotation, int maxRotation ) throws RuntimeException
	{
		String srcFile = getPath( selectPosition );
		
		final int MAX_LENGTH = CommonData.MAX_LOAD_IMAGE_SIZE;
		// Loads the selected file scaled so that neither side exceeds 1000.
		Bitmap srcBitmap = NewBitmapUtil.getBitmap( context, srcFile, MAX_LENGTH, MAX_LENGTH, true );
		boolean isFlip = false;
		if ( maxRotation == 180 )
		{
			isFlip = true;
			if ( rotation == 270 )
			{
				rotation = rotation - 180;
			}
			else if ( rotation == 90 )
			{
				rotation = rotation + 180;
			}
		}
		
		Bitmap dstBitmap = NewBitmapUtil.rotate( srcBitmap, rotation, isFlip );
		// The source is recycled only when rotate returned a new bitmap; if it returned the same
		// object, recycling it here would break the save.
		if ( dstBitmap != srcBitmap )
		{
			srcBitmap.recycle();
		}

		saveSelectBitmap( context, dstBitmap );
		dstBitmap.recycle();
	}
	
	public static void cropBitmap( Context context, Rect crop ) throws RuntimeException
	{
		final int MAX_LENGTH = CommonData.MAX_LOAD_IMAGE_SIZE;
		Bitmap srcBitmap = NewBitmapUtil.getBitmap( context, getPath( selectPosition ), MAX_LENGTH, MAX_LENGTH, true);		
		Bitmap dstBitmap = NewBitmapUtil.cropBitmapAndSave(srcBitmap, crop);

		// A null crop result means the source is saved unchanged, so it must not be recycled on
		// that branch.
		if (dstBitmap != null)
		{
			srcBitmap.recycle();
		}
		else
		{
			dstBitmap = srcBitmap;
		}

		saveSelectBitmap( context, dstBitmap );
		dstBitmap.recycle();
	}
	
	public static void replaceBitmap( Context context, Bitmap bitmap ) throws RuntimeException
	{
		saveSelectBitmap( context, bitmap );
	}
	
	// 원본이 아닌(이미 수정된) 이미지라면 이전 파일을 삭제하고 새로 저장한다.
	private static void saveSelectBitmap( Context context, Bitmap bitmap ) throws RuntimeException
	{
		// An item still marked original points at the caller's file, which is kept. Only a
		// previous cache copy is deleted, and a failed delete is just logged.
		if ( imageList.get( selectPosition ).mbOriginal == false )
		{
			try {
				String deletePath = imageList.get( selectPosition ).mItem.getPath();
				File deleteFile = new File(deletePath);
				deleteFile.delete();
			} catch (Exception e) {
				Timber.w(e.getMessage());
			}

		}			

		// 이미지 캐쉬 디렉토리에 저장한다.
		String path = saveBitmapToCache(context, bitmap,
				String.format("cy_%s.jpg", dateFormat.format(new Date(System.currentTimeMillis()))));

		imageList.get( selectPosition ).mItem.setPath( path );
		// From here on, the next edit of this item deletes the file just written.
		imageList.get( selectPosition ).mbOriginal = false;
	}

	// 수정된 이미지를 캐쉬디렉토리에 저장한다.
	private static String saveBitmapToCache(Context context, Bitmap bitmap, String filename) throws RuntimeException {
		FileOutputStream fos = null;
		String cacheDir = getCacheDirPath( context );

		try {
			File cache = new File(cacheDir);
			// Creates the cache directory on first use so that FileOutputStream can open the file.
			if (cache.isDirectory() == false)
				cache.mkdirs();

			final String strFull = cacheDir + "/" + filename;
			fos = new FileOutputStream(strFull);

			// Quality 100 keeps JPEG loss to a minimum on each repeated edit.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
			fos = null;
		} catch (FileNotFoundException e) {
			throw new RuntimeException("saveBitmap error", e);
		} catch (OutOfMemoryError e) {
			throw new RuntimeException("saveBitmap error", e);
		} catch (Exception e) {
			throw new RuntimeException("saveBitmap error", e);
		} finally {
			// fos is set to null after a successful close, so this closes the stream only when an
			// exception left it open.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					Timber.w(e.getMessage());
				}
			}
		}

		// The returned path is the same string that was written, so later isWeldedexImagePath
		// checks match it.
		return cacheDir + "/" + filename;
	}

	// 이미지를 저장하는 디렉토리
	private static String getCacheDirPath( Context context )
	{
		return context.getExternalCacheDir().getPath();
	}

	public static boolean isWeldedexImagePath( Context context, String path )
	{
		// A substring test, so any path containing the cache directory path counts as an edited
		// copy.
		return path.contains( getCacheDirPath(context));
	}
}
