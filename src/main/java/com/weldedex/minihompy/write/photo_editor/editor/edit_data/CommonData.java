/*
 * Holds the shared size limit of 1000 used when loading images.
 */
package com.weldedex.minihompy.write.photo_editor.editor.edit_data;

public class CommonData {
    public final static int MAX_LOAD_IMAGE_SIZE = 1000;
}
