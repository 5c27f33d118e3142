/*
 * Works out how far the heap can still grow from the Runtime figures.
 */
package com.weldedex.minihompy.write.common;

import android.util.Log;

/**
 * Heap figures of this process, in bytes.
 */
public class MemoryInfo {
    private static final String TAG = "MemoryInfo";

    /**
     * Memory the heap can still grow into: the maximum heap less what is in use. Logged as well.
     */
    public static long getFreeMemory() {
        Runtime runtime = Runtime.getRuntime();
        // totalMemory less freeMemory is what live objects hold; with a 256 MB max and 40 MB used,
        // 216 MB is returned.
        long used = runtime.totalMemory() - runtime.freeMemory();
        long free = runtime.maxMemory() - used;
        Log.d(TAG, "max " + runtime.maxMemory() + " used " + used + " free " + free);
        return free;
    }
}
