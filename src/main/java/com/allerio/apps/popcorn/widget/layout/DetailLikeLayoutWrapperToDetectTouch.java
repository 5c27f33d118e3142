/*
 * Adds nothing to DetailScreenLayoutWrapperToDetectTouch's drag scrolling, fling and fixed height;
 * it only exposes the XML-inflation constructor.
 */
package com.allerio.apps.popcorn.widget.layout;

import android.content.Context;
import android.util.AttributeSet;

public class DetailLikeLayoutWrapperToDetectTouch extends DetailScreenLayoutWrapperToDetectTouch {

	public DetailLikeLayoutWrapperToDetectTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
