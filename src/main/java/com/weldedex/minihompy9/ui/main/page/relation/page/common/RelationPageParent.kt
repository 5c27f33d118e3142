/*
 * Contract between relation pages and their host: Observers that pages feed with per-page counts,
 * page moves and contact-sync requests, and Observables they read for phone number, sync
 * completion and celebrity results.
 */
package com.weldedex.minihompy9.ui.main.page.relation.page.common

import com.weldedex.minihompy.ilchon.data.CelebrityData
import io.reactivex.Observable
import io.reactivex.Observer

interface RelationPageParent {
    val countUpdates: Observer<kotlin.Pair<Page, Int>>
    val pageMoves: Observer<Page>
    val phoneNumberUpdated: Observable<String>
    val contactsSynchronizeCompleted: Observable<Boolean>
    val contactsSynchronizes: Observer<Unit>
    val celebrityLoaded: Observable<List<CelebrityData>>

    enum class Page { ILCHON, FOLLOWING, FOLLOWER, MERGE }
}
