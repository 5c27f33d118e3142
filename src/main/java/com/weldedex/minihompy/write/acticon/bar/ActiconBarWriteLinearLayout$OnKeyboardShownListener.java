/*
 * Single-method callback that receives a boolean shown flag.
 */
package com.weldedex.minihompy.write.acticon.bar;

public interface ActiconBarWriteLinearLayout$OnKeyboardShownListener {
    void onKeyboardShown(boolean shown);
}
