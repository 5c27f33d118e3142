/*
 * Callback that receives an acticon click's int type code and string data.
 */
package com.weldedex.minihompy.write.acticon.bar;

public abstract interface ActiconInReplyView$SetActiconClickCallback {
	public abstract void onActiconClick(int typeInsideOrOutside, String callbackData);
}
