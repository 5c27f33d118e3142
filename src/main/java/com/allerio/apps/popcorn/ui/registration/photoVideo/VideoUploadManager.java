package com.allerio.apps.popcorn.ui.registration.photoVideo;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.model.mov.VodInfo;
import com.allerio.apps.popcorn.model.upload.ModelUploadService;

import java.util.ArrayList;

/**
 * Lazily created process-wide singleton; getVUManager is not synchronized, so first access should
 * happen on one thread.
 */
public class VideoUploadManager {
	
	private static VideoUploadManager instance;
	/**
	 * Stored separately from the context passed to uploadVideo, which always uses its own
	 * argument.
	 */
	private Context context = null;
	
	// 업로드 중인 영상의 notification ID를 저장하는 변수
	private ArrayList<Integer> notiList = new ArrayList<Integer>();
	
	public static VideoUploadManager getVUManager() {
		if (instance == null) {
			instance = new VideoUploadManager();
		}
		return instance;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	public Context getContext() {
		return this.context;
	}
	
	/**
	 * 기본 업로드 인스턴스 사용
	 * @param context 업로드를 실행하는 context
	 */
	public void uploadVideo(Context context, VodInfo vod, boolean needCheckEnc) {
		VideoUploadProcess uploader = new VideoUploadProcess(context, vod, needCheckEnc);
		uploader.onClickUpload();
	}
	/**
	 * resultLister를 추가하는 경우
	 * @param context 업로드를 실행하는 context
	 * @param resultListener 업로드 결과 리스너
	 */
	public void uploadVideo(Context context, VodInfo vod, ResultListener<ModelUploadService> resultListener) {
		VideoUploadProcess uploader = new VideoUploadProcess(context, vod, resultListener);
		uploader.onClickUpload();
	}
	
	/**
	 * 업로드 중인 영상의 notification ID를 리스트에 추가
	 */
	public void addNotiList(int notiId) {
		this.notiList.add(notiId);
	}
	
	/**
	 * notiList에서 해당 notification ID 제거
	 * @return 제거되었으면 true
	 */
	public boolean deleteNotiList(int notiId) {
		int notiListSize = this.notiList.size();
		for (int i = 0; i < notiListSize; i++) {
			// Integer is auto-unboxed here, so values are compared as numbers rather than as
			// references.
			if (this.notiList.get(i) == notiId) {
				// Removes only the first matching ID; duplicates added by addNotiList stay in the
				// list.
				this.notiList.remove(i);
				return true;
			}
		}
		return false;
	}
	
	public ArrayList<Integer> getNotiList() {
		// Returns the live list, so changes made by callers affect the manager's state.
		return this.notiList;
	}
}
