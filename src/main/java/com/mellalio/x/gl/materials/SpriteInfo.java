/*
 * Holds one atlas region. XBaseSprite.setCommonTexture takes w and h as the image size and x, y as
 * the texture origin, and renderCut offsets its cuts by x, y.
 */
package com.mellalio.x.gl.materials;

/**
 * One region of a common (atlas) sprite: id is the index of the common sprite whose texture holds
 * the region, x/y/w/h the region in texture pixels, cx/cy its centre.
 */
public class SpriteInfo {
	public int id;
	public int x;
	public int y;
	public int w;
	public int h;
	public float cx;
	public float cy;

	public SpriteInfo(int id, int x, int y, int w, int h, float cx, float cy) {
		this.id = id;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.cx = cx;
		this.cy = cy;
	}
}
