/*
 * Fixes the parameter to Unit while subclasses choose the returned state type.
 */
package com.weldedex.minihompy9.common.dialog

import android.os.Bundle
import com.weldedex.minihompy9.common.util.UnitExtra

abstract class SelectDialog<State> : PromptDialog<Unit, State>() {

    final override var Bundle.extraParam: Unit? by UnitExtra(EXTRA_PARAM)
}
