// Stand-in for Google Play services ads (com.google.android.gms:play-services-ads 17.x, not served): AdSize.
package com.google.android.gms.ads;

public final class AdSize {
  public static final int FULL_WIDTH = -1;
  public static final int AUTO_HEIGHT = -2;
  public static final AdSize FLUID = new AdSize(-3, -4, "fluid");

  private final int width;
  private final int height;
  private final String name;

  /**
   * Takes any width or height; the library rejects invalid negative ones.
   */
  public AdSize(int width, int height) {
    this(width, height, width + "x" + height);
  }

  private AdSize(int width, int height, String name) {
    this.width = width;
    this.height = height;
    this.name = name;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  @Override public String toString() {
    return name;
  }
}
