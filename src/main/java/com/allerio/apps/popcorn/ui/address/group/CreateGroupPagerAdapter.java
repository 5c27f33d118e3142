/*
 * Declares an empty public class with no fields or methods.
 */
package com.allerio.apps.popcorn.ui.address.group;

public class CreateGroupPagerAdapter {}
