/*
 * Global mutable values for the logical 2D surface size, window size and display scale, written by
 * XGLRenderer.onSurfaceChanged, plus a fixed version string.
 */
package com.mellalio.x.gl;

public class XConfig {
	public static float SURFACE_WIDTH_2D;
	public static float SURFACE_HEIGHT_2D;
	public static float WINDOW_WIDTH;
	public static float WINDOW_HEIGHT;
	public static float DISPLAY_ADJUST;
	
	 public final static String xoeVersion = "xoe v0.0.0";
	 
}
