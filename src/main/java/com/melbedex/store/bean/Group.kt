package com.melbedex.store.bean

/** One row of a channel page; groupType picks its presenter. */
class Group(
    val id: Long = 0,
    val groupType: String = "",
    val displayName: String? = null,
    val channelGroupDetailsList: List<ChannelGroupDetails> = emptyList(),
    val chartsEntityList: List<ChartsEntity> = emptyList()
)
