/*
 * Keeps a caller-chosen parameter type but fixes the returned state to Unit; subclasses still
 * supply extraParam.
 */
package com.weldedex.minihompy9.common.dialog

import android.content.Intent
import com.weldedex.minihompy9.common.util.UnitExtra

abstract class NoticeDialog<Param> : PromptDialog<Param, Unit>() {
    final override var Intent.extraState: Unit? by UnitExtra(EXTRA_STATE)
}
