package com.allerio.apps.popcorn.command.base;

import android.content.Context;

/**
 * POST Command 를 만들때 상송 받는 추상 클래스
 *
 */
public abstract class AbstractPostCommand<T> extends BaseChocoRequestCommand4Post<T> {

    /**
     * Subclasses supply getUrl and getParameters; this only forwards its arguments.
     */
    public AbstractPostCommand(ResultListener<T> resultListener, Context context, Class<T> clazz, boolean isStop) {
        super(resultListener,context,clazz, isStop);
    }

}
