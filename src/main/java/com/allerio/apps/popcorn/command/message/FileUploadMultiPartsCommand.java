/*
 * Describes a multipart file upload to CHAT_UPLOAD_FILE, parsed as ConnChatFileUpload. Its form
 * fields come from getParameters, using the type and thumbnail count chosen at construction.
 */
package com.allerio.apps.popcorn.command.message;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractMultiPartCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.message.conn.upload.ConnChatFileUpload;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * [API] 채팅 이미지 파일 업로드 스펙
 */
public class FileUploadMultiPartsCommand extends AbstractMultiPartCommand<ConnChatFileUpload> {
	
	/**
	 * Part names for five files, file1 to file5.
	 */
	public static final String FILE_NAME_1 = "file1";
	public static final String FILE_NAME_2 = "file2";
	public static final String FILE_NAME_3 = "file3";
	public static final String FILE_NAME_4 = "file4";
	public static final String FILE_NAME_5 = "file5";
	
	//파일
	public static final int UPLOAD_TYPE_FILE = 0;
	//이미지
	public static final int UPLOAD_TYPE_IMAGE = 1;
	//10초 영상
	public static final int UPLOAD_TYPE_10VIDEO = 2;
	
	private int uploadFileType;
	private String joinFiles;
	private int thumbnailCuttingCount = 1;
	private String appType = "3";

	public FileUploadMultiPartsCommand(
			ResultListener<ConnChatFileUpload> listener, Context mContext,
			Class<ConnChatFileUpload> responseClass, boolean bb) {
		super(listener, mContext, responseClass, bb);
		// 1 is UPLOAD_TYPE_IMAGE, so this constructor always uploads as an image with
		// ThumbnailCuttingCnt 1.
		this.uploadFileType = 1;
	}
	
	public FileUploadMultiPartsCommand(
			ResultListener<ConnChatFileUpload> listener, Context mContext,
			Class<ConnChatFileUpload> responseClass, boolean bb, int uploadFileType, List<String> longfiles, int thumbnailCuttingCount) {
		super(listener, mContext, responseClass, bb);
		// Takes one of the UPLOAD_TYPE_ values, for example 2 for a ten-second video, and the
		// count sent as ThumbnailCuttingCnt.
		this.uploadFileType = uploadFileType;
		this.thumbnailCuttingCount = thumbnailCuttingCount;
	}

	@Override
	public String getUrl() {
		return ConstApi.Chat.CHAT_UPLOAD_FILE;
	}

	@Override
	public Map getParameters() {
		
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uploadFileType", Integer.toString(uploadFileType));
		
		if(joinFiles != null){
			parameters.put("joinFiles", joinFiles);
		}
		// For example, a count of 3 is sent as ThumbnailCuttingCnt=3; the field defaults to 1.
		parameters.put("ThumbnailCuttingCnt", Integer.toString(thumbnailCuttingCount));
		// appType is fixed at 3, the same value TokenHelper sends under APPTYPE.
		parameters.put("appType", appType);
		return parameters;
	}
}
