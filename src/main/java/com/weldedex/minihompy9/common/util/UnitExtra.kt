package com.weldedex.minihompy9.common.util

/**
 * Reading yields Unit only when the key exists, and null otherwise.
 */
class UnitExtra(name: String) :
  ExtraBase<Unit?>(
    name,
    reader = { if (containsKey(name)) Unit else null },
    // Only the presence of the key matters; the stored value is a placeholder.
    writer = { putInt(name, 0) }
  )
