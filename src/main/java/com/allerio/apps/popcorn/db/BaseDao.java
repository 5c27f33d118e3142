/*
 * Defines an empty public class with no declared fields or methods.
 */
package com.allerio.apps.popcorn.db;

public class BaseDao {
}
