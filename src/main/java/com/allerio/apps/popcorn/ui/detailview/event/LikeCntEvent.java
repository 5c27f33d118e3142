/*
 * Holds one like count, posted on the bus and read by subscribers that display it.
 */
package com.allerio.apps.popcorn.ui.detailview.event;

public class LikeCntEvent
{
	private int dataCount;

	public LikeCntEvent(int dataCount)
	{
		this.dataCount = dataCount;
	}

	public int getmDataCount()
	{
		return dataCount;
	}

	public void setmDataCount(int dataCount)
	{
		this.dataCount = dataCount;
	}
}
