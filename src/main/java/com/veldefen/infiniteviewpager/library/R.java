package com.veldefen.infiniteviewpager.library;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {}
}
