/*
 * Plain holder for an image URL and its bitmap's pixel width and height, with public mutable
 * fields and a readable toString for logging.
 */
package com.allerio.apps.popcorn.utils.imagedisplay;

public class BitmapInfo {
    public String url;
    /**
     * Both sizes stay 0 when the no-argument constructor is used, until the fields are assigned
     * directly.
     */
    public int bitmapWidth = 0;
    public int bitmapHeight = 0;

    public BitmapInfo() {
    }

    public BitmapInfo(String url, int bitmapWidth, int bitmapHeight) {
        this.url = url;
        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("bitmap url: ").append(url)
                .append(", width : ").append(bitmapWidth)
                .append(", height : ").append(bitmapHeight);
        return sb.toString();
    }
}
