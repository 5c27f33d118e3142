/*
 * Holds the paging and filter values for a message list request, all stored as strings.
 * getParameters copies them unchanged into six fixed keys for the endpoint from getUrl. There are
 * two ways to build it: from loose strings, or from a MovMsgSearchParam whose int paging values
 * are turned into text. Whichever constructor is used decides which fields are set before
 * getParameters reads them.
 */
package com.allerio.apps.popcorn.command.movmsg;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.movmsg.MovMsgListCommandData;
import com.allerio.apps.popcorn.model.movmsg.MovMsgSearchParam;

import java.util.HashMap;
import java.util.Map;

public class MovMsgListCommand extends AbstractPostCommand<MovMsgListCommandData> {

	private String pageNo;
	private String articleCount;
	private String pageIndexCount;
	private String messageType;
	private String userNo;
	private String lastDate;

	/**
	 * This constructor sets neither userNo nor lastDate, so both keys later go into the map with
	 * null values.
	 */
	@SuppressWarnings("unused")
	public MovMsgListCommand(DefaultResultListener<MovMsgListCommandData> listener, Context context, Class<MovMsgListCommandData> resultClass, boolean useCache, 
			String pageNo,String articleCount,String pageIndexCount,String messageType) {
		super(listener, context, resultClass, useCache);
		this.pageNo = pageNo;
		this.articleCount = articleCount;
		this.pageIndexCount = pageIndexCount;
		this.messageType = messageType;
	}
	public MovMsgListCommand(ResultListener<MovMsgListCommandData> listener, Context context, Class<MovMsgListCommandData> resultClass, boolean useCache, MovMsgSearchParam param){
		super(listener, context, resultClass, useCache);
		// Integer.toString turns a page number of 3 into "3". Int getters cannot yield null,
		// unlike the strings passed to the other constructor.
		this.pageNo = Integer.toString(param.getPageNo());
		this.articleCount = Integer.toString(param.getArticleCount());
		this.pageIndexCount = Integer.toString(param.getPageIndexCount());
		this.messageType = param.getMessageType();
		this.userNo = param.getUserNo();
		this.lastDate= param.getLastDate();
	}

    @Override
    public String getUrl() {
        return ConstApi.Vod.API_MOV_MSG_LIST;
    }

    @Override
    public Map<String, String> getParameters() {
        Map<String, String> paramMap = new HashMap<String, String>();

        //request 처리.
        paramMap.put("messageType", messageType);
        paramMap.put("pageNo", pageNo);
        paramMap.put("articleCount", articleCount);
        paramMap.put("pageIndexCount", pageIndexCount);
        // HashMap accepts null values, so an unset field is put in as a null entry rather than
        // being omitted.
        paramMap.put("userNo", userNo);
        paramMap.put("lastDate", lastDate);


        return paramMap;
    }

}
