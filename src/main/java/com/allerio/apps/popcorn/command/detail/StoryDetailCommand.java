/*
 * Fetches story details from STORY_CONTENT for one content number and type code, parsed as
 * StoryDetailInfo. The caller provides those two values, and the constructor fixes the device and
 * client codes that go with every request.
 */
package com.allerio.apps.popcorn.command.detail;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.detailView.StoryDetailInfo;

import java.util.HashMap;
import java.util.Map;

public class StoryDetailCommand extends AbstractPostCommand<StoryDetailInfo> {

	private int contentNo;
	private String contentTypeCode;
	private String clientCode;
	private String device;

	public StoryDetailCommand(ResultListener<StoryDetailInfo> resultListener,
			Context context, Class<StoryDetailInfo> clz, boolean showIndicator,
			int contentNo, String contentTypeCode) {
		super(resultListener, context, clz, showIndicator);
		this.contentNo = contentNo;
		this.contentTypeCode = contentTypeCode;
		// These are fixed for every instance; no constructor argument changes them.
		this.device = "A";
		this.clientCode = "2";
	}

	@Override
	public String getUrl() {
		return ConstApi.Timeline.STORY_CONTENT;
	}

	@Override
	public Map<String, String> getParameters() {
		Map<String, String> requestParas = new HashMap<String, String>();
		// The int is converted to text, so content number 1234 is sent as "1234".
		requestParas.put("contentNo", String.valueOf(this.contentNo));
		requestParas.put("contentTypeCode", this.contentTypeCode);
		requestParas.put("device", this.device);
		// The request key for clientCode is "d", not the field name.
		requestParas.put("d", clientCode);
		return requestParas;
	}

}
