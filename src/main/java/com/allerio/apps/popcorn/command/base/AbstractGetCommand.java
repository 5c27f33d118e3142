/*
 * Thin base for GET commands that forwards all four arguments unchanged to
 * BaseChocoRequestCommand4Get.
 */
package com.allerio.apps.popcorn.command.base;

import android.content.Context;

public abstract class AbstractGetCommand<T> extends BaseChocoRequestCommand4Get<T> {

    public AbstractGetCommand(ResultListener<T> resultListener, Context context, Class<T> clazz, boolean isStop) {
        super(resultListener,context,clazz,isStop);
    }
}
