/*
 * Holds three recommendation entries, each defaulting to an empty entry, so none of them is null.
 */
package com.melbedex.store.bean

/** The three entries of a BANNER-03 header banner. */
class GroupRecommend(
    val recommend1: RecommendEntry = RecommendEntry(),
    val recommend2: RecommendEntry = RecommendEntry(),
    val recommend3: RecommendEntry = RecommendEntry()
)

/**
 * One entry: a target type and id, plus the name and icon it shows.
 */
class RecommendEntry(
    val type: Long = 0,
    val typeId: Long = 0,
    val showName: String = "",
    val showIcon: String = ""
)
