package com.weldedex.minihompy9.ui.main.page.relation

import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.Callable

class RelationModifyDialog {
    /**
     * Stateless, so a single shared instance serves every caller.
     */
    private object TrueSingleCallable : Callable<Single<Boolean>> {
        override fun call(): Single<Boolean> = Single.just(true)
    }

    private object CompletableCallable : Callable<Completable> {
        override fun call(): Completable = Completable.complete()
    }

    /**
     * Each call returns a new Single that emits the state captured at construction.
     */
    private class StateSingleCallable(private val state: State) : Callable<Single<State>> {
        override fun call(): Single<State> = Single.just(state)
    }

}
