package com.weldedex.minihompy9.common.util

import android.os.Bundle
import java.io.Serializable

/**
 * Binds one Bundle key to Serializable get and put; the stored value may be null.
 */
class SerializableExtra(name: String)
  : ExtraBase<Serializable>(name,
    { it: Bundle -> it.getSerializable(name) },
    { bundle: Bundle, value: Serializable? ->
      bundle.putSerializable(name, value)
      Unit
    }
)
