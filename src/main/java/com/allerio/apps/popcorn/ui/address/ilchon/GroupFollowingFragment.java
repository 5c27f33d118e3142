/*
 * Declares an empty class with no fields, methods or superclass beyond Object.
 */
package com.allerio.apps.popcorn.ui.address.ilchon;

public class GroupFollowingFragment {}
