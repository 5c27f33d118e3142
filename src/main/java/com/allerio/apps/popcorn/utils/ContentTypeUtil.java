/*
 * Maps content-type codes to a localized label and to a width-to-height weight pair for timeline
 * images. Every resetHeightImageView overload funnels into applyContentTypeSize, which prefers an
 * explicit positive size and otherwise picks a ratio from the type code. The weights are written
 * into a TimelineHeightImageView's fields, and any other ImageView is left unchanged.
 */
package com.allerio.apps.popcorn.utils;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ImageView;

import com.allerio.apps.popcorn.ui.timeline.TimelineHeightImageView;
import com.pelridor.minihompy.R;

public class ContentTypeUtil {
	public static final String CONTENT_VODE="VODE";
	public static final String CONTENT_IMAGE_LOWERCASE ="image";
	public static final String CONTENT_IMAGE ="IMAGE";
	public static final String CONTENT_LVOD ="LVOD";
	public static final String CONTENT_ACTICON ="ACTICON";
	public static final String CONTENT_AVAT ="AVAT";
	public static final String CONTENT_MBRE ="MBRE";
	public static final String CONTENT_POST ="POST";
	public static final String CONTENT_PHOT="PHOT";
	public static final String CONTENT_TIME="TIME";
	public static final String CONTENT_LIVE = "LIVE";
	public static final String CONTENT_LIKE = "LIKE";
	public static final String CONTENT_ROOM = "ROOM";
	public static final String CONTENT_MEMO = "MEMO";
	public static final String CONTENT_EVENT = "event";

	
	/**
	 * Calls equals on type, so a null type throws NullPointerException. Matching is
	 * case-sensitive, so lowercase "event" maps to the photo label, while codes such as POST or
	 * IMAGE fall through to null.
	 */
	public static String getContentTypeName(Context ctx, String type)
	{
		Resources res = ctx.getResources();
		
		if (type.equals(CONTENT_VODE) || type.equals(CONTENT_LVOD) ) {
			return res.getString(R.string.str_timeline_video);
		}else if(type.equals(CONTENT_PHOT)){
			return res.getString(R.string.str_timeline_photo);
		}else if(type.equals(CONTENT_AVAT)){
			return res.getString(R.string.str_timeline_avatar);
		}else if (type.equals(CONTENT_MEMO)) {
			return res.getString(R.string.str_timeline_memo);
		}else if (type.equals(CONTENT_LIVE)) {
			return res.getString(R.string.str_timeline_live);
		}else if (type.equals(CONTENT_EVENT)) {
			return res.getString(R.string.str_timeline_photo);
		}
		
		return null;
	}
	
	/**
	 * Passing a null type means a zero or negative width or height ends in the 16:16 fallback.
	 */
	public static void resetHeightImageView(ImageView image, int width, int height) {
		applyContentTypeSize(image, null, width, height);
	}
	
	public static void resetHeightImageView(ImageView image, String type) {
		applyContentTypeSize(image, type, 0, 0);
	}
	
	public static void resetHeightImageView(TimelineHeightImageView image, int width, int height) {
		applyContentTypeSize(image, null, width, height);
	}
	
	public static void resetHeightImageView(TimelineHeightImageView image, String type) {
		applyContentTypeSize(image, type, 0, 0);
	}
	
	/*
	 * 주어진 크기가 없으면 콘텐츠 타입에 따른 가로:세로 비율을 TimelineHeightImageView에 설정한다.
	 */
	private static void applyContentTypeSize(ImageView iv, String type, int imgWidth, int imgHeight){
		int widthWeight=16, heightWeight=9;
		
		// Both sizes must be positive to be used as weights; for example 1280 by 720 stores
		// 1280:720 unreduced, while 1280 by 0 falls to the type lookup.
		if(imgWidth > 0 && imgHeight > 0){
			widthWeight=imgWidth;
			heightWeight=imgHeight;
		}else{
			if(ContentTypeUtil.CONTENT_VODE.equals(type)){
				widthWeight=16;
				heightWeight=9;
			}else if(ContentTypeUtil.CONTENT_LVOD.equals(type)){
				widthWeight=4;
				heightWeight=3;
			}else if(ContentTypeUtil.CONTENT_AVAT.equals(type)){
				widthWeight=16;
				heightWeight=9;
			}else if(ContentTypeUtil.CONTENT_PHOT.equals(type)){
				widthWeight=4;
				heightWeight=4;
			}else if(ContentTypeUtil.CONTENT_LIVE.equals(type)){
				widthWeight=16;
				heightWeight=9;
			}else if(ContentTypeUtil.CONTENT_POST.equals(type) || ContentTypeUtil.CONTENT_LIKE.equals(type)){
				widthWeight=1;
				heightWeight=1;
			}else{
				// Square fallback for null and for unlisted codes such as IMAGE, TIME or MEMO.
				widthWeight=16;
				heightWeight=16;
			}
		}
		
		// Weights computed for a plain ImageView are discarded here.
		if(iv instanceof TimelineHeightImageView){
			((TimelineHeightImageView)iv).mWidth = widthWeight; /*width weight*/
			((TimelineHeightImageView)iv).mHeight = heightWeight;/*height weight*/
		}
	}
}
