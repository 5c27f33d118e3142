/*
 * Slideshow settings shared by the photo-video screens: output size labels, display intervals and
 * transition effects. Effect codes are sparse server-side values, e.g. 26 or 65, and
 * getEffectIndex and getEffectValue convert between them and the positions 0 to 10 of a picker.
 * code2effect gives a localised name for a code and effect2movie gives the matching ConstApi
 * preview constant. Sizes and intervals are converted from their labels to list positions in the
 * same way.
 */
package com.allerio.apps.popcorn.ui.registration.photoVideo;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.common.ConstApi;
import com.pelridor.minihompy.R;

public class PhotoConstants {
	public static final String DEFAULT_SIZE = "640X360px";
	/**
	 * Evaluated when the class first loads, so the ChocoApplication instance must already exist by
	 * then; the unit text is the localised seconds string.
	 */
	public static final String DEFAULT_INTERVAL = "5" + ChocoApplication.getInstance().getString(R.string.str_common_time_second);
	/**
	 * Equal to EFFECT_FADE_INOUT, so the default effect shows as index 10.
	 */
	public static final int DEFAULT_EFFECT = 65;
	
	public static final int EFFECT_NORMAL = 0;
	public static final int EFFECT_SLIDE_LEFT_RIGHT = 2;
	public static final int EFFECT_SLIDE_TOP_BOTTOM = 3;
	public static final int EFFECT_PUSH_RIGHT = 26;
	public static final int EFFECT_OPEN_BOX = 30;
	public static final int EFFECT_CLOCKWISE_ROTATION = 31;
	public static final int EFFECT_COUNTER_CLOCKWISE_ROTATION = 32;
	public static final int EFFECT_OPEN_RHOMBUS = 51;
	public static final int EFFECT_CHECKS_ROW = 52;
	public static final int EFFECT_DIVIDE_HORIZONTAL = 55;
	public static final int EFFECT_FADE_INOUT = 65;

	/**
	 * Exact, case-sensitive label match. An unknown or null label falls back to 0, the same as
	 * "320X180px", while DEFAULT_SIZE gives 2.
	 */
	public static int getSizeIndex(String size){
		if("320X180px".equals(size)){
			return 0;
		}else if("480X270px".equals(size)){
			return 1;
		}else if("640X360px".equals(size)){
			return 2;
		}else if("1280X720px".equals(size)){
			return 3;
		}else{
			return 0;
		}
	}
	
	/**
	 * Removes the localised seconds text and any spaces, parses what remains and subtracts 1. For
	 * example, DEFAULT_INTERVAL "5"+unit becomes "5", then 5, then index 4. A null value or
	 * leftover non-digit text throws instead of falling back.
	 */
	public static int getIntervalIndex(String interval){
		return Integer.parseInt(interval.replace(ChocoApplication.getInstance().getString(R.string.str_common_time_second), "").replace(" ", "")) - 1;
	}
	
	/**
	 * Any code not listed falls back to the name for no effect.
	 */
	public static String code2effect(int code){
		switch(code){
		case EFFECT_NORMAL: return ChocoApplication.getInstance().getString(R.string.str_effect_name_none);
		case EFFECT_SLIDE_LEFT_RIGHT: return ChocoApplication.getInstance().getString(R.string.str_effect_name_slide_left_right);
		case EFFECT_SLIDE_TOP_BOTTOM: return ChocoApplication.getInstance().getString(R.string.str_effect_name_slide_top_bottom);
		case EFFECT_PUSH_RIGHT: return ChocoApplication.getInstance().getString(R.string.str_effect_name_push_right);
		case EFFECT_OPEN_BOX: return ChocoApplication.getInstance().getString(R.string.str_effect_name_open_box);
		case EFFECT_CLOCKWISE_ROTATION: return ChocoApplication.getInstance().getString(R.string.str_effect_name_cw_ratation);
		case EFFECT_COUNTER_CLOCKWISE_ROTATION: return ChocoApplication.getInstance().getString(R.string.str_effect_name_ccw_rotation);
		case EFFECT_OPEN_RHOMBUS: return ChocoApplication.getInstance().getString(R.string.str_effect_name_open_rhombus);
		case EFFECT_CHECKS_ROW: return ChocoApplication.getInstance().getString(R.string.str_effect_name_checks_row);
		case EFFECT_DIVIDE_HORIZONTAL: return ChocoApplication.getInstance().getString(R.string.str_effect_name_divide_horizontal);
		case EFFECT_FADE_INOUT: return ChocoApplication.getInstance().getString(R.string.str_effect_name_fadeinout);
		default: return ChocoApplication.getInstance().getString(R.string.str_effect_name_none);
		}
	}

	/**
	 * Any code not listed falls back to the normal-effect movie, the same as EFFECT_NORMAL.
	 */
	public static String effect2movie(int code){
		switch(code){
		case EFFECT_NORMAL: return ConstApi.PhotoVideo.EFFECT_NORMAL_MOVIE;
		case EFFECT_SLIDE_LEFT_RIGHT: return ConstApi.PhotoVideo.EFFECT_SLIDE_LEFT_RIGHT_MOVIE;
		case EFFECT_SLIDE_TOP_BOTTOM: return ConstApi.PhotoVideo.EFFECT_SLIDE_TOP_BOTTOM_MOVIE;
		case EFFECT_PUSH_RIGHT: return ConstApi.PhotoVideo.EFFECT_PUSH_RIGHT_MOVIE;
		case EFFECT_OPEN_BOX: return ConstApi.PhotoVideo.EFFECT_OPEN_BOX_MOVIE;
		case EFFECT_CLOCKWISE_ROTATION: return ConstApi.PhotoVideo.EFFECT_CLOCKWISE_ROTATION_MOVIE;
		case EFFECT_COUNTER_CLOCKWISE_ROTATION: return ConstApi.PhotoVideo.EFFECT_COUNTER_CLOCKWISE_ROTATION_MOVIE;
		case EFFECT_OPEN_RHOMBUS: return ConstApi.PhotoVideo.EFFECT_OPEN_RHOMBUS_MOVIE;
		case EFFECT_CHECKS_ROW: return ConstApi.PhotoVideo.EFFECT_CHECKS_ROW_MOVIE;
		case EFFECT_DIVIDE_HORIZONTAL: return ConstApi.PhotoVideo.EFFECT_DIVIDE_HORIZONTAL_MOVIE;
		case EFFECT_FADE_INOUT: return ConstApi.PhotoVideo.EFFECT_FADE_INOUT_MOVIE;
		default: return ConstApi.PhotoVideo.EFFECT_NORMAL_MOVIE;
		}
	}
	
	/**
	 * Turns a code into its picker position. For example, EFFECT_PUSH_RIGHT (26) gives 3, and
	 * getEffectValue(3) gives 26 back. Unknown codes give 0.
	 */
	public static int getEffectIndex(int effect){
		switch(effect){
		case EFFECT_NORMAL: return 0;
		case EFFECT_SLIDE_LEFT_RIGHT: return 1;
		case EFFECT_SLIDE_TOP_BOTTOM: return 2;
		case EFFECT_PUSH_RIGHT: return 3;
		case EFFECT_OPEN_BOX: return 4;
		case EFFECT_CLOCKWISE_ROTATION: return 5;
		case EFFECT_COUNTER_CLOCKWISE_ROTATION: return 6;
		case EFFECT_OPEN_RHOMBUS: return 7;
		case EFFECT_CHECKS_ROW: return 8;
		case EFFECT_DIVIDE_HORIZONTAL: return 9;
		case EFFECT_FADE_INOUT: return 10;
		default: return 0;
		}
	}
	
	/**
	 * Inverse of getEffectIndex for 0 to 10. Any other index gives EFFECT_NORMAL, so an unknown
	 * code round-trips to 0 instead of to itself.
	 */
	public static int getEffectValue(int index){
		switch(index){
		case 0: return EFFECT_NORMAL;
		case 1: return EFFECT_SLIDE_LEFT_RIGHT;
		case 2: return EFFECT_SLIDE_TOP_BOTTOM;
		case 3: return EFFECT_PUSH_RIGHT;
		case 4: return EFFECT_OPEN_BOX;
		case 5: return EFFECT_CLOCKWISE_ROTATION;
		case 6: return EFFECT_COUNTER_CLOCKWISE_ROTATION;
		case 7: return EFFECT_OPEN_RHOMBUS;
		case 8: return EFFECT_CHECKS_ROW;
		case 9: return EFFECT_DIVIDE_HORIZONTAL;
		case 10: return EFFECT_FADE_INOUT;
		default: return EFFECT_NORMAL;
		}
	}
}
