package com.weldedex.minihompy9.common.section

import com.weldedex.minihompy9.common.base.BaseRecyclerViewContent
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Drains one batch of queued actions and decides whether another refresh round is needed.
 */
internal class ActionListConsumer<T>(
        private val pendingItems: PendingSectionItems,
        private val count: AtomicInteger,
        private val refresh: PublishSubject<Unit>,
        private val available: AtomicBoolean,
        private val content: BaseRecyclerViewContent<*>
) : Consumer<T> {
    override fun accept(actions: T) {
        @Suppress("UNCHECKED_CAST")
        actions as List<(PendingSectionItems) -> Unit>

        // 요청한 작업이 존재 한다면 최대한 upstream 에 column 에 작업했다가 업데이트 호출하여 전파.
        if (actions.isNotEmpty()) {
            // Actions run under the pending items' lock so no other batch mutates them mid-way.
            synchronized(pendingItems) {
                actions.forEach { action ->
                    action.invoke(pendingItems)
                }
            }
            // 요청 했다면, 업데이트 전파를 해주는 녀석에게 알리기.
            content.requestUpdate()
        }

        /* 업데이트 요청을 소비 했으므로, 큐 안에 남은 아이템이 있다면,
           계속해서 진행, 아니면 종료 해주기. */
        if (count.addAndGet(-actions.size) > 0) {
            // Actions were counted one by one on arrival, so subtracting the batch size leaves the
            // backlog; e.g. 5 queued, 3 applied leaves 2, so another round is triggered.
            refresh.onNext(Unit)
        } else {
            // Clearing the flag lets the next arriving action start a new round.
            available.set(false)
            // An action counted after the subtraction but before the clearing found the flag still set and
            // started no round: it starts one here (else it waits for the next action).
            if (count.get() > 0 && available.compareAndSet(false, true)) {
                refresh.onNext(Unit)
            }
        }
    }
}
