/*
 * Utility methods that turn image sources into files, URIs, bitmaps and drawables. Network images
 * are cached as files under the TerminalInfo SD card path, named by getChocoUrlToFileName or by a
 * parseDomain split of the URL, and are downloaded only when the cached copy is missing or empty.
 * MediaStore content URIs are resolved to file paths, and EXIF orientation tags are turned into
 * rotation angles in degrees. Decoding goes through BitmapFactory sample sizes to keep memory
 * down. The single piece of shared state, maxBitmapSize, is set once when the class loads and
 * decides when createLargeDrawable splits an image into tiles.
 */
package com.allerio.apps.popcorn.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.LayerDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.opengl.GLES10;
import android.provider.MediaStore;
import android.view.Gravity;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.common.CommonConstants;
import com.allerio.apps.popcorn.utils.imagedisplay.BitmapInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Map;

import timber.log.Timber;

public class ImageUtil {
	static {
        // If the GL query writes nothing, the array keeps its initial 0, and the 2048 floor below
        // still gives a usable tile size.
        int value[] = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, value, 0);
        maxBitmapSize = Math.max(value[0], 2048);
    }

    /**
     * This declaration has no initializer, so it does not overwrite the value the static block
     * above has already stored.
     */
    private static int maxBitmapSize;

    static public int getMaxBitmapSize() { return maxBitmapSize; }
	
	public static String getChocoUrlToFileName(String strurl) {
		String[] str = null;
		try {
			str =  strurl.split("/");
		} catch(NullPointerException npe) {
			
		}

		if(str == null) return null;
		
		if(str.length < 3) return null;
		
		final int r1 = str.length - 3;
		final int r2 = str.length - 1; 
		String imagefn = str[r1] + "_" + str[r2];
		TerminalInfo terminalInfo = new TerminalInfo();
		String imageFileName = "";
		imageFileName = terminalInfo.getSDCardPath() + CommonConstants.SDCARD_SUB_FOLDER + java.io.File.separator + imagefn + ".choco";
		
		return imageFileName;
	}
	
	/**
	 * Returns the cache path for strurl and downloads the file only when it is needed. A cached
	 * file counts as current only if it is non-empty and its length equals the server's
	 * Content-Length. An unknown length comes back as -1, which never matches, so the file is
	 * downloaded again. Once a download has succeeded the method returns the path, and null
	 * otherwise. If any exception reaches the outer catch, the computed path is returned even when
	 * nothing was written.
	 */
	@SuppressWarnings("all")
	public static String getHttpImageSaveFilePath(final String strurl) {
		InputStream is = null;
		String imageFileName = null;
		String savedFileName = null;
		boolean sameFileFlag = true;
		try {
			imageFileName = getChocoUrlToFileName(strurl);
			if(imageFileName == null) return null;
			TerminalInfo terminalInfo = new TerminalInfo();
			terminalInfo.setSDCardUsable();
			if(!terminalInfo.isSDCardUsable()){
				return null;
			}
			
			URL url = new URL(strurl);
			URLConnection conn;
			try {
				conn = url.openConnection();
				conn.setConnectTimeout(CommonConstants.SOCKET_TIME_OUT);
				conn.connect();
			} catch(IOException ioe) {
				return null;
			}

			java.io.File file = new java.io.File(imageFileName);
			// The connection is opened before this comparison because it needs the server's
			// reported length.
			if(!file.exists() || file.length() <= 0 || file.length() != conn.getContentLength()) {
				sameFileFlag = false;
			}
			
			if(!sameFileFlag) {
				FileUtil.checkDirectory(imageFileName);
				FileUtil fu = new FileUtil();
				try {
				 	is = conn.getInputStream();
				} catch(IOException ioe) {
					is = null;
				}
				if(is == null) return null;
				// The stream is wrapped so that skip requests made while the file is written keep
				// advancing even when the network stream's own skip returns 0.
				if(fu.makeTargetFile(new FullySkippingInputStream(is), imageFileName)){
					savedFileName = imageFileName;
				}
			} else {
				return imageFileName;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return imageFileName;
		}

		// is cannot be null here, because both the matching-cache branch and the null-stream
		// branch have already returned.
		try { is.close(); } catch(Exception e) { e.printStackTrace(); }
		
		return savedFileName;
	}

	/**
	 * Follows the same check-then-download steps as getHttpImageSaveFilePath, but returns a File.
	 * cachefile is assigned before the download, so a failed makeTargetFile clears it to null. An
	 * exception caught by the outer handler returns whatever cachefile held at that moment.
	 */
	@SuppressWarnings("all")
	public static File getHttpImageSaveFile(final String strurl) {
		InputStream is = null;
		File cachefile = null;
		String imageFileName = null;
		boolean sameFileFlag = true;
		try {
			imageFileName = getChocoUrlToFileName(strurl);
			if(imageFileName == null) return null;
			TerminalInfo terminalInfo = new TerminalInfo();
			terminalInfo.setSDCardUsable();
			if(!terminalInfo.isSDCardUsable()){
				return null;
			}

			URL url = new URL(strurl);
			URLConnection conn;
			try {
				conn = url.openConnection();
				conn.setConnectTimeout(CommonConstants.SOCKET_TIME_OUT);
				conn.connect();
			} catch(IOException ioe) {
				return null;
			}

			java.io.File file = cachefile = new java.io.File(imageFileName);
			if(!file.exists() || file.length() <= 0 || file.length() != conn.getContentLength()) {
				sameFileFlag = false;
			}

			if(!sameFileFlag) {
				FileUtil.checkDirectory(imageFileName);
				FileUtil fu = new FileUtil();
				try {
					is = conn.getInputStream();
				} catch(IOException ioe) {
					is = null;
				}
				if(is == null) return null;
				if(!fu.makeTargetFile(new FullySkippingInputStream(is), imageFileName)){
					cachefile = null;
				}
			} else {
				return file;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return cachefile;
		}

		try { is.close(); } catch(Exception e) { e.printStackTrace(); }

		return cachefile;
	}
	
	/**
	 * A stream wrapper whose skip loops until the requested count has been consumed or the stream
	 * ends, instead of stopping at the first short skip.
	 */
	static class FullySkippingInputStream extends FilterInputStream {
		public FullySkippingInputStream(InputStream in) {
			super(in);
		}

		// Falls back to read() when the underlying skip makes no progress
		@Override
		public long skip(long bytes) throws IOException {
			// Example: skip(10) with an inner skip that returns 4 and then 0. After the 4, one
			// byte is consumed by read(), which leaves 5 to go. At end of stream the loop stops
			// early and returns the smaller count actually skipped.
			long remaining = bytes;
			while (remaining > 0) {
				long skipped = in.skip(remaining);
				if (skipped == 0) {
					if (read() < 0) { // EOF
						break;
					} else {
						skipped = 1;
					}
				}
				remaining -= skipped;
			}
			return bytes - remaining;
		}
	}
	
	/**
	 * Looks up the DATA column for contentUri and wraps its value in a File. The result is null
	 * when the query returns no cursor, has no rows, or throws while the column is read. The
	 * cursor is closed on each of these paths.
	 */
	public static File getVideoFileInternal(Context context, Uri contentUri) {

	    String[] proj = { MediaStore.Images.Media.DATA };
	    Cursor cursor = context.getContentResolver().query(contentUri, proj,null, null,null);
	    File file = null;

	    if(cursor == null) {
	        return null;
	    }
	    try {
	        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	        if(cursor.moveToFirst()){
	            file =  new File(cursor.getString(column_index));
	        }
	        cursor.close();
	    }
	    catch(Exception e){
	        if(cursor != null && !cursor.isClosed()){
	            cursor.close();
	        }
	    }
	    finally {
	        if(cursor != null && !cursor.isClosed()){
	            cursor.close();
	        }
	    }
	    return file;
	}
	
	/**
	 * Same lookup as getVideoFileInternal: it returns a File built from the first row's DATA
	 * value, or null when there is no cursor, no row or an error.
	 */
	public static File getImageFileInternal(Context context, Uri contentUri) {

	    String[] proj = { MediaStore.Images.Media.DATA };
	    Cursor cursor = context.getContentResolver().query(contentUri, proj,null, null,null);
	    File file = null;

	    if(cursor == null) {
	        return null;
	    }
	    try {
	        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	        if(cursor.moveToFirst()){
	            file =  new File(cursor.getString(column_index));
	        }
	        cursor.close();
	    }
	    catch(Exception e){
	    	if(cursor != null && !cursor.isClosed())
	    		cursor.close();
	    }
	    finally {
	    	if(cursor != null && !cursor.isClosed())
	    		cursor.close();
	    }
	    return file;
	}
	
	/**
	 * Thin public entry points that delegate to the matching *Internal lookup.
	 */
	public static File getImageFile(Context context, Uri contentUri){

		return (File)getImageFileInternal(context, contentUri);
	}
	public static File getVideoFile(Context context, Uri contentUri){

		return (File)getVideoFileInternal(context, contentUri);
	}

    /**
     * Decodes the cached ".choco" file when it exists and is non-empty. Otherwise it decodes
     * straight from the network stream without writing a cache file. Any failure, including a name
     * that getChocoUrlToFileName cannot build, returns null.
     */
    @SuppressWarnings("rawtypes")
	public static Bitmap getHttpImageBitmap(String url) {
		Bitmap bitmap = null;
		try { 
			String chocoFileName = getChocoUrlToFileName(url);
			if(chocoFileName == null) return null;
			java.io.File file = new java.io.File(chocoFileName);
			if(file.exists() && file.length() > 0){
				InputStream inputStream = new FileInputStream(file);
				try{
					bitmap = BitmapFactory.decodeStream(inputStream);
				}catch(Exception e){
					e.getStackTrace();
				}
				inputStream.close();
			} else {
				URLConnection conn = new URL(url).openConnection(); 
				conn.connect(); 
				InputStream is = null;
				try {
				 	is = conn.getInputStream();  
				} catch(IOException ioe) {
					is = null;
				}
				if(is == null) return null;
				bitmap = BitmapFactory.decodeStream(is); 
			     
				is.close(); 
			}
		} catch (Exception e) {
			e.printStackTrace(); 
		} 
		return bitmap; 
			
	}
	
	/**
	 * key does not affect the result. The cache file path is the parseDomain subUrl appended under
	 * a fixed images directory. When the SD card is usable, a missing file is downloaded first and
	 * then read back from disk. When it is not usable, the drawable is built straight from the
	 * network stream. Any exception gives null.
	 */
	public static Drawable getImageDrawable(String key, String url) { 

		Drawable d = null;
		String domain;
		String subUrl;
		try { 
			FileUtil fut = new FileUtil();
			Map<String, Object> domain_subs = parseDomain(url);
			domain = (String)domain_subs.get("domain");
			subUrl = (String)domain_subs.get("subUrl");
			/**********************************/
			/***** setting ImageStoragePath *****/
			/**********************************/
			TerminalInfo terminalInfo = new TerminalInfo();
			String imageDir = terminalInfo.getSDCardPath()+"/aaaaaa"+java.io.File.separator+".images";
			String imageFileName = "";
			imageFileName = imageDir+java.io.File.separator+subUrl;
			System.out.println("Image File Name : " + imageFileName);
			InputStream iStream ;
			TerminalInfo ti = new TerminalInfo();
			ti.setSDCardUsable();
			if(ti.isSDCardUsable()){
				// Rejects a subUrl that would resolve outside imageDir, for example one containing
				// "../" segments.
				if(!isInsideFolder(imageDir, imageFileName)) return null;
				java.io.File file = new java.io.File(imageFileName);
				if(file.exists() && file.length() > 0) {
					iStream = new FileInputStream(file);
				} else {
					// The remote URL is rebuilt from the two parseDomain parts, with the separator
					// restoring the "/" that split removed.
					HttpURLConnection conn = (HttpURLConnection)new URL(domain + java.io.File.separator + subUrl).openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream is = conn.getInputStream();
					
					FileUtil.checkDirectory(imageFileName);
					fut.makeTargetFile(is,imageFileName);
					try{
						is.close();
					}catch(Exception ignored){}
				
					iStream = new FileInputStream(file);
				}
			} else {
				HttpURLConnection conn = (HttpURLConnection)new URL(domain + java.io.File.separator + subUrl).openConnection();
				conn.setDoInput(true);
				conn.connect();
				iStream  = conn.getInputStream();
			}
			// If the stream cannot be decoded, createFromStream returns null rather than throwing,
			// so d is null in that case too.
			d = DrawableContainer.createFromStream(iStream, null);
			iStream.close();
		} catch(Exception e) {
			d = null;
		}
		
		return d; 
	}
	
	

	/*******************************/
	/*** image cache save exists ***/
	/*******************************/
	@SuppressWarnings("all")
	public static Uri getImageUri(String key, String url){

		// Returns a file Uri for the cached copy and downloads it first if it is missing or empty.
		// When the SD card is not usable, it returns the remote URL parsed as a Uri. Exceptions,
		// including parseDomain failures, give null.
		Uri UrlImage = null; 
		String subUrl;
		HttpURLConnection conn;
		String domain;
		try {
			
			FileUtil fut = new FileUtil();
			Map<String, Object> domain_subs = parseDomain(url);
			domain = (String)domain_subs.get("domain");
			subUrl = (String)domain_subs.get("subUrl");
				
			String imageDir = new TerminalInfo().getSDCardPath()+CommonConstants.SDCARD_SUB_FOLDER+java.io.File.separator+".images";
			String imageFileName = "";
			imageFileName = imageDir+java.io.File.separator+subUrl;
			TerminalInfo terminalinfo = new TerminalInfo();
			terminalinfo.setSDCardUsable();
			if(terminalinfo.isSDCardUsable()){
				if(!isInsideFolder(imageDir, imageFileName)) return null;
				java.io.File file = new java.io.File(imageFileName);
				if(file.exists() && file.length() > 0){
					UrlImage = Uri.fromFile(new java.io.File(imageFileName));
				}else {
					conn = (HttpURLConnection)new URL(domain + java.io.File.separator + subUrl).openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream is = conn.getInputStream();
					
					FileUtil.checkDirectory(imageFileName);
					fut.makeTargetFile(is,imageFileName);
					try{
						is.close();
					}catch(Exception ignored){}
					UrlImage = Uri.fromFile(new java.io.File(imageFileName));
				}
			} else {
				UrlImage = Uri.parse(domain+java.io.File.separator+subUrl);
			}
		} catch(Exception e) {
			e.printStackTrace();
			UrlImage = null;
		}
		
		return UrlImage; 
	}
	

	/**
	 * The Uri is resolved through getPath and then decoded with the same sample-size steps as the
	 * String overload. A path of null makes both decodeFile calls return null.
	 */
	public Bitmap getThumbBitmap(Context context, Uri imageUri) {
		
		String path = getPath(context, imageUri);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inJustDecodeBounds = true; // 이미지의 가로,세로 사이즈만 가져옵니다.
		BitmapFactory.decodeFile(path, options);

		// Only the bounds are decoded here, so outWidth and outHeight give the image size used
		// for the sample size.
		float sampleSize = 0.0f;
		int dw = options.outWidth / 100;
		int dh = options.outHeight / 100;
		sampleSize = (dw > dh) ? dw : dh;
		
		// Example: a 1600x1200 image gives dw=16 and dh=12, so sampleSize=16 and the decoder uses
		// 8. A 450x300 image gives 4. A 150x80 image gives 1 and is decoded at full size.
		if (sampleSize >= 8)
			options.inSampleSize = 8;
		else if (sampleSize >= 6)
			options.inSampleSize = 6;
		else if (sampleSize >= 4)
			options.inSampleSize = 4;
		else if (sampleSize >= 2)
			options.inSampleSize = 2;
		else
			options.inSampleSize = 1;
		
		options.inJustDecodeBounds = false;
		Bitmap pictureBitmap = BitmapFactory.decodeFile(path, options);
		
		return pictureBitmap;
		
	}

	/**
	 * Decodes path in two passes. The first pass reads only the bounds, and the second pass
	 * decodes with a sample size taken from the larger dimension counted in hundreds of pixels.
	 * RGB_565 halves the bytes per pixel compared with ARGB_8888.
	 */
	public Bitmap getThumbBitmap(Context context, String path) {
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inJustDecodeBounds = true; // 이미지의 가로,세로 사이즈만 가져옵니다.
		BitmapFactory.decodeFile(path, options);

		float sampleSize = 0.0f;
		int dw = options.outWidth / 100;
		int dh = options.outHeight / 100;
		sampleSize = (dw > dh) ? dw : dh;
		
		if (sampleSize >= 8)
			options.inSampleSize = 8;
		else if (sampleSize >= 6)
			options.inSampleSize = 6;
		else if (sampleSize >= 4)
			options.inSampleSize = 4;
		else if (sampleSize >= 2)
			options.inSampleSize = 2;
		else
			options.inSampleSize = 1;
		
		options.inJustDecodeBounds = false;
		Bitmap pictureBitmap = BitmapFactory.decodeFile(path, options);
		
		return pictureBitmap;
		
	}
	
	/**
	 * For a "file" URI the path comes straight from the URI. Any other scheme goes through a
	 * MediaStore DATA query, which returns null when there is no cursor or no row.
	 */
	@SuppressWarnings("deprecation")
	public String getPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme()))
			return uri.getPath();

		String selectedPath;
		String[] OrientationColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri,
				OrientationColumn, null, null, null);
		if (cursor != null) {
			int column1_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			selectedPath = cursor.moveToFirst() ? cursor.getString(column1_index) : null;

			cursor.close();
			return selectedPath;
		}
		return null;
	}
	
	/**
	 * Any failure gives 0, including a null path from getRealPathFromURI or an unreadable file. A
	 * missing tag reads as -1, and like every tag value other than the three rotations, it falls
	 * through to 0.
	 */
	public static int getDegreeForUrl(Activity activity, Uri url) {
		int rotation = 0;
		try{
			String filePath = getRealPathFromURI(activity, url);
		    ExifInterface exif = new ExifInterface(filePath);
		    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
		    switch (orientation) {
		        case ExifInterface.ORIENTATION_ROTATE_90:
		    		rotation = 90;
		            break;
		        case ExifInterface.ORIENTATION_ROTATE_180:
		    		rotation = 180;
		            break;
		        case ExifInterface.ORIENTATION_ROTATE_270:
		    		rotation = 270;
		            break;
		    }
		}catch(Exception e){
			
		}
	    return rotation;
	}
	

	/**
	 * Returns the rotation in degrees given by the image's EXIF orientation.
	 */
	public static int getDegreeForPath(String imagePath) {
	    int degree = 0;
	    try {
	        ExifInterface exif = new ExifInterface(imagePath);
	        // A missing tag defaults to 1, which matches none of the rotation cases, so the result
	        // is 0.
	        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)) {
	            case ExifInterface.ORIENTATION_ROTATE_90:
	                degree = 90;
	                break;
	            case ExifInterface.ORIENTATION_ROTATE_180:
	                degree = 180;
	                break;
	            case ExifInterface.ORIENTATION_ROTATE_270:
	                degree = 270;
	                break;
	        }
	    } catch (IOException e) {
	    	
	    }
	 
	    return degree;
	}
	 
	/*
	  android.net.Uri 형식으로 넘어온 이미지의 절대 경로를 가져오는 메소드
	 */
	public static String getRealPathFromURI(Activity activity, Uri uri) {
	    // managedQuery ties the cursor to the activity. The path is null when the query returns no
	    // rows.
	    String[] proj = { MediaStore.Images.Media.DATA };
	    Cursor cursor = activity.managedQuery(uri, proj, null, null, null);
	    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    String path = cursor.moveToFirst() ? cursor.getString(column_index) : null;
	    cursor.close();
	    return path;
	}

	
	/**
	 * Both paths are made canonical so that ".." segments and links are resolved before the prefix
	 * test. Appending the separator keeps a sibling such as "/x/images2/a" from matching the base
	 * "/x/images".
	 */
	private static boolean isInsideFolder(String baseDir, String filePath) throws IOException {
		String base = new File(baseDir).getCanonicalPath();
		String target = new File(filePath).getCanonicalPath();
		return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	@SuppressWarnings("static-access")
	protected static Map<String, Object> parseDomain(String url) {

		Map<String, Object> map = new Hashtable<String, Object>();
		String[] strs = null; 
		String domain = "",
			 subs = "";
		strs = url.split("/");
		for (int i = 0; i < strs.length; i++) {
			if (i < 3) 	domain += strs[i] + "/";
			else 		subs += strs[i] + "/";
		}

		// Each loop pass appends a trailing "/", so one character is cut from each part. With
		// three or fewer segments, subs stays empty and substring(0, -1) throws
		// StringIndexOutOfBoundsException, which callers' catch blocks turn into null.
		domain = domain.substring(0, domain.length() - 1);
		subs = subs.substring(0, subs.length() - 1);
		map.put("domain", domain);
		map.put("subUrl", subs);
		
		return map;
		
	}
	 

	/**
	 * Draws the drawable at its intrinsic size onto a new ARGB_8888 bitmap. A drawable without an
	 * intrinsic size reports -1, and createBitmap throws on that value.
	 */
	public static Bitmap getBitmapFromDrawable(Drawable d) {
		
		if(d == null) return null;
		int w = d.getIntrinsicWidth();
		int h = d.getIntrinsicHeight();
		Bitmap bitmap = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		d.setBounds(0,0,w,h);
		d.draw(canvas);
		return bitmap;
	}

	/**
	 * Fetches and decodes url on every call, with no cache. defaultDrawable is returned whenever
	 * decoding yields no bitmap or any exception is thrown, including the MalformedURLException
	 * from a null url.
	 */
	public static Drawable getImageDrawable(String url, Drawable defaultDrawable) {

		Bitmap bitmap = null;
		try {
			 
			if(url != "" || url.length() > 0){ 
	            URLConnection conn = new URL(url).openConnection(); 
	            conn.connect(); 
				InputStream bis = conn.getInputStream();  
				BufferedInputStream bfis = new BufferedInputStream(bis); 
				bitmap = BitmapFactory.decodeStream(bfis); 
			     
				bfis.close(); 
				bis.close(); 
			} 
		} catch (Exception e) {
			e.printStackTrace(); 
		} 
		
		return bitmap == null ? defaultDrawable : new BitmapDrawable(bitmap);
	}	
	
	/**
	 * Uses the same ".choco" naming as getChocoUrlToFileName, built here without the length check.
	 * A URL with fewer than three segments throws ArrayIndexOutOfBoundsException, which is caught,
	 * and the method returns null. A downloaded file is decoded from disk only after
	 * makeTargetFile reports success.
	 */
	public static Bitmap getLocalImageBitmap(String strurl) {
		Bitmap bitmap = null;
		String[] str = null;
		try { 
			str =  strurl.split("/");
		} catch(Exception e) {
			
		}
		
		if(str == null) return null;
		
		try {

			String imagefn = str[str.length - 3] + "_" + str[str.length - 1];
			TerminalInfo terminalInfo = new TerminalInfo();
			String imageFileName = "";
			imageFileName = terminalInfo.getSDCardPath() + CommonConstants.SDCARD_SUB_FOLDER + java.io.File.separator + imagefn + ".choco";
			TerminalInfo Iterminfo = new TerminalInfo();
			Iterminfo.setSDCardUsable();
			if(Iterminfo.isSDCardUsable()){
				java.io.File file = new java.io.File(imageFileName);
				if(file.exists() && file.length() > 0){
					InputStream inputStream = new FileInputStream(file);
					try{
						bitmap = BitmapFactory.decodeStream(inputStream);
					}catch(Exception e){
						e.getStackTrace();
					}
					inputStream.close();
				} else {
					FileUtil.checkDirectory(imageFileName);
					InputStream is = null;
					FileUtil fu = new FileUtil();
					URLConnection conn = new URL(strurl).openConnection(); 
					conn.connect();
					try {
						is = conn.getInputStream(); 
					} catch(IOException ioe) {
						is = null;
					}
					if(is == null) return null; 
					if(fu.makeTargetFile(is, imageFileName)){
						InputStream inputStream = new FileInputStream(file);
						bitmap = BitmapFactory.decodeStream(inputStream);
						inputStream.close();
					} 
					is.close();
				}
			} else {
				// Without a usable SD card, this falls back to getHttpImageBitmap, which still
				// reads an existing cache file before it tries the network.
				bitmap = getHttpImageBitmap(strurl);
			}
		} catch (Exception e) {
			e.printStackTrace(); 
		}

		return bitmap;
	} 

	
	/**
	 * Removes only ".choco" files that sit directly in the cache folder. Subfolders and their
	 * contents, such as the ".images" directory used by getImageUri, are left in place.
	 */
	public static void  deleteImageFile() {
		TerminalInfo terminalInfo = new TerminalInfo();
		String imagePath ="";
		imagePath = terminalInfo.getSDCardPath() +  CommonConstants.SDCARD_SUB_FOLDER;
		java.io.File file = new java.io.File(imagePath);
		if(file.exists() && file.isDirectory()) {
			java.io.File files[] = file.listFiles();
			for (java.io.File tmpfile : files) {
				if(tmpfile.exists() && tmpfile.isFile() && tmpfile.getName().endsWith(".choco")) {
					tmpfile.delete();
				}
			}
			
		}
	}
	
	/**
	 * Scales to exactly width x height and then rotates by angle degrees about the origin.
	 * Example: 200x100 resized to 100x100 scales by 0.5 and 1.0.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height, int angle) {
	    
		int bitmapWidth = bitmap.getWidth();
	    int bitmapHeight = bitmap.getHeight();
	    
	    float scaleWidth = 0;
	    float scaleHeight = 0;
	    
	    scaleWidth = (float)width / bitmapWidth;
	    scaleHeight = (float)height / bitmapHeight;
	    
	    Matrix matrix = new Matrix();
	    matrix.postScale(scaleWidth, scaleHeight);
	    matrix.postRotate(angle);

	    // createBitmap sizes its output from the transformed bounds, so a 90-degree angle yields a
	    // result with width and height swapped.
	    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
	
	/**
	 * Writes bitmap as a quality-100 JPEG to photoPath and creates parent directories first. The
	 * result is true when the write succeeds, or when an existing non-empty file is kept because
	 * overwrite is false.
	 */
	public static boolean saveBitmapToJPG(Bitmap bitmap, String photoPath, boolean overwrite) {
		
		boolean ret = true;

		FileUtil.checkDirectory(photoPath);
		File file = new File(photoPath);
		if(!overwrite && file.exists() && file.length() > 0) return true;

		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file);
		} catch(FileNotFoundException fnfe) {
			fnfe.printStackTrace();
			ret = false;
		}

		// If the output stream could not be opened, fOut is null, compress throws
		// NullPointerException, and the method reports false.
		try {
		    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		} catch(NullPointerException npe) {
			npe.printStackTrace();
			ret = false;
		}
		try {
		    if(fOut != null) fOut.close();
		} catch(IOException ioe) {
			ioe.printStackTrace();
		}
		return ret;
	}
	/**
	 * Downloads and decodes one image with both connect and read timeouts set. It returns null on
	 * any failure; a malformed URL leaves url null, and the resulting NullPointerException is
	 * caught by the outer handler. The connection is always disconnected when the method finishes.
	 */
	public static Bitmap getBitmapToUrl(String strurl) {
		Bitmap bitmap = null;
		URL url = null;
		try {
			url = new URL(strurl);
		} catch(MalformedURLException e) {
			e.printStackTrace();
			url = null;
		}
		HttpURLConnection con = null;
		try {
			try {
				con = (HttpURLConnection)url.openConnection();
			} catch(IOException ioe) {
			}
			con.setConnectTimeout(CommonConstants.SOCKET_TIME_OUT);
			con.setReadTimeout(CommonConstants.SOCKET_TIME_OUT);
			BufferedInputStream bis = null;
			try {
				bis = new BufferedInputStream(con.getInputStream());
		        bitmap = BitmapFactory.decodeStream(bis);
		    } catch (IOException e) {
		         e.printStackTrace();
		    } finally { 
				try {
					bis.close();
				} catch(IOException ioe) {
					ioe.printStackTrace();
				}
		    }

		} catch(Exception e) {
			e.printStackTrace();
		} finally{
			if(con != null) con.disconnect();
		} 
		return bitmap;
	}
	/**
	 * Reads only the image header and returns "width,height,mime", for example
	 * "640,480,image/jpeg". If the header cannot be decoded, BitmapFactory leaves outWidth and
	 * outHeight at -1 and outMimeType at null, which gives "-1,-1,null". A connection or URL
	 * failure returns null instead.
	 */
	public static String getBitmapInfoToUrl(String strurl) {
		String info = null;
		URL url = null;
		try {
			url = new URL(strurl);
		} catch(MalformedURLException e) {
			e.printStackTrace();
			url = null;
		}
		HttpURLConnection con = null;
		try {
			try {
				con = (HttpURLConnection)url.openConnection();
			} catch(IOException ioe) {
			}
			con.setConnectTimeout(CommonConstants.SOCKET_TIME_OUT);
			con.setReadTimeout(CommonConstants.SOCKET_TIME_OUT);
			BufferedInputStream bis = null;
			try {
				bis = new BufferedInputStream(con.getInputStream());
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(bis, null, options);
				info = options.outWidth + ",";
				info += options.outHeight + ",";
				info += options.outMimeType;
		    } catch (IOException e) {
		         e.printStackTrace(); 
		    } finally { 
				try {
					bis.close();
				} catch(IOException ioe) {
					ioe.printStackTrace();
				}
		    }

		} catch(Exception e) {
			e.printStackTrace();
		} finally{
			if(con != null) con.disconnect();
		} 
		return info;
	}

	//회전이 값이 있으면 회전시켜 bitmap을 복사하여 반환합니다. 회전이 없고, bitmap을 파라미터를 전달한 경우에는 이 bitmap을 반환합니다.
	public static Bitmap getRotateBitmap(String pathName, Bitmap bitmap) {
		Bitmap bitmapCopy = null;
		// The angle comes from the EXIF tag of pathName, so bitmap must have been decoded from
		// that same file. A degree of 0 returns the argument unchanged.
		int degree = ImageUtil.getDegreeForPath(pathName);
		if(degree > 0) {
			Bitmap bitmapRotate = null; 
			Matrix matrix = new Matrix();
			// The rotation is about the bitmap's center, and createBitmap then sizes the result to
			// the rotated bounds.
			matrix.setRotate(degree, (float)bitmap.getWidth() / 2, (float)bitmap.getHeight() / 2);
			bitmapRotate = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	       	bitmapCopy = Bitmap.createBitmap(bitmapRotate); 
			if(bitmapCopy != null && !bitmapRotate.isRecycled()) bitmapRotate.recycle();
		} else {
			bitmapCopy = bitmap;
		}
		return bitmapCopy;
	}

	/**
	 * When the source has an EXIF rotation, it is decoded (halved if it is over twice the limits),
	 * rotated and saved as JPEG with overwrite on. Without a rotation, the file is copied byte for
	 * byte. The result is true only if the save or the copy succeeds.
	 */
	public static boolean saveFileRotateJPG(String pathNameFrom, String pathNameTo, int limitWidth, int limitHeight) {
        boolean saveOk = false;
		int degree = ImageUtil.getDegreeForPath(pathNameFrom);
		if(degree > 0) {
			Bitmap bitmapLarge = ImageUtil.getLimitedBitmap(pathNameFrom, limitWidth, limitHeight);
			if(bitmapLarge != null) {
				Bitmap bitmapRotate = null;
				Matrix matrix = new Matrix();
				matrix.setRotate(degree, (float)bitmapLarge.getWidth()/2, (float)bitmapLarge.getHeight()/2);
				bitmapRotate = Bitmap.createBitmap(bitmapLarge, 0, 0, bitmapLarge.getWidth(), bitmapLarge.getHeight(), matrix, true);
				if(bitmapRotate != null) {
					if(ImageUtil.saveBitmapToJPG(bitmapRotate, pathNameTo, true))
						saveOk =  true;
					if(bitmapRotate != null && !bitmapRotate.isRecycled()) bitmapRotate.recycle();
				}
			}
		} else {
        	if(FileUtil.copyFile(pathNameFrom, pathNameTo))
        		saveOk = true;
		}
		return saveOk;
	}

	/**
	 * Decodes filepath so that it roughly fits limitWidth x limitHeight. If either limit is 0 or
	 * negative, if the image already fits, or if the sampled decode fails, the image is decoded at
	 * full size. A missing file returns null.
	 */
	public static Bitmap getLargeBitmap(String filepath, int limitWidth, int limitHeight) {
		Bitmap bitmap = null;
		java.io.File imageFile = new java.io.File(filepath);
		if(!imageFile.exists()) return null;
		
		if(limitWidth > 0 && limitHeight > 0) { 
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filepath, options);
	
			// Here basis is how many times the image exceeds its tighter limit; when it is above 1
			// its whole part is used as the sample size.
			if((options.outWidth > limitWidth) || (options.outHeight > limitHeight)) {
				float x_ratio = (float)options.outWidth / (float)limitWidth;
				float y_ratio = (float)options.outHeight / (float)limitHeight;
				
				// Example: 4000x3000 against 1000x1000 gives ratios 4 and 3, so inSampleSize is 4
				// and the result is about 1000x750. For 1500x900, basis is 1.5 and the cast gives
				// 1, which is a full-size decode.
				float basis = (x_ratio >= y_ratio) ? x_ratio : y_ratio;
				
				if(basis > 1) {
					options = new BitmapFactory.Options();
					options.inJustDecodeBounds = false;
					options.inSampleSize = (int)basis;
					bitmap = BitmapFactory.decodeFile(filepath, options);
				}
			}
		}
		
		if(bitmap == null) bitmap = BitmapFactory.decodeFile(filepath);
		
		return bitmap;
	}
	
	/**
	 * A coarser limiter than getLargeBitmap: it halves the resolution once, or not at all.
	 * Example: 2500x1000 against 1000x1000 exceeds 2000 in width, so it decodes at 1250x500. A
	 * missing file returns null.
	 */
	public static Bitmap getLimitedBitmap(String imagePath, int limitWidth, int limitHeight) {
		if(!new java.io.File(imagePath).exists()) return null;

        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        if(options.outWidth > (limitWidth * 2) || options.outHeight > (limitHeight * 2)) {
            options = new BitmapFactory.Options();
            options.inSampleSize = 2;

            bitmap = BitmapFactory.decodeFile(imagePath, options);
        } else {
            bitmap = BitmapFactory.decodeFile(imagePath);
        }
        return bitmap;
	}

    /**
     * Same as the orientation overload with orientation 0, which draws the image unrotated.
     */
    @SuppressWarnings("deprecation")
	public static Drawable createLargeDrawable(File file) throws IOException {
        return createLargeDrawable(file, 0);
    }

    /**
     * Creates a new large drawable for the given file.  This large drawable
     * may be a BitmapDrawable or a LayerDrawable if the image does not fit
     * the constraints of the graphics sub-system.
     */
    public static Drawable createLargeDrawable(File file, int orientation) throws IOException {
        InputStream ins = null;
        try {
            ins = new FileInputStream(file);
            // All regions are decoded before the inner call returns, so closing the stream
            // afterwards leaves the drawable intact.
            return createLargeDrawable(ins, orientation);
        } finally {
            if (ins != null) ins.close();
        }
    }

    /**
     * An image within maxBitmapSize in both dimensions becomes one BitmapDrawable, rotated by a
     * matrix. A larger image becomes a LayerDrawable of tiles, each at most maxBitmapSize square,
     * and it is rotated at draw time. The orientation argument uses ExifInterface orientation
     * constants.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("RtlHardcoded")
    public static Drawable createLargeDrawable(InputStream is, final int orientation) throws IOException {
        // creates the decoder
        BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(is, true);

        // RGB_565 with dithering keeps each decoded tile at two bytes per pixel.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = true;
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        final int width = decoder.getWidth();
        final int height = decoder.getHeight();

        try {
            // creates a simple drawable in case the image is within maxBitmapSize
            if (decoder.getWidth() <= maxBitmapSize &&
                    decoder.getHeight() <= maxBitmapSize) {
                // do not need to tile the image
                Bitmap bitmap = decoder.decodeRegion(
                        new Rect(0, 0, decoder.getWidth(), decoder.getHeight()), options);
                // Only the three rotation constants produce an angle. Any other value leaves the
                // single bitmap as decoded.
                int degree = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                        : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                        : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
                if (degree > 0 && bitmap != null) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(degree);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                return new BitmapDrawable(ChocoApplication.getInstance().getBaseContext().getResources(), bitmap);
            }

            // Example: with maxBitmapSize 4096, a 10000x5000 image gives 2 rows and 3 columns. The
            // last column spans 8192 to 10000 and the last row spans 4096 to 5000.
            int rows = (int) Math.ceil((float) decoder.getHeight() / maxBitmapSize);
            int cols = (int) Math.ceil((float) decoder.getWidth() / maxBitmapSize);

            int dIndex = 0;

            // one tile per maxBitmapSize block, in row-major order
            BitmapDrawable[] drawables = new BitmapDrawable[rows * cols];

            for (int y = 0; y < rows; y++) {
                int top = y * maxBitmapSize;
                // Edge tiles end at the true image size, so they can be narrower or shorter than
                // maxBitmapSize.
                int bottom = (y == rows - 1 ? decoder.getHeight() : top + maxBitmapSize);

                for (int x = 0; x < cols; x++) {
                    int left = x * maxBitmapSize;
                    int right = (x == cols - 1 ? decoder.getWidth() : left + maxBitmapSize);

                    Bitmap bitmap = decoder.decodeRegion(new Rect(left, top, right, bottom), options);

                    BitmapDrawable drawable = new BitmapDrawable(
                            ChocoApplication.getInstance().getBaseContext().getResources(), bitmap);

                    // LEFT|TOP gravity draws each tile at its own size from the top-left of its
                    // inset bounds, so the tiles are not stretched to fill the layer.
                    drawable.setGravity(Gravity.LEFT | Gravity.TOP);
                    drawables[dIndex++] = drawable;
                }
            }

            int rotation = 0;

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                case ExifInterface.ORIENTATION_UNDEFINED:
                default:
                    break;
            }

            final int rotAngle = rotation;
            // The rotation pivot is the full image's center, taken from the decoder before it was
            // recycled, so all tiles turn together.
            LayerDrawable drawable = new LayerDrawable(drawables) {
                @Override
                public void draw(Canvas canvas) {
                    // Any positive orientation goes through save/rotate/restore, and a mapped
                    // angle of 0 leaves the drawing unchanged.
                    if (orientation > 0) {
                        canvas.save();
                        canvas.rotate(rotAngle, width / 2, height / 2);
                        super.draw(canvas);
                        canvas.restore();
                    } else {
                        super.draw(canvas);
                    }

                }
            };

            for (int y = 0; y < rows; y++) {
                for (int x = 0; x < cols; x++) {
                    // The layer index y*cols+x matches the row-major order in which drawables was
                    // filled. Each layer is shifted to its tile's pixel offset, with no right or
                    // bottom inset.
                    drawable.setLayerInset(y * cols + x, x * maxBitmapSize, y * maxBitmapSize, 0, 0);
                }

            }

            return drawable;
        } finally {
            // Runs on both return paths, after every region has been decoded.
            decoder.recycle();
        }
    }
	
	/**
	 * Fetches the MINI_KIND thumbnail for the last row that the external-images query returns. No
	 * sort order is given, so the row follows the provider's order. Errors are logged and give
	 * null.
	 */
	public static Bitmap getRecentPhotoThumbnail(Context context) {
		Bitmap origBitmap = null;
		Cursor cursor = null;
		String[] projections = {
				MediaStore.MediaColumns._ID,
				MediaStore.MediaColumns.SIZE,
				MediaStore.MediaColumns._ID,
				MediaStore.MediaColumns.DATA,
				MediaStore.Images.Media.ORIENTATION
		};
		try {
			cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projections, null, null, null);
			if(cursor != null) {
				if(cursor.getCount() > 0 && cursor.moveToLast()) {

					int fsiz = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
					int imagePathKey = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
					int imgageAuth = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
					int fori = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);

					BitmapFactory.Options options = new BitmapFactory.Options();

					// A source file over 200000 bytes is sampled at half resolution.
					if (cursor.getLong(fsiz) > 200000) {
						options.inSampleSize = 2;
					}

					origBitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), cursor.getLong(imagePathKey), MediaStore.Images.Thumbnails.MINI_KIND, options);
					// The thumbnail is passed on together with the row's stored ORIENTATION value.
					origBitmap = BitmapUtil.GetRotatedBitmap(origBitmap, cursor.getInt(fori));
				}
				cursor.close();
			}
		} catch(Exception e) {
			Timber.e(e, "ImageUtil.getRecentPhotoThumbnail:"+e.getMessage());
		} finally {
			if(cursor != null && !cursor.isClosed()) cursor.close();
		}

		return origBitmap;
	}

	/**
	 * Changes bi in place to the size at which the image is shown. By default the width matches
	 * the screen and the height follows the aspect ratio. When an image taller than it is wide
	 * exceeds the height limit, it is scaled down to fit.
	 */
	public static void resizeImageSizeByHeightLimit(Context context, BitmapInfo bi, String broadType) {
		boolean fullSize = true;
		float screenWidth = DeviceUtils.getScreenWidth(context);
		float screenHeight = DeviceUtils.getScreenHeight(context);
		int statusBarHeight = DeviceUtils.getStatusBarHeight(context);

		// A missing size is replaced by a default aspect ratio chosen by broadType: 4:3 for LVOD
		// and AVAT, 4:4 for PHOT, and 16:9 otherwise, null included.
		if(bi.bitmapWidth <= 0 || bi.bitmapHeight <= 0) {  //CMT LVOD AVAT PHOT LIVE PUSH
			if(broadType == null) {
				bi.bitmapWidth = 16;
				bi.bitmapHeight = 9;
			} else if("VODE".equals(broadType)) {
				bi.bitmapWidth = 16;
				bi.bitmapHeight = 9;
			} else if(("LVOD".equals(broadType))) {
				bi.bitmapWidth = 4;
				bi.bitmapHeight = 3;
			} else if(("AVAT".equals(broadType))) {
				bi.bitmapWidth = 4;
				bi.bitmapHeight = 3;
			} else if(("PHOT".equals(broadType))) {
				bi.bitmapWidth = 4;
				bi.bitmapHeight = 4;
			} else if(("LIVE".equals(broadType))) {
				bi.bitmapWidth = 16;
				bi.bitmapHeight = 9;
			} else { //PUSH
				bi.bitmapWidth = 16;
				bi.bitmapHeight = 9;
			}
		}

		// Example: a 1080x1920 screen with a 60-pixel status bar and a 1000x2000 LIVE image gives
		// an imageHeight of 2160 and an imageDivi of 0.5.
		float imageHeight = screenWidth / bi.bitmapWidth * bi.bitmapHeight;
		float imageDivi = (float) bi.bitmapWidth / bi.bitmapHeight;

		boolean isAvatarPhoto = broadType != null && broadType.equals("PHOT");
		float screenLimitHeight = isAvatarPhoto ? imageHeight : screenHeight - statusBarHeight;
		// For PHOT, the limit is the image's own height. Otherwise it is the screen height minus
		// the status bar, 1860 in the example.
		boolean isVertical = isAvatarPhoto || imageDivi >= 3.0f / 4.0f;

		if(imageHeight > screenWidth) { //세로로 긴 사진이면 16:9 사이즈의 화면 정렬방식을 유지한다
			// In the example, isVertical is false because 0.5 < 0.75, so heightLimit is
			// (int)(1860*0.7) = 1302. The result is then 651x1302, since 1302/2160*1080 = 651.
			float heightLimit = (int)(screenLimitHeight * (isVertical ? 1.0f : 0.7f));

			if(imageHeight > heightLimit) {
				fullSize = false;
				bi.bitmapWidth = (int)(heightLimit / imageHeight * screenWidth);
				bi.bitmapHeight = (int)heightLimit;
			}
		}

		// When no limit applied, the width is set to the screen width and the height to the
		// aspect-derived height, both truncated to int.
		if(fullSize) {
			bi.bitmapHeight = (int) imageHeight;
			bi.bitmapWidth = (int) screenWidth;
		}
	}
}
