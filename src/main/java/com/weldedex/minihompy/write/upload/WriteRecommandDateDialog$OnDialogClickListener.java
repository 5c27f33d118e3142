/*
 * Single-method callback that passes a Date to whoever implements onClick.
 */
package com.weldedex.minihompy.write.upload;

import java.util.Date;

public interface WriteRecommandDateDialog$OnDialogClickListener {
        void onClick(Date mDate);
    }
