// Stand-in for Google Play services base (com.google.android.gms:play-services-base, not served):
// PendingResult (here always already complete).
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {
  public abstract R await();

  /** A result that is already there. */
  public static <R extends Result> PendingResult<R> completed(final R result) {
    return new PendingResult<R>() {
      @Override public R await() {
        return result;
      }
    };
  }
}
