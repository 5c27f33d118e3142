/*
 * Pairs a thumbnail item with a flag that stays true until an edited copy is saved.
 */
package com.weldedex.minihompy.write.photo_editor.editor.edit_data;

import com.weldedex.minihompy.write.thum_data.ThumbImageItem;

public class XImageInfo {
	public ThumbImageItem mItem;
	public boolean mbOriginal = true;
}
