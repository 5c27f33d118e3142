/*
 * Names the inherited section setters by role; each method passes its resource id straight to one
 * JoinReasonDialog setter and adds no logic.
 */
package com.allerio.apps.popcorn.ui.join;

import android.content.Context;

/**
 * The join screens' "why we ask" popup: a title section (header and up to two lines) and a tip
 * section (header and up to four lines), laid out by {@link JoinReasonDialog}'s two sections.
 */
public class NewJoinReasonDialog extends JoinReasonDialog {

	public NewJoinReasonDialog(Context context) {
		super(context);
	}

	/**
	 * Title header and bodies map to section 01 (SubTitle01, Description0101-0102), and tip header
	 * and bodies map to section 02.
	 */
	public void setTitleHeader(int resId) {
		setSubTitle01(resId);
	}

	public void setTitleBody1(int resId) {
		setDescription0101(resId);
	}

	public void setTitleBody2(int resId) {
		setDescription0102(resId);
	}

	public void setTipHeader(int resId) {
		setSubTitle02(resId);
	}

	public void setTipBody1(int resId) {
		setDescription0201(resId);
	}

	public void setTipBody2(int resId) {
		setDescription0202(resId);
	}

	public void setTipBody3(int resId) {
		setDescription0203(resId);
	}

	public void setTipBody4(int resId) {
		setDescription0204(resId);
	}
}
