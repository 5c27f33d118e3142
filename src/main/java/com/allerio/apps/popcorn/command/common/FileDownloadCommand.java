/*
 * Downloads a file from CHAT_DOWNLOAD_FILE as a File through the download-command base. It shares
 * that URL with FileIsDownloadCommand, and only the cmd value tells the two requests apart.
 */
package com.allerio.apps.popcorn.command.common;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractDownloadCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileDownloadCommand extends AbstractDownloadCommand {
	/**
	 * The key sent as filedownkey to identify which file to fetch.
	 */
	private String downloadKey;
	public FileDownloadCommand(ResultListener<File> resultListener, Context context,  boolean showIndicator, String downloadKey) {
		super(resultListener, context, showIndicator);
		this.downloadKey = downloadKey;
	}
	@Override
	public String getUrl() {
		return ConstApi.Chat.CHAT_DOWNLOAD_FILE;
	}

	@Override
	public Map<String, String> getParameters() {
		Map<String, String> requestParas = new HashMap<String, String>();
		// Selects the transfer action on the shared endpoint; the availability check uses
		// "down.isDownload" on the same URL instead.
		requestParas.put("cmd", "down.transFiles");
		requestParas.put("filedownkey", downloadKey);
		return requestParas;
	}
}
