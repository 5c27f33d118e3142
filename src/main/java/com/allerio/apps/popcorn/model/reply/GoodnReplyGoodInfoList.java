/*
 * Describes one entry in a reaction list, with author, content ids, share flags and post body, and
 * also carries the post body's mention links. setModifiedPostBodyByMentionedUserNos reads
 * ClickableSpanEx spans out of a SpannableStringBuilder and keeps only the plain text plus a list
 * of MentionUserSpanInfo offsets and URLs. getModifiedPostBodyByMentionedUserNosEx and
 * setModifiedPostBody later rebuild clickable mention spans from that list, either as a new
 * builder or directly on a TextView.
 */
package com.allerio.apps.popcorn.model.reply;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.TextView;

import com.allerio.apps.popcorn.utils.LinkUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodnReplyGoodInfoList implements Serializable
{
	 /**
	  * Plain text of the post body with mentions, set only by
	  * setModifiedPostBodyByMentionedUserNos; null until spans are first saved.
	  */
	 private String modifiedPostBodyByMentionedUserNos = null;
	 /**
	  * Only stored and returned through getMentionUserNos and setMentionUserNos; the span methods
	  * do not touch it.
	  */
	 private List<MentionUserInfoPair> mentionUserArray = null;
	 /**
	  * One entry per saved mention span, in the order getSpans returned them; null when none were
	  * found or none saved yet.
	  */
	 private List<MentionUserSpanInfo> mentionSpanInfoList;
		
	 public SpannableStringBuilder getModifiedPostBodyByMentionedUserNosEx(Context context){
		 if(mentionSpanInfoList != null && mentionSpanInfoList.size() !=0){
			if(modifiedPostBodyByMentionedUserNos!=null){
				SpannableStringBuilder ss = new SpannableStringBuilder(modifiedPostBodyByMentionedUserNos);
				for(int i=0; i<mentionSpanInfoList.size(); i++){
					// Offsets are used as saved, so they must still fit the stored text; setSpan
					// throws if an end passes its length.
					ss.setSpan(new LinkUtils.ClickableSpanMentionUser(context, mentionSpanInfoList.get(i).getURL()),
							   mentionSpanInfoList.get(i).getSpanStartIndex(),
							   mentionSpanInfoList.get(i).getSpanEndIndex(),
							   0);
				}
				return ss;
			}
		 }
		
		return null;
	}
	
	/**
	 * Returns the stored plain text, with no spans attached.
	 */
	public String getModifiedPostBodyByMentionedUserNos(Context context){
	 
		return modifiedPostBodyByMentionedUserNos;
	}
	
	/**
	 * Puts m's stored text on the TextView and then adds a ClickableSpanMentionUser for each saved
	 * range directly on the view's text.
	 */
	public static void setModifiedPostBody(Context context, TextView tv, GoodnReplyGoodInfoList m ) {
		tv.setText( m.modifiedPostBodyByMentionedUserNos );
		// The cast needs the TextView to keep its text as a Spannable, and the loop below needs
		// m's span list to be non-null.
		Spannable sb = (Spannable) tv.getText();
		for( int z=0; z < m.mentionSpanInfoList.size(); z++ ) {
			sb.setSpan(new LinkUtils.ClickableSpanMentionUser(context, m.mentionSpanInfoList.get(z).getURL()),
					m.mentionSpanInfoList.get(z).getSpanStartIndex(),
					m.mentionSpanInfoList.get(z).getSpanEndIndex(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
	
	/**
	 * Saves a builder's mention links: each ClickableSpanEx's start, end and URL goes into a fresh
	 * list and the text is kept as a plain string. With no such spans the list becomes null and
	 * any earlier stored text is left in place, so the Ex getter then returns null.
	 */
	public void setModifiedPostBodyByMentionedUserNos(SpannableStringBuilder ss){
		int end = ss.length();
		LinkUtils.ClickableSpanEx[] aClickableSpanEx = ss.getSpans(0, end, LinkUtils.ClickableSpanEx.class);
		if(aClickableSpanEx.length > 0){
			int startIndex = 0;
			int endIndex = 0;
			if(mentionSpanInfoList == null){
				mentionSpanInfoList = new ArrayList<MentionUserSpanInfo>();
			}
			// Clearing drops entries from an earlier call, so afterwards the list reflects only
			// this builder's spans.
			mentionSpanInfoList.clear();
			for(int i=0; i<aClickableSpanEx.length; i++){
				startIndex = ss.getSpanStart(aClickableSpanEx[i]);
				endIndex = ss.getSpanEnd(aClickableSpanEx[i]);
				mentionSpanInfoList.add(new MentionUserSpanInfo(startIndex, endIndex, aClickableSpanEx[i].getURL()));
			}
			// The offsets just saved refer to this exact string, so the two are stored together.
			modifiedPostBodyByMentionedUserNos = ss.toString();
		} else {
			mentionSpanInfoList = null;
		}
	}

	public List<MentionUserInfoPair> getMentionUserNos()
	{
		return mentionUserArray;
	}// getMentionUserNos()
	
	public void setMentionUserNos(List<MentionUserInfoPair> list)
	{
		mentionUserArray = list;
	}//setMentionUserNos()
	
    private String userNo;
    private String userName;
    private String userNickName;
    private String userProfileImageUrl;
    
    private String _id;
    private String _contentId;
    private String contentTypeCode;
    private String contentNo;
    private String jjang2yaTypeCode;
    private String deviceTypeCode;
    private String delYn;
    /**
     * Unlike the string date fields here, regDate is a long and reads 0 when never set.
     */
    private long regDate;
    private String updateDt;
    private String sysDate;
    private String postBody;
    private String facebookYn;
    private String twitterYn;
    private String metodayYn;
    /**
     * Nested content details; null until setPostContent is called.
     */
    private PostContent postContent;
    private String tid;
    private boolean isFriend;
    private boolean isLink;
    
    public boolean isCanDelete() {
		return isCanDelete;
	}

	public void setCanDelete(boolean isCanDelete) {
		this.isCanDelete = isCanDelete;
	}

	/**
	 * Defaults to true, so an entry counts as deletable unless setCanDelete(false) is called;
	 * declared after its accessors but still initialised when the object is built.
	 */
	private boolean isCanDelete = true;
    
	public PostContent getPostContent() {
		return postContent;
	}

	public void setPostContent(PostContent postContent) {
		this.postContent = postContent;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}
    
    public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserNickName()
    {
        return userNickName;
    }
    
    public void setUserNickName(String userNickName)
    {
        this.userNickName = userNickName;
    }
    
    public String getUserProfileImageUrl() {
        return userProfileImageUrl;
    }

    public void setUserProfileImageUrl(String userProfileImageUrl) {
        this.userProfileImageUrl = userProfileImageUrl;
    }

    public String get_id() {
        return _id;
    }
    public void set_id(String _id) {
        this._id = _id;
    }
    public String get_contentId() {
        return _contentId;
    }
    public void set_contentId(String _contentId) {
        this._contentId = _contentId;
    }
    public String getContentTypeCode() {
        return contentTypeCode;
    }
    public void setContentTypeCode(String contentTypeCode) {
        this.contentTypeCode = contentTypeCode;
    }
    public String getContentNo() {
        return contentNo;
    }
    public void setContentNo(String contentNo) {
        this.contentNo = contentNo;
    }
    public String getJjang2yaTypeCode() {
        return jjang2yaTypeCode;
    }
    public void setJjang2yaTypeCode(String jjang2yaTypeCode) {
        this.jjang2yaTypeCode = jjang2yaTypeCode;
    }
    public String getDeviceTypeCode() {
        return deviceTypeCode;
    }
    public void setDeviceTypeCode(String deviceTypeCode) {
        this.deviceTypeCode = deviceTypeCode;
    }
    public String getDelYn() {
        return delYn;
    }
    public void setDelYn(String delYn) {
        this.delYn = delYn;
    }
    public long getRegDate() {
        return regDate;
    }
    public void setRegDate(long regDate) {
        this.regDate = regDate;
    }
    public String getUpdateDt() {
        return updateDt;
    }
    public void setUpdateDt(String updateDt) {
        this.updateDt = updateDt;
    }
    public String getSysDate() {
        return sysDate;
    }
    public void setSysDate(String sysDate) {
        this.sysDate = sysDate;
    }
    public String getPostBody() {
        return postBody;
    }
    public void setPostBody(String postBody) {
        this.postBody = postBody;
    }
    public String getFacebookYn() {
        return facebookYn;
    }
    public void setFacebookYn(String facebookYn) {
        this.facebookYn = facebookYn;
    }
    public String getTwitterYn() {
        return twitterYn;
    }
    public void setTwitterYn(String twitterYn) {
        this.twitterYn = twitterYn;
    }
    public String getMetodayYn() {
        return metodayYn;
    }
    public void setMetodayYn(String metodayYn) {
        this.metodayYn = metodayYn;
    }
	public boolean isFriend() {
		return isFriend;
	}
	public void setFriend(boolean isFriend) {
		this.isFriend = isFriend;
	}

	public boolean isLink() {
		return isLink;
	}

	public void setLink(boolean link) {
		isLink = link;
	}
}
