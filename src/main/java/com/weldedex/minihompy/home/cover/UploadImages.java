/*
 * Uploads a list of local images one after another on a background thread, shows a progress dialog
 * meanwhile and reports the outcome to an OnEventListener. Non-gif images are shrunk to maxSize,
 * rotated upright from EXIF and saved to a cache file before sending, while gifs are sent
 * unchanged. The worker thread posts a success or failure message to the handler. The handler
 * calls the listener with the server names gathered so far and then dismisses the dialog.
 */
package com.weldedex.minihompy.home.cover;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.allerio.apps.popcorn.auth.ApiType;
import com.common.network.HttpUtil;
import com.weldedex.lib.ui.ProgressDialog;
import com.weldedex.minihompy.write.common.NewBitmapUtil;
import com.weldedex.minihompy.write.data.PhotoUploadResultData;
import com.weldedex.minihompy.write.upload.HttpUploadImageUtil;

import java.io.File;
import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.mime.TypedFile;

import timber.log.Timber;

public class UploadImages {

	final int successCode = 0, failureCode = 1;
	int maxSize = 2048;
	String currentFileName = null;
	/**
	 * Names are appended across every DoUpload call on this instance and are not cleared anywhere
	 * in this class.
	 */
	ArrayList<String> uploadedNames = new ArrayList<>();
	Context context;
	ProgressDialog progressDialog;

	private OnEventListener listener;

	/**
	 * Created without a Looper argument, so it binds to the thread that constructs this object;
	 * the listener callback and the dialog dismissal run on that thread.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == successCode)
			{
				if(listener != null)
					listener.onUploadComplete(true, uploadedNames);
			}
			else if(msg.what == failureCode)
			{
				if(listener != null)
					listener.onUploadComplete(false, uploadedNames);
			}
			dismissProgress();
		}
	};

	UploadImages(Context context) {
		this.context = context;
	}

	public UploadImages(Context context, int maxSize) {
		this.context = context;
		this.maxSize = maxSize;
	}

	public void setEventListener(OnEventListener listener) {
		this.listener = listener;
	}

	public void DoUpload(final ArrayList<String> fileNames) {
		showProgress();
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					int cnt = fileNames.size();
					// Files go strictly in order, and the loop stops at the first response whose
					// code is not "200", so on failure the listener gets only the names uploaded
					// before it. Any thrown error, including a null result, also ends as failure.
					for(int i=0; i<cnt; i++) {
						PhotoUploadResultData result = uploadPhoto(fileNames.get(i));
						Timber.d("upload="+fileNames.get(i));
						if (result.code.equals("200") == true) {
							// Only the first dataList entry is kept as the stored name for this
							// file.
							String uploadedName = result.dataList.get(0).attachNm;
							uploadedNames.add(uploadedName);
						} else {
							notifyResult(false);
							return;
						}
					}

					notifyResult(true);
				} catch (RetrofitError err) {
					notifyResult(false);
				} catch (Exception ex) {
					notifyResult(false);
				}
			}
		});
		t.start();

	}

	private void notifyResult(boolean bResult)
	{
		Message msg = new Message();
		if(bResult)
			msg.what = successCode;
		else
			msg.what = failureCode;
		handler.sendMessage(msg);
	}

	private boolean isGifFile(String path){
		boolean bGif = false;
		int nIndex = path.lastIndexOf(".");
		if(nIndex == -1)
			return false;
		else {
			// The extension is lower-cased before comparing, so "photo.GIF" counts as a gif.
			if (path.substring(nIndex + 1).toLowerCase().compareTo("gif") == 0)
				bGif = true;

			return bGif;
		}
	}

	private PhotoUploadResultData uploadPhoto(String path) {
		PhotoUploadResultData result;
		if(isGifFile(path) == false) {
			//gif 가 아닌 이미지는 maxSize 로 줄이고 회전을 보정한 뒤 캐시에 저장해서 올린다
			int rotation = NewBitmapUtil.getExifDegree(path);
			Bitmap bitmap = HttpUploadImageUtil.loadResizedBitmap(path, maxSize, maxSize);
			// The pre-rotation bitmap is recycled once the rotated copy replaces it, and the copy
			// is recycled after it is written to the cache.
			if (rotation != 0) {
				Bitmap rotatedBitmap = HttpUploadImageUtil.rotate(bitmap, rotation);
				bitmap.recycle();
				bitmap = rotatedBitmap;
			}
			
			String oriFileName = new File(path).getName();
			// Prefixing the current milliseconds keeps cache names apart when two sources share a
			// file name such as "photo.jpg".
			currentFileName = ((Long) System.currentTimeMillis()).toString() + oriFileName;
			String filepath = HttpUploadImageUtil.saveBitmapToCache(bitmap, currentFileName);
			bitmap.recycle();
	
			File file = new File(filepath);
			TypedFile typedFile = new TypedFile("image/*", file);
	
			result = HttpUtil.getHttpInstance(ApiType.uploadImage).uploadImage(typedFile);
		}
		else {
			// Gifs skip decoding and are sent as the original file, keeping frames that a single
			// Bitmap could not hold.
			File file = new File(path);
			TypedFile typedFile = new TypedFile("image/*", file);
			result = HttpUtil.getHttpInstance(ApiType.uploadImage).uploadImage(typedFile);
		}
		return result;
	}

	void dismissProgress() {
		if(progressDialog != null)
			progressDialog.dismiss();
		// Clearing the field makes a repeated dismiss do nothing and leaves showProgress to create
		// a fresh dialog.
		progressDialog = null;
	}

	void showProgress() {
		progressDialog = new ProgressDialog(context);
		progressDialog.show();
	}

	public interface OnEventListener {
		void onUploadComplete(boolean bCompleted, ArrayList<String> uploadedNames);
	}
}
