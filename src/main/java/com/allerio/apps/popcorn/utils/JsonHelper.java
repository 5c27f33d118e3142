/*
 * Lazily builds one shared Gson, without HTML escaping, through double-checked locking.
 */
package com.allerio.apps.popcorn.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 앱 전체에서 같이 쓰는 Gson 인스턴스.
 */
public class JsonHelper {

    /**
     * volatile lets other threads see the completed instance on the unlocked check.
     */
    private static volatile Gson instance;

    public static Gson getInstance() {
        if (instance == null) {
            synchronized (JsonHelper.class) {
                if (instance == null) {
                    instance = new GsonBuilder().disableHtmlEscaping().create();
                }
            }
        }
        return instance;
    }
}
