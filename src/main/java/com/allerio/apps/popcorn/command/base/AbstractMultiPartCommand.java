/*
 * Base for multipart POST commands that calls the six-argument base constructor with two extra
 * flags, both set to true.
 */
package com.allerio.apps.popcorn.command.base;

import android.content.Context;

public abstract class AbstractMultiPartCommand<T> extends BaseChocoRequestCommand4Post<T> {
    public AbstractMultiPartCommand(ResultListener<T> resultListener, Context context,
                                    Class<T> clazz, boolean isStop) {
        super(resultListener, context, clazz, isStop, true, true);
    }    
}
