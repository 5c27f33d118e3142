/*
 * Static helpers used across the app: they reformat date strings, compare ids and names with
 * values saved in the "cylogindata" SharedPreferences file, download or read images and decode
 * them with downsampling, cache decoded images as PNG files under IMAGE_CACHE_DIR, and build the
 * bottom soft-key bar and popup dialogs. No instance state is used. The shared state is that
 * preferences file (keys cmn, name, mainid and authkey), the cache directory, and the public
 * static m_Width and m_Height fields. Image downloads follow one pattern: open a URLConnection
 * with 3000 ms connect and read timeouts, decode the data, and turn network or file errors into a
 * null result rather than an exception.
 */
package com.pelridor.minihompy.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.pelridor.minihompy.R;
import com.pelridor.minihompy.component.Button4TextView;
import com.pelridor.minihompy.component.DialMsgBox;
import com.pelridor.minihompy.component.MiddleButtonList;
import com.pelridor.minihompy.component.MiddleText;
import com.pelridor.minihompy.component.SoftKeyControl;
import com.pelridor.minihompy.parser.MainIdDataSet;
import com.pelridor.minihompy.pm.MainId;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;

public class Utils 
{
	public static final boolean LOCAL_LOGV = true;
	/**
	 * Gates the Log.e calls in the resize methods; while it is true, each caught failure there is
	 * logged before the method returns.
	 */
	private static final boolean DEBUG = true;
	/**
	 * Absolute cache folder for downloaded images. The trailing slash lets getDrawableImg and
	 * getBitmapImg build paths by plain concatenation, while the writer and delete methods pass it
	 * as the parent to new File.
	 */
	public static final String IMAGE_CACHE_DIR = "/sdcard/MCImage/";
	public static final boolean PHOTOFOLDER_SCENARIO_IS_USE_HOURGLASS  = true;
	public static final int AVAILABLE_FREE_SPACE = 20;
    public static final int SPACE_MB = 1024;
    public static final String TAG_URI = "UriImage";
    /**
     * Byte count above which the WithByte loaders compute a sample size; a response of 102400
     * bytes or less is decoded at full resolution whatever the limits.
     */
    public static final int MINIMUM_IMAGE_SIZE_FOR_RESIZE = 100*1024; // 100KB
    /**
     * Chunk size for the read loop that copies a download into a ByteArrayOutputStream; it caps
     * one read, not the total download.
     */
    public static final int BUFFER_SIZE_FOR_BYTE_ARRAY = 4096;// = 4KB  
    public static String  m_Width = null; 
	public static String  m_Height =null;
	
	
	public static final float SCREEN_DPI_ADJUST_VALUE = 0.666f;
	public Utils()
	{
		
	}

	/**
	 * Busy-waits by spinning on System.currentTimeMillis until time milliseconds have passed, so
	 * it holds the calling thread and keeps a CPU core busy for the whole interval; zero or a
	 * negative time returns at once.
	 */
	public static void DelayForMiliSec(long time)
	{
		long crrSec = System.currentTimeMillis();
		
		while(System.currentTimeMillis() - crrSec < time);
	}
	
	//날짜 시간 포맷형태로 되어있는 string을 변경해준다.
	// ex) 2010-10-10 오전 10:10  ====>  2010-10-10 10:10
	public static String WriteTimeFormatChange(String date) {

		//check if time format is equal to "2010-10-10 오후 00:15" ==> " " "." " " ","
		StringTokenizer strToken = new StringTokenizer(date, " ");

		// Fewer than three space-separated tokens means there is no date, marker and time triple,
		// so the input is returned unchanged, e.g. "2010-10-10 10:10".
		if (strToken.countTokens() < 3)
			return date;
		else { //2010-10-10 오전 09:23 으로 들어왔을 경우 

			String yymmdd = strToken.nextToken();
			String ampm = strToken.nextToken();
			// Any tokens after the third are ignored.
			String hhmm = strToken.nextToken();
			//hour has at least 2 tokens..
			StringTokenizer strTime = new StringTokenizer(hhmm, ":");
			// The time token must contain a colon; "0923" yields a single token, and the second
			// nextToken throws NoSuchElementException.
			String hh = strTime.nextToken();
			String mm = strTime.nextToken();
			int hour = Integer.parseInt(hh);

			// Only the exact token 오후 shifts the hour; any other second token, including 오전, keeps
			// it. Trace: "2010-10-10 오후 09:23" gives hour 9+12=21 and returns "2010-10-10 21:23".
			if (ampm.equals("오후"))
				hour += 12;

			// The hour is rebuilt from the parsed int, so its leading zero is lost: "2010-10-10 오전
			// 09:23" becomes "2010-10-10 9:23". The minutes string is kept exactly as given.
			return new String(yymmdd + " ")
					+ new String(new Integer(hour).toString() + ":" + mm);

		}

	}
    
    // 숫자로 된 날짜 문자열(yyyyMMddHHmm)을 "yyyy-MM-dd 오전/오후 h:mm" 형태로 리턴한다.
    public static String ChangeNumberDateString(String source)
    {
    	// Works on fixed character offsets, so source must have at least 12 characters laid out as
    	// yyyyMMddHHmm. A shorter string makes new String(char[], offset, count) throw
    	// IndexOutOfBoundsException, and extra trailing characters are ignored.
    	StringBuilder dateString = new StringBuilder();
    	//------get year
    	String temp = new String(source.toCharArray(), 0, 4);
    	dateString.append(temp + "-");
    
    	String temp1 = new String(source.toCharArray(), 4, 2);
    	dateString.append(temp1 + "-");
  
    	String temp2 = new String(source.toCharArray(), 6, 2);
    	dateString.append(temp2);
         
    	String temp3 = new String(source.toCharArray(), 8, 2);
    	// Hours above 12 are reduced by 12 and marked 오후, and hours 0 through 12 keep their value
    	// and are marked 오전. Trace: "201010101523" gives hour 15, so the result is "2010-10-10 오후
    	// 3:23"; "201010100905" gives "2010-10-10 오전 9:05".
    	int nAPM = Integer.parseInt(temp3);
      
    	if(nAPM > 12)
    	{
    		nAPM -= 12;
    		dateString.append(" 오후 " + new Integer(nAPM).toString() + ":");
    	}
    	else
    	{
    		dateString.append(" 오전 " + new Integer(nAPM).toString() + ":");
    	}
    
    	// Minutes are copied as two raw characters, so their leading zero survives.
    	String temp4 = new String(source.toCharArray(), 10, 2);
    	dateString.append(temp4);
    
    	return dateString.toString();
    }
    
	//쿠키에 저장되어 있는 정보가 내정보인지 비교
	public static boolean IsMyHompy(Context context, String cmn) { 
    	
		//쿠키에서 CMN 받아오기
		SharedPreferences Settings_cylogin = 
						context.getSharedPreferences("cylogindata", Context.MODE_PRIVATE); 
		// The default "FAILE" marks a missing cmn key. That case returns false even when cmn is
		// itself "FAILE", so a user with no stored cmn never matches.
		String CompareCMN= Settings_cylogin.getString("cmn", "FAILE");
		
			
		if (CompareCMN.equals("FAILE"))
			return false;
		else 
			return CompareCMN.equals(cmn);
	}
	
	//쿠키에 저장되어 있는 정보가 내정보인지 비교
    public static boolean IsMyBoardByCMN(Context context, String cmn) { 
    	
		//쿠키에서 CMN 받아오기
		SharedPreferences Settings_cylogin = 
						context.getSharedPreferences("cylogindata", Context.MODE_PRIVATE); 
		// Same test as IsMyHompy, against the same cmn key.
		String CompareCMN= Settings_cylogin.getString("cmn", "FAILE");
				
		if (CompareCMN.equals("FAILE"))
			return false;
		else 
			return CompareCMN.equals(cmn);
	}
			
	//쿠키에 저장되어 있는 정보가 내정보인지 비교
	public static boolean IsMyBoardByName(Context context, String name) { 

		//쿠키에서 이름 받아오기
		SharedPreferences Settings_cylogin = 
						context.getSharedPreferences("cylogindata", Context.MODE_PRIVATE); 
		// Compares with the stored name key instead of cmn. The same "FAILE" default means no
		// stored name and gives false; the match is exact and case-sensitive.
		String strName= Settings_cylogin.getString("name", "FAILE");
	    
		if (strName.equals("FAILE"))
			return false;
		else 
			return strName.equals(name);
		    	      	
	}
			
	//블로그인지 확인한다.
    public static boolean IsBlogId(Context context, String mainID) { 
    	 //블로그라면 a로 시작한다.
    	return mainID.substring(0, 1).equals("a");
	}      	
    
  //타운인지 체크한다.
    public static boolean IsTownId(String checkId) { 
    	
    	// checkId must hold at least one character for substring(0, 1). Ids whose first character
    	// is 7, 8 or 9 count as towns, e.g. "812345" gives true and "112345" gives false.
    	String checkPart = checkId.substring(0, 1); 
    	return (checkPart.equals("7") || checkPart.equals("8") || checkPart.equals("9"));
	}      	
    
    //블로그-내 MainPage 인지 확인한다.
    public static boolean IsBlogMainId(Context context, String mainID) { 
	    	 

    	// Reads the stored authkey, passes it to MainId.connect, and compares mainID exactly with
    	// the main id of entry 0 of the parsed result.
    	SharedPreferences Settings_cylogin = 
        	context.getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
   		// 로그인에 성공하면 쿠키에서 인증키(authkey)값을 받아옴
    
   		String AuthKey= Settings_cylogin.getString("authkey", "");         
       	
       	// A fresh MainId is built on every call, so each check repeats connect and parsing rather
       	// than reusing an earlier result.
       	MainId temp_ID = new MainId();
    	temp_ID.connect(context, AuthKey);
    	MainIdDataSet m_MainIdDataSet = temp_ID.parsedData();	   
    	String m_CyMainId = m_MainIdDataSet.get_mainID_up(0).get_main_id();
              	
       	return m_CyMainId.equals(mainID);
	}
            
    //내메인으로 get 
    public static String GetMyMainId(Context context) { 
	    	 
    	//인증키를 받아온다. 
    	SharedPreferences Settings_cylogin = 
        	context.getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
   		// 로그인에 성공하면 쿠키에서 인증키(authkey)값을 받아옴
    
   		String AuthKey= Settings_cylogin.getString("authkey", "");         
       	
       	// Same connect-and-parse sequence as IsBlogMainId, but it returns entry 0's main id
       	// instead of comparing it; the stored mainid key is not consulted here.
       	MainId temp_ID = new MainId();
    	temp_ID.connect(context, AuthKey);
    	MainIdDataSet m_MainIdDataSet = temp_ID.parsedData();	   
    	    	
    	return m_MainIdDataSet.get_mainID_up(0).get_main_id();
	}
    //쿠키에 저장되어 있는 정보가 내정보인지 비교
 	public static boolean IsMyBlog(Context context, String blogId) { 
     	
     	//쿠키에서 mainid 받아오기
     	SharedPreferences Settings_cylogin = 
 						context.getSharedPreferences("cylogindata", Context.MODE_PRIVATE); 
 		// Reads the mainid key, not cmn, so this compares blogId with the id saved in preferences
 		// rather than asking MainId as IsBlogMainId does.
 		String compareBlogId= Settings_cylogin.getString("mainid", "");
    	
		if (compareBlogId.equals("FAILE"))
			return false;
    	else
    		return compareBlogId.equals(blogId);
       	      	
 	}
 	
	/**
	 *  이미지 다운로드
	 *  
	 *   @param  : 각각 이미지 주소
	 *   @return : 다운된 이미지
	 */
	public static Drawable loadDrawable(String urlStr) 
	{
		// Returns null when the URL is malformed or when the connection, read or decode fails,
		// because both exception types are swallowed; callers must check for null.
		Drawable drawable = null;
		InputStream input = null;
		// Requests a garbage collection before the downloaded image is allocated; System.gc is
		// only a hint to the runtime.
		System.gc();
		try 
		{
			URL url = new URL(urlStr);
			URLConnection con = url.openConnection();
			// Connect and read each time out after 3000 ms. A timeout is an IOException, so it
			// also yields null.
			con.setConnectTimeout(3000);
			con.setReadTimeout(3000);
			input = con.getInputStream();
			
			// Drawable.createFromStream decodes from the open stream; "none" is only the source
			// name it is given.
			drawable = Drawable.createFromStream(input, "none");
			    
		} 
		catch (MalformedURLException e) {
		}
		catch (IOException e) {
		}
        finally 
        {
              // The stream is closed in finally, so it is released on both success and failure; an
              // error while closing is ignored.
              try {
                     if ( input != null ) 
                     {
                        input.close();
                     }
              } catch (IOException e) {
              }
        }
        
		return drawable;
	}
	
	
	/**
	 * Follows the same steps as the one-argument loadDrawable and returns null on the same
	 * failures. android.database.SQLException is unchecked, so the throws clause forces nothing on
	 * callers.
	 */
	public static Drawable loadDrawable(Context context, String urlStr) throws SQLException
	{
		Drawable drawable = null;
		InputStream input = null;
		System.gc();
		try 
		{
			URL url = new URL(urlStr);
			URLConnection con = url.openConnection();
			con.setConnectTimeout(3000);
			con.setReadTimeout(3000);
			input = con.getInputStream();
			
			drawable = Drawable.createFromStream(input, "none");
			    
		} 
		catch (MalformedURLException e) {
		}
		catch (IOException e) {
		}
        finally 
        {
              try {
                     if ( input != null ) 
                     {
                        input.close();
                     }
              } catch (IOException e) {
              }
        }
        
		return drawable;
	}
	
	/**
	 * Reads a cached image by appending fileName to IMAGE_CACHE_DIR, the folder
	 * setDrawableImgIntoLocal writes to; the result comes straight from Drawable.createFromPath.
	 */
	public static Drawable getDrawableImg(String fileName) 
	{
	    String Path_name = IMAGE_CACHE_DIR;
		String temp_fileName = Path_name + fileName;
	    
	    return Drawable.createFromPath(temp_fileName);
	    
	}
	
	/**
	 * Opens IMAGE_CACHE_DIR + fileName and, if a stream was opened, decodes it through makeBitmap
	 * into an ARGB_8888 copy; a file that cannot be opened gives null.
	 */
	private static Bitmap getBitmapImg(String fileName)     
    {
           String Path_name = IMAGE_CACHE_DIR;
           String temp_fileName = Path_name + fileName;
           
           Bitmap bitmapResult;
           
           InputStream is =  GetFileInputStream(temp_fileName); 

           if(is == null)
           {
                  bitmapResult = null;
            }
           else
           {
                   bitmapResult = makeBitmap(is);
           }
           
           return bitmapResult;
    }
	
	/**
	 * Returns an open FileInputStream, or null when any exception occurs. A missing or unreadable
	 * file makes the constructor throw FileNotFoundException, which lands in the catch. The
	 * returned stream is left open for the caller.
	 */
	private static FileInputStream GetFileInputStream(String filename)
	{
		FileInputStream m_InStream;
		
		try
		{
			  File m_File = new File(filename);
			  m_InStream = new FileInputStream(m_File);
			  if(!m_File.exists())
			  {
			     	m_File.createNewFile();
			  }
		}
		catch(Exception e)
		{
			m_InStream = null;
		}
		
		return m_InStream;
		
	}

	  /**
	   * Decodes the stream once and copies every pixel into a new ARGB_8888 bitmap through
	   * createBitmap. If the data does not decode, decodeStream returns null and getWidth throws
	   * NullPointerException.
	   */
	  private static Bitmap makeBitmap(InputStream is)
      {
             Bitmap mBitmapDec = BitmapFactory.decodeStream(is);
           
             int w = mBitmapDec.getWidth();
             int h = mBitmapDec.getHeight();
             // The buffer holds one int per pixel, so an 800x600 image needs 480000 ints, about
             // 1.9 MB, on top of the decoded bitmap and its copy.
             int[] pixels = new int[w * h];
             
             Bitmap mBitmapResult = createBitmap(mBitmapDec, w, h, pixels);
             
             return mBitmapResult;
      }
	  
	  /**
	   * File.delete returns false instead of throwing when the path does not exist, and that
	   * result is dropped, so deleting an absent file is silent.
	   */
	  public static void deleteLocalFile(String fileName)
	  {
		  File m_File = new File(fileName);
		  
		  if (m_File != null)
			  m_File.delete();
	  }
	  
	  /**
	   * Same as the one-argument form, but it joins pathName and fileName with new File(parent,
	   * child), which inserts the separator when pathName lacks one.
	   */
	  public static void deleteLocalFile(String pathName, String fileName)
	  {
		  File m_File = new File(pathName, fileName);
		  if (m_File != null)
			  m_File.delete();
	  }
	  
	  /**
	   * Downloads urlStr, decodes it, copies it to an ARGB_8888 bitmap, and writes that bitmap as
	   * a PNG named fileName in IMAGE_CACHE_DIR, replacing any earlier file of that name. Nothing
	   * is returned, and a bad URL, a network error or an undecodable response leaves the cache
	   * unchanged.
	   */
	  public static void setDrawableImgIntoLocal(String urlStr,String fileName)
	  {
		  System.gc();
			try 
			{
				URL url = new URL(urlStr);
				URLConnection con = url.openConnection();
				con.setConnectTimeout(3000);
				con.setReadTimeout(3000);
				InputStream input = con.getInputStream();
				Bitmap mBitmapDec = BitmapFactory.decodeStream(input);
				// The network stream is closed right after decoding, before the pixel copy and the
				// file write, so the connection is not held while the PNG is written.
				input.close();
		        
				 // decodeStream returns null for data it cannot decode; in that case the copy and
				 // the write are skipped.
				 if(mBitmapDec != null)
	             {
					 int w = mBitmapDec.getWidth();
					 int h = mBitmapDec.getHeight();
					 int[] pixels = new int[w * h];
				        
					 Bitmap mBitmapResult = createBitmap(mBitmapDec, w, h, pixels);
					 
	                 setBitmapFileIntoLocal(mBitmapResult, fileName); 
	             }
				
			} 
			catch (MalformedURLException e) {
			}
			catch (IOException e) {
			}

	  }
	  
	
	/**
	 * Writes bitmap as a PNG to IMAGE_CACHE_DIR/fileName. Every exception, including a failed
	 * directory creation or a failed write, is caught and ignored, so callers cannot tell whether
	 * the file exists afterwards.
	 */
	private static void setBitmapFileIntoLocal(Bitmap bitmap, String fileName)
	{
		
		FileOutputStream m_Stream;
		
		try
		 {
			String Path_name = IMAGE_CACHE_DIR;
			File m_File = new File(Path_name, fileName);
			
			// The directory must exist before createNewFile or FileOutputStream can create a file
			// in it, so this call runs first.
			makeDirectory();
			// A new name is first created empty, while an existing file is deleted and
			// FileOutputStream then creates it again. Either branch ends with a fresh file that
			// holds only this bitmap.
			if(!m_File.exists())
			{			
				m_File.createNewFile();
			}
			else
			{
				deleteLocalFile(Path_name, fileName);
			}
			
			m_Stream = new FileOutputStream(m_File);
			// PNG ignores the quality value of 100. Any failure is silently dropped.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, m_Stream);	
			m_Stream.close();
		 }
		 catch(Exception e)
		 {
		 }
				
	}
	
	/**
	 * Creates only the last level of IMAGE_CACHE_DIR. File.mkdir does not build missing parents,
	 * so the parent folder must already exist.
	 */
	private static void makeDirectory() 
	{
		   String Path_name = IMAGE_CACHE_DIR;
		   File m_File = new File(Path_name);

		   if(!m_File.exists())
		   {
		           m_File.mkdir();
		   }
	}

	/**
	 * Copies mBitmapDec into a new ARGB_8888 bitmap through the pixels array supplied by the
	 * caller, which must hold at least w*h ints. Rows are read and written with a stride of w, so
	 * the pixels are packed without gaps and any source format ends up as 32 bits per pixel.
	 */
	private static Bitmap createBitmap(Bitmap mBitmapDec, int w, int h, int[] pixels)
    {
	   mBitmapDec.getPixels(pixels, 0, w, 0, 0, w, h);
     
       Bitmap mBitmapResult = Bitmap.createBitmap(pixels, 0, w, w, h, Bitmap.Config.ARGB_8888);
       
       return mBitmapResult;
    }
	
	/**
	 * Creates IMAGE_CACHE_DIR + fileName when it is absent and opens it for writing. Unlike the
	 * Bitmap overload, it does not call makeDirectory first, and every exception is swallowed.
	 */
	@SuppressWarnings("unused")
	private static void setBitmapFileIntoLocal(String fileName)
	{
		String Path_name = IMAGE_CACHE_DIR;
		String temp_filePath = Path_name + fileName;
		File m_File;
		FileOutputStream m_Stream;
		Bitmap bitmap = null;
		try
		 {
			m_File = new File(temp_filePath);
			if(!m_File.exists())
			{			
				m_File.createNewFile();
			}
			m_Stream = new FileOutputStream(m_File);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, m_Stream);
		 }
		 catch(Exception e)
		 {
		 }
				
	}
	
	/*
	 * widthLimit*heightLimit 크기 이하가 되도록 축소해서 이미지를 읽어 들인다.
	 */
	
	public static Bitmap getResizedImageData(String urlStr,int widthLimit,int heightLimit,int totalSize)
	{
		// Reads the image over two requests. A bounds-only pass on the first connection gives the
		// dimensions, then a second connection decodes the pixels with the computed sample size;
		// any failure returns null.
		Bitmap bitmapImage = null;
		InputStream input = null;
		try 
		{
            // 이미지의 사이즈를 알기 위해 사용하는 구문
            URL url = new URL(urlStr);
            URLConnection con = url.openConnection();
			con.setConnectTimeout(3000);
			con.setReadTimeout(3000);
            input = con.getInputStream();
            BitmapFactory.Options getSizeOpt = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeStream allocates no pixels and returns null; it
            // only fills outWidth and outHeight.
            getSizeOpt.inJustDecodeBounds = true;
            bitmapImage = BitmapFactory.decodeStream(input, null, getSizeOpt);           
            int imageHeight = getSizeOpt.outHeight;
            int imageWidth = getSizeOpt.outWidth;
            int sampleSize = 1;
            
            // Doubles the sample size until both scaled dimensions fit the limits. Trace: a
            // 1600x1200 image with limits 480x800 fails at 1 (1600>480) and at 2 (800>480), then
            // fits at 4 with 400 and 300. The limits must not be negative, or the loop cannot end
            // normally.
            while( imageWidth/sampleSize > widthLimit || imageHeight/sampleSize > heightLimit )
            {
                sampleSize *= 2;
            }
            
            // Scales the sample size further by (totalSize+15)/15 in integer arithmetic. With
            // sampleSize 4, totalSize 0 keeps 4, totalSize 5 gives 80/15=5, and totalSize 15 gives
            // 8, so a larger totalSize decodes a smaller bitmap.
            sampleSize = (sampleSize*(totalSize+15))/15;
            
            BitmapFactory.Options sizeOpt = new BitmapFactory.Options();
            sizeOpt.inSampleSize = sampleSize;
            
            System.gc();
			
			// The bounds pass has consumed the first stream, so it is closed and a new connection
			// is opened for the real decode. Setting input to null keeps finally from closing it a
			// second time if reopening fails.
			input.close();
			input = null;
			
			// 이미지를 읽어오기 위한 구문
            URLConnection con2 = url.openConnection();
            con2.setConnectTimeout(3000);
            con2.setReadTimeout(3000);
            input = con2.getInputStream(); 
            // The result can still be null if the second response does not decode; that null is
            // returned as is.
            bitmapImage = BitmapFactory.decodeStream(input, null, sizeOpt);
            		
		}
		catch (FileNotFoundException e) 
		{			  
	        // Each failure is logged under the method name while DEBUG is on and becomes a null
	        // result. FileNotFoundException is caught first because it is a subclass of
	        // IOException.
	        if (DEBUG)
	        {
	            Log.e("getResizedImageData", "FileNotFoundException");
	        }
	        return null;
		}
		catch (MalformedURLException e) 
		{			
			  if (DEBUG)
		        {
		            Log.e("getResizedImageData", "MalformedURLException");
		        }
			  return null;			  				
		}
		catch (IOException e) 
		{
			if (DEBUG)
	        {
	            Log.e("getResizedImageData", "IOException");
	        }
			return null;			
		}
       finally 
       {
             // Closes whichever stream is open when the method leaves, including after an early
             // return from a catch.
             try {
                    if ( input != null ) 
                    {
                       input.close();
                    }
             } catch (IOException e) {
             }
       }
		
		return bitmapImage;
	}
	
	/**
	 * Downloads the whole response once into memory and decodes from the byte array, so the bounds
	 * pass and the real decode need only one request.
	 */
	public static Bitmap getResizedImageDataWithByte(String urlStr,int widthLimit,int heightLimit,int totalSize)
	{
		Bitmap bitmapImage = null;
		InputStream input = null;
		
		try
		{
			byte[] buffer = new byte[BUFFER_SIZE_FOR_BYTE_ARRAY];
			
			//이미지를 읽어들임
			URL url = new URL(urlStr);
            URLConnection con = url.openConnection();
			con.setConnectTimeout(3000);
			con.setReadTimeout(3000);
            input = con.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();            
            int bytelength = 0;            
            
            // read returns -1 at the end of the stream, which ends the loop; each chunk is
            // appended, so baos ends up holding the full response.
            while((bytelength = input.read(buffer)) > 0)
            {            	
            	baos.write(buffer, 0, bytelength);
            }
            
            // Only responses larger than MINIMUM_IMAGE_SIZE_FOR_RESIZE go through bounds measuring
            // and sampling. Smaller ones are decoded at full size, so widthLimit, heightLimit and
            // totalSize have no effect on them.
            if(baos.size() > MINIMUM_IMAGE_SIZE_FOR_RESIZE)
            {
            
	            // 이미지의 사이즈를 알기 위해 사용하는 구문
	            BitmapFactory.Options getSizeOpt = new BitmapFactory.Options();
	            getSizeOpt.inJustDecodeBounds = true;
	            // toByteArray returns a fresh copy on each call, so this pass and the decode below
	            // each allocate a copy of the whole download.
	            BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size(), getSizeOpt);
	            int imageHeight = getSizeOpt.outHeight;
	            int imageWidth = getSizeOpt.outWidth;
	            int sampleSize = 1;	            
	            while( imageWidth/sampleSize > widthLimit 
	            	|| imageHeight/sampleSize > heightLimit )
	            {
	                sampleSize *= 2;
	            }
	            
	            // Same integer scaling as getResizedImageData, e.g. sampleSize 2 with totalSize 30
	            // gives 2*45/15=6.
	            sampleSize = (sampleSize*(totalSize+15))/15;
	            
	            BitmapFactory.Options sizeOpt = new BitmapFactory.Options();
	            sizeOpt.inSampleSize = sampleSize;
	            
	            System.gc();	            
	            bitmapImage = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size(), sizeOpt);
            }
            else
            {
            	System.gc();
            	bitmapImage = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size(), null);
            }
            
            input.close();
            baos.close();
            
            System.gc();
            
		}
		catch (FileNotFoundException e) 
		{			  
	        if (DEBUG)
	        {
	            Log.e("getResizedImageDataWithByte", "FileNotFoundException");
	        }
	        return null;
		}
		catch (MalformedURLException e) 
		{			
			  // This branch logs but does not return. Control reaches the final return, where
			  // bitmapImage is still null because new URL is the first call that can throw this
			  // exception.
			  if (DEBUG)
		        {
		            Log.e("getResizedImageDataWithByte", "MalformedURLException");
		        }
			  				
		}
		catch (IOException e) 
		{
			if (DEBUG)
	        {
	            Log.e("getResizedImageDataWithByte", "IOException");
	        }
			return null;
		}
		
		return bitmapImage;		
	}
	
	/*
	 * widthLimit*heightLimit 크기 이하가 되도록 축소해서 이미지를 읽어 들인다.
	 */
	
	public static Bitmap getResizedImageData(Context context, String urlStr,int widthLimit,int heightLimit,int totalSize)
	{
		// Same two-request flow as the URL-only getResizedImageData, with the same null results on
		// failure.
		Bitmap bitmapImage = null;
		InputStream input = null;
		try 
		{
            // 이미지의 사이즈를 알기 위해 사용하는 구문
            URL url = new URL(urlStr);
            URLConnection con = url.openConnection();
			con.setConnectTimeout(3000);
			con.setReadTimeout(3000);
            input = con.getInputStream();
            BitmapFactory.Options getSizeOpt = new BitmapFactory.Options();
            getSizeOpt.inJustDecodeBounds = true;
            bitmapImage = BitmapFactory.decodeStream(input, null, getSizeOpt);           
            int imageHeight = getSizeOpt.outHeight;
            int imageWidth = getSizeOpt.outWidth;
            int sampleSize = 1;
            
            while( imageWidth/sampleSize > widthLimit || imageHeight/sampleSize > heightLimit )
            {
                sampleSize *= 2;
            }
            
            // Integer scaling by (totalSize+15)/15, the same as in the other overloads.
            sampleSize = (sampleSize*(totalSize+15))/15;
            
            BitmapFactory.Options sizeOpt = new BitmapFactory.Options();
            sizeOpt.inSampleSize = sampleSize;
            
            System.gc();
			
			input.close();
			input = null;
			
			// 이미지를 읽어오기 위한 구문
            URLConnection con2 = url.openConnection();
            con2.setConnectTimeout(3000);
            con2.setReadTimeout(3000);
            input = con2.getInputStream(); 
            bitmapImage = BitmapFactory.decodeStream(input, null, sizeOpt);
            		
		}
		catch (FileNotFoundException e) 
		{			  
	        if (DEBUG)
	        {
	            Log.e("getResizedImageData", "FileNotFoundException");
	        }
	        return null;
		}
		catch (MalformedURLException e) 
		{			
			  if (DEBUG)
		        {
		            Log.e("getResizedImageData", "MalformedURLException");
		        }
			  return null;			  				
		}
		catch (IOException e) 
		{
			if (DEBUG)
	        {
	            Log.e("getResizedImageData", "IOException");
	        }
			return null;			
		}
       finally 
       {
             try {
                    if ( input != null ) 
                    {
                       input.close();
                    }
             } catch (IOException e) {
             }
       }
		
		return bitmapImage;
	}
	
	public static Bitmap getResizedImageDataWithByte(Context context, String urlStr,int widthLimit,int heightLimit,int totalSize)
	{
		// Same single-download, in-memory flow as the getResizedImageDataWithByte overload without
		// a Context, including the size threshold.
		Bitmap bitmapImage = null;
		InputStream input = null;
		
		try
		{
			byte[] buffer = new byte[BUFFER_SIZE_FOR_BYTE_ARRAY];
			
			//이미지를 읽어들임
			URL url = new URL(urlStr);
            URLConnection con = url.openConnection();
			con.setConnectTimeout(3000);
			con.setReadTimeout(3000);
            input = con.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();            
            int bytelength = 0;            
            
            while((bytelength = input.read(buffer)) > 0)
            {            	
            	baos.write(buffer, 0, bytelength);
            }
            
            // A 150000-byte response exceeds 102400 and is sampled, while an 80000-byte one is
            // decoded directly.
            if(baos.size() > MINIMUM_IMAGE_SIZE_FOR_RESIZE)
            {
            	// 이미지의 사이즈를 알기 위해 사용하는 구문
	            BitmapFactory.Options getSizeOpt = new BitmapFactory.Options();
	            getSizeOpt.inJustDecodeBounds = true;
	            BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size(), getSizeOpt);
	            int imageHeight = getSizeOpt.outHeight;
	            int imageWidth = getSizeOpt.outWidth;
	            int sampleSize = 1;	            
	            while( imageWidth/sampleSize > widthLimit 
	            	|| imageHeight/sampleSize > heightLimit )
	            {
	                sampleSize *= 2;
	            }
	            
	            sampleSize = (sampleSize*(totalSize+15))/15;
	            
	            BitmapFactory.Options sizeOpt = new BitmapFactory.Options();
	            sizeOpt.inSampleSize = sampleSize;
	            
	            System.gc();
	            bitmapImage = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size(), sizeOpt);
            }
            else
            {
            	System.gc();
            	bitmapImage = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.size(), null);
            }
            
            input.close();
            baos.close();
            
            System.gc();
            
		}
		catch (FileNotFoundException e) 
		{			  
	        if (DEBUG)
	        {
	            Log.e("getResizedImageDataWithByte", "FileNotFoundException");
	        }
	        return null;
		}
		catch (MalformedURLException e) 
		{			
			  // Falls through to the final return with bitmapImage still null, as in the other
			  // WithByte overload.
			  if (DEBUG)
		        {
		            Log.e("getResizedImageDataWithByte", "MalformedURLException");
		        }
			  				
		}
		catch (IOException e) 
		{
			if (DEBUG)
	        {
	            Log.e("getResizedImageDataWithByte", "IOException");
	        }
			return null;
		}
		
		return bitmapImage;		
	}
	
	/**
	 * Reads a content Uri through the ContentResolver instead of a URL and opens it twice: once
	 * for the bounds and once for the sampled decode.
	 */
	public static Bitmap getResizedImageData(Context context, Uri uri,int widthLimit,int heightLimit,int totalSize)
	{
		Bitmap bitmapImage = null;
		InputStream input = null;
		try 
		{
            // 이미지의 사이즈를 알기 위해 사용하는 구문
            input = context.getContentResolver().openInputStream(uri);
            BitmapFactory.Options getSizeOpt = new BitmapFactory.Options();
            getSizeOpt.inJustDecodeBounds = true;
            bitmapImage = BitmapFactory.decodeStream(input, null, getSizeOpt);           
            int imageHeight = getSizeOpt.outHeight;
            int imageWidth = getSizeOpt.outWidth;
            int sampleSize = 1;
            
            while( imageWidth/sampleSize > widthLimit || imageHeight/sampleSize > heightLimit )
            {
                sampleSize *= 2;
            }
            
            sampleSize = (sampleSize*(totalSize+15))/15;
            
            BitmapFactory.Options sizeOpt = new BitmapFactory.Options();
            sizeOpt.inSampleSize = sampleSize;
            
            System.gc();
			
			// The resolver stream cannot be rewound after the bounds pass, so it is closed and
			// openInputStream is called again for the pixel decode.
			input.close();
			input = null;
			
			// 이미지를 읽어오기 위한 구문
			input = context.getContentResolver().openInputStream(uri);
            bitmapImage = BitmapFactory.decodeStream(input, null, sizeOpt);
            		
		}
		catch (FileNotFoundException e) 
		{			  
	        if (DEBUG)
	        {
	            Log.e("getResizedImageData", "FileNotFoundException");
	        }
	        return null;
		}
		catch (Exception e) 
		{			
			  // Every other exception is logged and falls through to the final return. bitmapImage
			  // is null there because the bounds pass returns null and the second decode is the
			  // last statement that could set it.
			  if (DEBUG)
		        {
		            Log.e("getResizedImageData", "Exception");
		        }	
		}
       finally 
       {
             try {
                    if ( input != null ) 
                    {
                       input.close();
                    }
             } catch (IOException e) {
             }
       }
		
		return bitmapImage;
	}
	
	/**
	 *   softKey:
	 *  하단 소프트키를 만들고 현재 홈피에 맞는 항목을 선택한다.
	 *
	 *  @param context: 소프트키 이벤트를 받을 화면
	 *  @param cmn: 현재 보고 있는 홈피/블로그의 id
	 *
	 *  @return: 생성된 소프트키
	 */
	public static SoftKeyControl softKey(Context context, String cmn) { 
		
		    	SharedPreferences Settings_cylogin = 
		    		context.getSharedPreferences("cylogindata", Context.MODE_PRIVATE);
		   		// 쿠키에서 내 cmn, mainid 값을 받아옴
		    
		   		String CmnId = Settings_cylogin.getString("cmn", "");    		
		   		String strMainId = Settings_cylogin.getString("mainid", "");    	
		   		
		   		//두번째 메뉴가 뭐냐에 따라 달라진다.
		   		//1. 블로그라면 myblog로
		   		int nImageId = 0;
		   		// A mainid starting with "a" selects the blog image for the second key, the same
		   		// test IsBlogId uses; any other mainid selects the homepage image.
		   		if(!strMainId.substring(0,1).equals("a"))
		   			nImageId = R.drawable.bt_softkey_myhomepy;
		   		else
		   			nImageId = R.drawable.bt_softkey_myblog;
		    
		   		SoftKeyControl softKeyCtrl = new SoftKeyControl(context,
		   			R.drawable.bt_softkey_mycyworld, nImageId,
		   			R.drawable.bt_softkey_neighborhood, R.drawable.common_softkey_bt_list_more);  
		    
		   		// The page in view belongs to someone else when cmn equals neither the stored
		   		// mainid nor the stored cmn. In that case index 3 gets the neighborhood highlight;
		   		// otherwise index 2 gets the home or blog highlight chosen by the same "a" prefix
		   		// test.
		   		if ((!cmn.equals(strMainId)) && (!cmn.equals(CmnId))) { 

		   			softKeyCtrl.selcet(3, R.drawable.common_softkey_bt_neighborhood_sel);//이웃맺기     	
			    	
		   		} else { 
			   		if(!strMainId.substring(0,1).equals("a"))
			   			softKeyCtrl.selcet(2, R.drawable.common_softkey_bt_myhomepy_sel);	//내홈피		   			
			   		else
			   			softKeyCtrl.selcet(2, R.drawable.common_softkey_bt_myblog_sel);	//내블로그		   			
		   		}
		   		// The context is cast to SoftKeyControl.SoftkeyEventListener, so it must implement
		   		// that interface; any other context throws ClassCastException here.
		   		softKeyCtrl.SetSoftkeyEventListener((SoftKeyControl.SoftkeyEventListener) context);	//EventListener		 
	
		   		return softKeyCtrl;
	}
	
	/**
	 *   replyBtInit:
	 *  확인 버튼 초기화
	 *
	 *  @param replyBt: 초기화할 버튼
	 *  @param call: 버튼 이벤트 리스너
	 */
	public static void replyBtInit(Button4TextView replyBt,
			Button4TextView.Button4TextViewEvent call) { 
    	 
		// Applies fixed styling to a confirm button: left text margin 18, text box width 55 with
		// wrapped height, centred white text of size 15, and then the given listener.
		replyBt.SetTextMargin(18, 0, 0, 0);
		replyBt.SetTextLayout(55, LinearLayout.LayoutParams.WRAP_CONTENT);
		replyBt.SetTextGravity(Gravity.CENTER);
		replyBt.SetTextSize(15);
		replyBt.SetTextColor(Color.rgb(255,255,255));
		replyBt.SetEventListener(call);  
		     	
	}
	
	/**
	 *   alertPopup:
	 * 팝업 생성
	 *
	 *  @return 새로 만들어 띄운 팝업
	 */
	public static DialMsgBox alertPopup(Context context, View.OnClickListener listener,
			DialMsgBox dialBox, String title, String message, String[] btName, int id) { 
  	
		// create, setting dialog & show
	 	//Popup창 띄우기 
		MiddleText popup_Textview = new MiddleText(context); 	
		popup_Textview.setTitleText(title);  
		popup_Textview.setCompClickListener(listener);           
		popup_Textview.setMssageText(
				message,
				28,
				345,
				Color.rgb(85, 86, 87),
				Gravity.CENTER,
				R.drawable.common_popup_background_middle);   	                	    	
	
		// btName.length picks the value passed to setButtontype, so btName must not be null.
		popup_Textview.setButtontype(btName.length);
		popup_Textview.setButtonText(btName);
		popup_Textview.setCompId(id); 
		popup_Textview.displayPopup();  
		// The dialBox argument is overwritten with a new DialMsgBox, and any box the caller passed
		// in is left as it was. Only the returned dialog is the one on screen, so callers must
		// keep the return value.
		dialBox = new DialMsgBox(context);    	
		dialBox.setView(popup_Textview, 0,0,0,0);
		dialBox.show();                    	           	                       
  
		return dialBox;     		
  				 	            	
	}
	
	/**
	 *   alertBtnPopup: 
	 *  버튼 목록 팝업 생성
	 *
	 *  @return 새로 만들어 띄운 팝업
	 */
	public static DialMsgBox alertBtnPopup(Context context, View.OnClickListener listener,
			DialMsgBox dialBox, String title, String[] popupText, String[] btName, int id) { 
  	
		// create, setting dialog & show
	 	//Popup창 띄우기 
		MiddleButtonList popup_Textview = new MiddleButtonList(context); 	
		popup_Textview.setTitleText(title);  
		popup_Textview.setCompClickListener(listener);            

		// Unlike alertPopup, the button type is fixed at 1 whatever btName holds; the choices come
		// from popupText through setColum.
		popup_Textview.setButtontype(1); 
		popup_Textview.setColum(popupText);
		popup_Textview.setButtonText(btName);
		popup_Textview.setCompId(id);
		popup_Textview.displayPopup();  

		// As in alertPopup, the dialBox passed in is replaced, and only the returned dialog is
		// shown.
		dialBox = new DialMsgBox(context);    	
		dialBox.setView(popup_Textview, 0,0,0,0);
		dialBox.show();                    	           	                       
  
		return dialBox;     		
  				 	            	
	}
	
}
