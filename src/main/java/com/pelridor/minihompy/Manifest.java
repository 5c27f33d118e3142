/*
 * Holds the package's custom permission names as string constants in a nested permission class.
 */
package com.pelridor.minihompy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.pelridor.minihompy.permission.C2D_MESSAGE";
    /**
     * READ and WRITE share a db.common prefix, unlike C2D_MESSAGE.
     */
    public static final String READ = "com.pelridor.minihompy.db.common.permission.READ";
    public static final String WRITE = "com.pelridor.minihompy.db.common.permission.WRITE";
  }
}
