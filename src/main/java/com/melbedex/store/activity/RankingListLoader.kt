/*
 * Fetches the charts list for RankingActivity as a suspend function that takes a coroutine scope.
 * Each call builds a fresh RankingListCallback for the activity and chart id.
 */
package com.melbedex.store.activity

import kotlinx.coroutines.CoroutineScope
import rxhttp.awaitResult
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/** RankingActivity's request: the charts go to RankingListCallback; a failure counts as no charts. */
class RankingListLoader(private val id: Long, private val activity: RankingActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val callback = RankingListCallback(activity, id)
        // A null list becomes empty and null entries are dropped, so the callback always gets a
        // non-null list of charts.
        RxHttp.postJson("/api/charts/list")
            .toParser(RankingListTypeToken())
            .awaitResult { callback(it.orEmpty().filterNotNull()) }
            .onFailure { callback(emptyList()) }
    }
}
