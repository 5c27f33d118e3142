/*
 * Mutable 2D float point; add, addX and addY shift it in place instead of returning a new point.
 */
package com.weldedex.minihompy.write.x.view;

public class XPoint {

	float x;
	float y;
	
	public XPoint(float x, float y)
	{
		setPosition(x, y);
	}
	
	public void setPosition(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
	
	public void setX(float x)
	{
		this.x = x;
	}
	
	public void setY(float y)
	{
		this.y = y;
	}
	
	public void addX(float dx)
	{
		this.x += dx;
	}
	
	public void addY(float dy)
	{
		this.y += dy;
	}
	
	/**
	 * p itself is left unchanged.
	 */
	public void add(XPoint p)
	{
		this.x += p.x;
		this.y += p.y;
	}
	
	public float getX() { return x; }
	public float getY() { return y; }
	
}
