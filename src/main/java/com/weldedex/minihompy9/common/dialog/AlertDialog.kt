/*
 * Pins PromptDialog's parameter and state types to Unit, each stored through UnitExtra under the
 * shared extra keys.
 */
package com.weldedex.minihompy9.common.dialog

import android.content.Intent
import android.os.Bundle
import com.weldedex.minihompy9.common.util.UnitExtra

abstract class AlertDialog : PromptDialog<Unit, Unit>() {
    final override var Bundle.extraParam: Unit? by UnitExtra(EXTRA_PARAM)
    final override var Intent.extraState: Unit? by UnitExtra(EXTRA_STATE)
}
