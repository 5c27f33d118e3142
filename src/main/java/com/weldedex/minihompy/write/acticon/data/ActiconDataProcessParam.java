/*
 * Carries one request for acticon data: the list type plus named query values, all stored as
 * strings in one map that callers read back through getParams.
 */
package com.weldedex.minihompy.write.acticon.data;

import com.weldedex.minihompy.write.acticon.common.ActiconDefines.listType;

import java.util.HashMap;

/**
 * What an ActiconDataProcess asks for: the list type and the query values (page, page size,
 * product and store numbers), kept as strings in insertion order of their keys.
 */
public class ActiconDataProcessParam {
    private listType processType;
    private final HashMap<String, String> params = new HashMap<String, String>();

    public void setProcessType(listType type) {
        processType = type;
    }

    public listType getProcessType() {
        return processType;
    }

    /**
     * The int is stored as its decimal string, so setParam("page", 3) and setParam("page", "3")
     * store the same; a repeated key replaces the earlier value.
     */
    public void setParam(String key, int value) {
        params.put(key, String.valueOf(value));
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * Returns the live map, not a copy.
     */
    public HashMap<String, String> getParams() {
        return params;
    }
}
