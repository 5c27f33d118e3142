/*
 * Static and instance helpers for local file work on Android: copying a stream or file to a path,
 * extracting zip archives, reading and writing whole text files, turning gallery or camera images
 * into compressed byte arrays, and formatting byte counts as KB, MB or GB text. Extraction goes
 * through unzip, which opens the archive, prepares directories with checkDirectory for each entry,
 * and hands the still-open ZipInputStream to unzipEntry to copy that one entry. Stream copies use
 * 30,000-byte buffers, and most helpers signal failure by returning false instead of throwing. No
 * method reads or writes shared fields.
 */
package com.allerio.apps.popcorn.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.lang.StringUtils;

import timber.log.Timber;

/**
 * DefaultLocale is suppressed because unzip lowercases entry names with toLowerCase() and no
 * explicit Locale.
 */
@SuppressLint("DefaultLocale")
public class FileUtil {
	
	private static String logTag = "FileUtil";
	
	// 1^0
	public static final long BYTE = 1;
	
	// 2^10
	public final static long KIRO_BYTE = BYTE * 1024;

	// 2^20
	public final static long MEGA_BYTE = KIRO_BYTE * 1024;

	// 2^30
	public final static long GIGA_BYTE = MEGA_BYTE * 1024;
	
	/**
	 * 화일에 대한 대상 디렉토리를 확인한다.
	 * 
	 * 디렉토리가 존재하지 않을 경우 해당 디렉토리를 생성한다.
	 * 대상이 이미 화일이면 삭제한다.
	 * 
	 * @param target 대상 경로
	 */
	public static void checkDirectory(String target) {
		// isFile() is also false for a path that does not exist yet, so for "/x/y/z.txt" with
		// nothing there, /x/y is created. Only the parent is created, never the target itself.
		File file = new File(target);

		if (!file.isFile()) {
			file = file.getAbsoluteFile();
			File dir = new File(file.getParent());

			if (!dir.exists())
				dir.mkdirs();
		} else
			file.delete();
	}

	/**
	 * The given inputStream is closed here in every case, so callers must not reuse it. The method
	 * returns false if flushing or closing fails.
	 */
	public boolean makeTargetFile(InputStream inputStream, String targetPath) {
		BufferedOutputStream bufferedOutStream = null;

		// On a read or write error the catch returns false, but the finally block still runs
		// first. If flushing or closing then fails, its own return false replaces the first
		// result.
		try {
			bufferedOutStream = new BufferedOutputStream(new FileOutputStream(targetPath), 30 * 1000);
			int bufferLength = 30 * 1000;
			byte[] buffer = new byte[bufferLength];

			int readCount;
			// read returns -1 only at end of stream, so the loop copies every byte. The buffer is
			// 30,000 bytes, not 30 KiB.
			while ((readCount = inputStream.read(buffer, 0, bufferLength)) >= 0)
				bufferedOutStream.write(buffer, 0, readCount);
		} catch (Exception e) {
			Timber.e(e, "makeTargetFile = "+targetPath);
			return false;
		} finally {
			try {
				if (bufferedOutStream != null) {
					bufferedOutStream.flush();
					bufferedOutStream.close();
				}

				if (inputStream != null)
					inputStream.close();
			} catch (Exception e) {
				e.fillInStackTrace();
				return false;
			}
		}

		return true;
	}

	/**
	 * 입력된 타겠 디렉토리에 zip화일을 풀어준다.
	 * 
	 * @param zipFile 압축 화일
	 * @param targetDirectory 대상 디렉토리
	 * @param isLower 엔트리 이름을 소문자로 바꿀지 여부
	 * @return 성공 여부
	 */
	public static boolean unzip(File zipFile, File targetDirectory ,boolean isLower) throws Exception {
		ZipInputStream zis = null;
		FileInputStream fis = null;
		try {
			System.out.println("zipFile=="+zipFile);
			fis = new FileInputStream(zipFile);
			zis = new ZipInputStream(fis);
			ZipEntry zipEntry = null;

			// Entries are handled in archive order. Each one is fully copied by unzipEntry before
			// getNextEntry moves the stream to the next.
			while ((zipEntry = zis.getNextEntry()) != null) {
				String filename = zipEntry.getName();
				if(isLower){
					filename = filename.toLowerCase();
				}
				File file = new File(targetDirectory, filename);
				// Both paths are resolved canonically before comparing, so an entry such as
				// "../evil.txt" or one reaching out through a symlink raises an IOException. The
				// catch below turns that into a false return, leaving entries already written in
				// place.
				if (!isInsideDirectory(targetDirectory, file))
					throw new IOException("Zip entry is outside of the target directory: " + filename);
				checkDirectory(targetDirectory.getAbsolutePath());

				if (zipEntry.isDirectory())
					checkDirectory(file.getAbsolutePath());
				else {
					// unzipEntry then runs checkDirectory on the file path itself, which creates
					// the parent directories and deletes any existing file at that path before
					// writing.
					checkDirectory(file.getParent());
					System.out.println("zis=="+zis);
					// 엔트리를 대상 경로로 저장한다.
					unzipEntry(zis, file);
				}
			}
		} catch (Exception e) {
			// Extraction errors become a false return. An IOException from closing the streams in
			// finally is not caught and reaches the caller through the throws clause.
			e.printStackTrace();
			return false;
		} finally {
			if (zis != null)
				zis.close();
			if (fis != null)
				fis.close();
		}

		return true;
	}
	
	/**
	 * The separator is added so that a sibling with a shared prefix does not match. With directory
	 * /a/b, /a/b/c passes and /a/bc fails. The directory itself also passes.
	 */
	private static boolean isInsideDirectory(File directory, File file) throws IOException {
		String dirPath = directory.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
		return filePath.equals(dirPath) || filePath.startsWith(prefix);
	}
	
	/**
	 * 모든 엔트리를 대상 화일 하나에 써 넣는다.
	 */
	public static boolean unzip(File zipFile, File targetDirectory) throws Exception {
		ZipInputStream zis = null;
		FileInputStream fis = null;
		try {
			System.out.println("zipFile=="+zipFile);
			fis = new FileInputStream(zipFile);
			zis = new ZipInputStream(fis);
			ZipEntry zipEntry = null;

			while ((zipEntry = zis.getNextEntry()) != null) {
				String filename = zipEntry.getName();
				
				// Every entry uses targetDirectory as its output path. Each file entry deletes and
				// rewrites the same file, so only the last non-directory entry's bytes remain.
				File file = new File(targetDirectory.getPath());
				checkDirectory(targetDirectory.getAbsolutePath());

				if (zipEntry.isDirectory())
					checkDirectory(file.getAbsolutePath());
				else {
					checkDirectory(file.getParent());
					System.out.println("zis=="+zis);
					// 엔트리를 대상 경로로 저장한다.
					unzipEntry(zis, file);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (zis != null)
				zis.close();
			if (fis != null)
				fis.close();
		}

		return true;
	}

	/**
	 * 압축된 본 파일을 타겟위치에 저장.
	 *  
   * @param zipInputStream 타겟이 될 zipInputStream
	 * @param targetFile 타겟.
	 */
	protected static File unzipEntry(ZipInputStream zipInputStream, File targetFile) throws Exception {
		FileOutputStream fout = null;

		try {
			// This deletes a file already at targetFile, so the FileOutputStream below always
			// starts an empty file.
			checkDirectory(targetFile.getAbsolutePath());
			fout = new FileOutputStream(targetFile);
			
	    byte[] b = new byte[30 * 1000]; 
	    int len = -1;
	    
	    // ZipInputStream.read returns -1 at the end of the current entry, not the whole archive.
	    // The stream is left open so the caller can continue with getNextEntry.
	    while ((len = zipInputStream.read(b)) != -1) {
               fout.write(b, 0, len);
	    }
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is rethrown after printing, so the calling unzip sees it and returns
			// false.
			throw e;
		} finally {
			if(fout != null) fout.close();
		}

		return targetFile;
	}
	
  /**
   * The method is synchronized on the FileUtil instance, so concurrent calls on one instance write
   * one at a time. FileWriter opens without append, so the file's old content is replaced by
   * outTxt. Each IOException is wrapped in a plain Exception.
   */
  public synchronized void write(File file,String outTxt) throws Exception {
  	
    BufferedWriter bufferedwriter = null;
    try
    {
        try {
					bufferedwriter = new BufferedWriter(new FileWriter(file));
				} catch (IOException e) {
					throw new Exception(e);
				}
        try
        {
            bufferedwriter.write(outTxt);
            bufferedwriter.flush();
        }
        catch(IOException ioexception)
        {
            throw new Exception(ioexception);
        }
    }
    finally
    {
        if(bufferedwriter != null)
            try
            {
                bufferedwriter.close();
            }
            catch(IOException ioexception1)
            {
                throw new Exception(ioexception1);
            }
    }
  }

	/**
	 * Reads the whole file into one String in 30,000-char chunks using FileReader's default
	 * charset. An empty file returns "".
	 */
	public static String read(File file) throws Exception {
    StringBuffer buf = new StringBuffer();
    BufferedReader bufferedreader = null;
    try {
			bufferedreader = new BufferedReader(new FileReader(file));
			char cbuf[] = new char[30 * 1000];
			do {
				int readLen = bufferedreader.read(cbuf, 0, 30 * 1000);
				if (-1 == readLen)
					break;
	
				buf.append(cbuf, 0, readLen);
			} while (true);
		} catch (IOException e) {
			throw new Exception(e);
		}finally{
			try {
				if (bufferedreader != null)
					bufferedreader.close();
			} catch (IOException e) {
				throw new Exception(e);
			}
		}
		return buf.toString();
	}
	
	/**
	 * 화일을 읽어서 바이트로 변환.
	 * 
	 * @param file
	 *            읽을 화일
	 * @return 변환된 바이트 배열.
	 * @throws IOException
	 */
	public static byte[] getBytesFromFile(File file) throws IOException {
		InputStream is = new FileInputStream(file);
		// Get the size of the file
		long length = file.length();
		// Create the byte array to hold the data
		byte[] bytes = new byte[(int) length];
		// Read in the bytes
		int offset = 0;
		int numRead = 0;
		// The loop stops when the array is full or the stream ends early. An empty file gives a
		// zero-length array without any read.
		while (offset < bytes.length
				&& (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
			offset += numRead;
		}
		// Ensure all the bytes have been read in
		if (offset < bytes.length) {
			// A short read means the file shrank between length() and reading, and it is reported
			// as an IOException.
			throw new IOException("Could not completely read file "
					+ file.getName());
		}
		// Close the input stream and return bytes
		is.close();
		return bytes;
	}

  /**
   * 앨범선택시 파일을 비트맵으로 변환후 Byte로 변환 
   * @param act
   * @param selectedImageUri
   * @return byte
   * @throws Exception
   */
	public static byte[] uriTobyteForBitmap(Activity act,Uri selectedImageUri) throws Exception {
    //어떤 회전요소로 돌려야하나...
    ByteArrayOutputStream bo = new ByteArrayOutputStream();

    int roatate = ImageUtil.getDegreeForUrl(act,selectedImageUri);
    
    final String filePath = ImageUtil.getRealPathFromURI(act,selectedImageUri);
    Bitmap myImage = null;
    
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and allocates no
    // pixels.
    BitmapFactory.decodeFile(filePath, options);

    options.inJustDecodeBounds = false;
    // The subsample factor targets about 480 px of width. A 1920 px wide image gives 4. Widths
    // under 480 give 0, which BitmapFactory treats as 1, and the decoder rounds other factors down
    // to a power of two.
    options.inSampleSize = options.outWidth / 480;

    myImage = BitmapFactory.decodeFile(filePath, options);
    
    DisplayMetrics metrics = act.getResources().getDisplayMetrics();
    // 디바이스 화면 최소 길이 구하기.
    int screenWidth = Math.min(metrics.heightPixels, metrics.widthPixels)/2;
    
    int w = Math.min(myImage.getWidth(), myImage.getHeight());
    if (w > screenWidth && w != myImage.getWidth()) myImage.getHeight();
    
    
 // 이미지 회전 각도에 따른 비트맵 회전
    Matrix matrix = new Matrix();
    Bitmap resized = null;
    // Rotation is by the degrees reported for the URI, pivoting on the bitmap centre. createBitmap
    // with filter true then builds the rotated copy, which is compressed as JPEG at quality 100.
    matrix.setRotate(roatate , myImage.getWidth()/2 , myImage.getHeight()/2);
    resized = Bitmap.createBitmap(myImage, 0,0, myImage.getWidth(), myImage.getHeight(), matrix, true);

    
    resized.compress(Bitmap.CompressFormat.JPEG, 100, bo);
    return bo.toByteArray();   }

  /**
   * 사진 찍은 후 파일을  Byte로 변환
   * @throws Exception 
   */
  public static byte[] uriTobyteForBitmapToContents(Activity act,Uri selectedImageUri) throws Exception {

    // The bitmap is loaded at full size with no sampling and no rotation, then encoded as PNG,
    // where the quality value has no effect.
    Bitmap selectedImage  = MediaStore.Images.Media.getBitmap(act.getContentResolver(), selectedImageUri);
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    selectedImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
    return stream.toByteArray();
  }
  
  /*
   * fileDelete 파일 삭제 
   */
  public static boolean fileDelete(String _filePath)
  {
      // The boolean from delete() is not checked. The result is false only when a
      // SecurityException is thrown, and a path that does not exist returns true.
      boolean result = true;
      File file = new File(_filePath);
   
      if( file.exists() ) 
      {
          try 
          {
              file.delete();
          } 
          catch(SecurityException e)
          {
              result = false;
          }
      }
   
      return result;
  }
  
  public static File getFile(String filePath){
  	File file = null;
  	// Returns null for a null or empty path or for a path with nothing on disk. Otherwise it
  	// returns a File for that path.
  	if( StringUtils.isNotEmpty(filePath) ) {
  		File f = new File(filePath);
  		if( f.exists() ) {
  			file	= f;
  		}
  	}
  	return file;
  }
  
  /*
   * copyFile 파일 복사
   */
  public static boolean copyFile(String sourcefile, String target)  {
        BufferedOutputStream bufferedOutStream = null;
        FileInputStream fis = null;
        try {
                fis = new FileInputStream(new File(sourcefile));
        } catch (FileNotFoundException e1) {
                e1.printStackTrace();
        }
        // A source that cannot be opened returns false before any target file is created.
        if( fis == null ) return false;
        try {
                // From here the copy follows the same pattern as makeTargetFile. A failure to
                // flush or close in finally overrides the result with false.
                bufferedOutStream = new BufferedOutputStream(new FileOutputStream(target), 30 * 1000);
                
                int bufferLength = 30 * 1000;
        byte[] buffer = new byte[bufferLength];
        
        int readCount;
        while ((readCount = fis.read(buffer, 0, bufferLength)) >= 0)
                bufferedOutStream.write(buffer, 0, readCount);
        } catch (Exception e) {
      Timber.e(e, "copyFile = "+target);
      return false;
    } finally {
      try {
        if (bufferedOutStream != null) {
          bufferedOutStream.flush();
          bufferedOutStream.close();
        }

        if (fis != null)
                fis.close();
      } catch (Exception e) {
        Timber.e(e);
        return false;
      }
    }

    return true;
  }
  
  /*
   * isExistsFile 파일 존재여부
   */
  public static boolean isExistsFile(String filePath){
  	boolean isExists = false;
  	if( StringUtils.isNotEmpty(filePath) ) {
  		File f = new File(filePath);
  		if( f.exists() ) {
  			isExists	= true;
  		}
  	}
  	return isExists;
  }
  
  /**
   * 파일 사이즈 정보 
   * @param fileSize 파일 사이즈
   * @return KB ,MB , GB
   */
  public static String getStringSizeLengthFile(long fileSize) {

      DecimalFormat df = new DecimalFormat("0.0");

      float sizeKb = 1024.0f;
      float sizeMb = sizeKb * sizeKb;
      float sizeGb = sizeMb * sizeKb;
      float sizeTerra = sizeGb * sizeKb;

      // Sizes below 1 MiB are always shown in KB, so 512 bytes gives "0.5 KB" and 1536 gives "1.5
      // KB". 3,145,728 gives "3.0 MB". Sizes of 1 TiB or more give "".
      if(fileSize < sizeMb)
          return df.format(fileSize / sizeKb)+ " KB";
      else if(fileSize < sizeGb)
          return df.format(fileSize / sizeMb) + " MB";
      else if(fileSize < sizeTerra)
          return df.format(fileSize / sizeGb) + " GB";

      return "";
  }
  
  /**
   * Holds the divisor that was chosen (1024 or 1048576) together with the formatted text. The
   * divisor can be passed to getStringSizeLengthFileInMB2 to format another size with the same
   * scale.
   */
  public static class sizeInfo {
  	public float baseDivider;
  	public String result;
  }
  
  public static sizeInfo getStringSizeLengthFileInMB(long fileSize, boolean unit) {
  	sizeInfo obj = new sizeInfo();
  	
  	DecimalFormat df = new DecimalFormat("0.0");

  	float sizeKb = 1024.0f;
  	float sizeMb = sizeKb * sizeKb;

  	// The only cut-off is 1 MiB: 2,097,152 bytes gives baseDivider 1048576 and "2.0 MB" when unit
  	// is true, or "2.0" without it.
  	if(fileSize < sizeMb) {
  		obj.baseDivider = sizeKb;
  		obj.result = df.format(fileSize / sizeKb)+ (unit ? " KB" : "");
  	} else {
  		obj.baseDivider = sizeMb;
  		obj.result = df.format(fileSize / sizeMb)+ (unit ? " MB" : "");
  	} 
  	
  	return obj;
  }
  
  public static String getStringSizeLengthFileInMB2(long fileSize, float divider, boolean unit) {
  	
  	DecimalFormat df = new DecimalFormat("0.0");
  	
  	// The caller's divider sets the scale, and " MB" is appended whenever unit is true. With
  	// 524,288 and 1048576.0f the result is "0.5 MB".
  	String result = df.format(fileSize / divider) + (unit ? " MB" : ""); 
  		
  	return result;
  }
  
  public static Uri parseFileUri(String filePath) {
  	return Uri.parse("file://"+filePath);
  }
}
