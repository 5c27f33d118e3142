/*
 * Holds one public, non-final static flag that code can change at runtime; no instances can be
 * made.
 */
package com.weldedex.lib;

/**
 * Build-wide switches of the library. DEBUGMODE turns the CommonLog output on; release builds keep
 * it off.
 */
public class ConfigConstants {
    public static boolean DEBUGMODE = false;

    private ConfigConstants() {
    }
}
