/*
 * Base for POST commands whose result is a File; it fixes the result class to File.class and
 * requires a listener.
 */
package com.allerio.apps.popcorn.command.base;

import android.content.Context;

import java.io.File;

public abstract class AbstractDownloadCommand extends BaseChocoRequestCommand4Post<File> {
    public AbstractDownloadCommand(ResultListener<File> resultListener, Context context,
        boolean isStop) {
        super(resultListener, context, File.class, isStop);

        // The check runs after super(), as Java requires, so the base constructor has already
        // received the null listener before this throws.
        if(null == resultListener) {
            throw new IllegalArgumentException("resultListener is Not null!");
        }
    }

}
