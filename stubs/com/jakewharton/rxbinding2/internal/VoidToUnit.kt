// Stand-in for com.jakewharton.rxbinding2.internal.VoidToUnit of rxbinding-kotlin 2.0.0 (renamed AnyToUnit in
// 2.2.0, which the build uses): maps any event to Unit. Usable as `VoidToUnit` and `VoidToUnit.INSTANCE`.
package com.jakewharton.rxbinding2.internal

import io.reactivex.functions.Function

object VoidToUnit : Function<Any, Unit> {
  /** Kotlin callers write `VoidToUnit.INSTANCE`, the name Java sees for the object. */
  @Suppress("unused")
  val INSTANCE: VoidToUnit
    get() = this

  override fun apply(ignored: Any) = Unit
}
