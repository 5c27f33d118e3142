package com.allerio.apps.popcorn.command.base;

import android.content.Context;

import java.io.File;
import java.util.Map;

/**
 * Sync처럼 보이기 위한 구현
 */
public abstract class AbstractPostCommand4Sync<T> extends BaseChocoRequestCommand4Post<T> {
    /**
     * Takes no listener or isStop, unlike the other POST bases.
     */
    public AbstractPostCommand4Sync(Context context, Class<T> clazz) {
        super(context, clazz);

    }

    /**
     * Return post parameters of request*
     */
    @Override
    protected abstract Map<String, String> getParameters();

    /*
     * return url for request
     */
    @Override
    protected abstract String getUrl();

    /**
     * Final and null, so subclasses can never attach upload files.
     */
    protected final Map<String, File> getUploadFiles() {
        return null;
    }

}
