package com.melbedex.store.bean

/** Envelope of /api/homepage/channelInfo. */
class GroupResult(
    val code: Int = 0,
    val msg: String? = null,
    val data: List<Group> = emptyList(),
    val recommend: GroupRecommend? = null
)
