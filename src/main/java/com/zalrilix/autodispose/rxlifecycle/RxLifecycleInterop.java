/*
 * Adapts an RxLifecycle provider into an AutoDispose ScopeProvider. The provider's lifecycle
 * stream is cut off at the chosen event, its elements are discarded, and its completion is turned
 * into a Maybe that emits EMPTY_SCOPE, which ends the scope.
 */
package com.zalrilix.autodispose.rxlifecycle;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.uber.autodispose.ScopeProvider;

import io.reactivex.Maybe;

public final class RxLifecycleInterop {

  /**
   * Emitted when the bound lifecycle stream completes, turning the empty Maybe into a success.
   */
  static final Object EMPTY_SCOPE = new Object();

  private RxLifecycleInterop() {
    throw new AssertionError("No Instances");
  }

  public static <E> ScopeProvider from(final LifecycleProvider<E> provider) {
    return new ScopeProvider() {
      @Override public Maybe<?> requestScope() {
        return provider.lifecycle().compose(provider.bindToLifecycle()).ignoreElements().toMaybe().defaultIfEmpty(EMPTY_SCOPE);
      }
    };
  }

  /**
   * The scope ends when the lifecycle emits event, instead of at the provider's own matching
   * event.
   */
  public static <E> ScopeProvider from(final LifecycleProvider<E> provider, final E event) {
    return new ScopeProvider() {
      @Override public Maybe<?> requestScope() {
        return provider.lifecycle().compose(provider.bindUntilEvent(event)).ignoreElements().toMaybe().defaultIfEmpty(EMPTY_SCOPE);
      }
    };
  }
}
