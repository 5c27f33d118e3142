/*
 * Three callbacks that each return one string of the home owner's profile, read by whoever holds
 * the listener.
 */
package com.weldedex.minihompy.home;

/**
 * Gives a home's list adapters the owner's profile image URL, user number and home name once the
 * home's profile is known (null before).
 */
public interface OnProfileCompleteListener {
    String onGetProfile();

    String onGetUserNo();

    String onHomeName();
}
