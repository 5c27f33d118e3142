/*
 * Holds a content item's width and height in the int fields W and H, which are reached only
 * through the width and height accessors.
 */
package com.allerio.apps.popcorn.model.message.contents;

import java.io.Serializable;

public class ContentsInfo implements Serializable{

	private static final long serialVersionUID = 1314814308424584628L;

	private int W;
	private int H;
	public int getWidth() {
		return W;
	}
	public void setWidth(int width) {
		W = width;
	}
	public int getHeight() {
		return H;
	}
	public void setHeight(int height) {
		H = height;
	}

}
