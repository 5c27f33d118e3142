/*
 * Asks CHAT_DOWNLOAD_FILE whether the file identified by downloadKey can be downloaded, and parses
 * the reply as ConnChatCommon. It uses the same URL and filedownkey parameter as
 * FileDownloadCommand but a different cmd value, so it returns a parsed object rather than a File.
 */
package com.allerio.apps.popcorn.command.common;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatCommon;

import java.util.HashMap;
import java.util.Map;

public class FileIsDownloadCommand extends AbstractPostCommand<ConnChatCommon> {
	private String downloadKey;
	public FileIsDownloadCommand(ResultListener<ConnChatCommon> resultListener, Context context, Class<ConnChatCommon> clz, boolean showIndicator, String downloadKey) {
		super(resultListener, context, clz, showIndicator);
		this.downloadKey = downloadKey;
	}

	@Override
	public String getUrl() {
		return ConstApi.Chat.CHAT_DOWNLOAD_FILE;
	}

	@Override
	public Map<String, String> getParameters() {
		Map<String, String> requestParas = new HashMap<String, String>();
		// This cmd value selects the check action rather than the transfer action.
		requestParas.put("cmd", "down.isDownload");
		requestParas.put("filedownkey", downloadKey);
		return requestParas;
	}
}
