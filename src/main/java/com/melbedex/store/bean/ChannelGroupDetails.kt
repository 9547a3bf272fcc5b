package com.melbedex.store.bean

/** An item of a channel row; `type` picks the target (0 details .. 5 advert), `typeId` its id. */
class ChannelGroupDetails(
    val id: Long = 0,
    val recommendLan: String = "",
    val showIcon: String = "",
    val showName: String = "",
    val showPic: String = "",
    val sort: Long = 0,
    val appName: String = "",
    val score: Double = 0.0,
    val type: Long = 0,
    val typeId: Long = 0,
    val updateTime: String = "",
    var recommend: GroupRecommend? = null
)
