/*
 * Binds one key to Bundle's getSerializable and putSerializable; values are nullable.
 */
package com.weldedex.minihompy9.common.util

import android.os.Bundle
import java.io.Serializable

class SerializableExtra(name: String)
  : ExtraBase<Serializable?>(name,
    { getSerializable(name) },
    { putSerializable(name, it) }
)
