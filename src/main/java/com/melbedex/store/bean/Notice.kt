package com.melbedex.store.bean

/** A ticker notice; type 1 opens topic joinId, type 2 advert joinId. */
class Notice(
    val noticeContent: String = "",
    val type: Int = 0,
    val joinId: Long = 0
)
