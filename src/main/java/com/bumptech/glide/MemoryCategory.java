/*
 * Three fixed memory categories, each holding a float multiplier returned by getMultiplier.
 */
package com.bumptech.glide;

public enum MemoryCategory {
  LOW(0.5f),
  NORMAL(1f),
  HIGH(1.5f);

  private final float multiplier;

  MemoryCategory(float multiplier) {
    this.multiplier = multiplier;
  }

  public float getMultiplier() {
    return multiplier;
  }
}
