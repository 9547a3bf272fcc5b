package com.melbedex.store.bean

/** Envelope of /api/app/info: the app plus its related and season-hot lists. */
class BaseListResult<T, L>(
    val code: Int = 0,
    val msg: String? = null,
    val data: T? = null,
    val list: List<L> = emptyList(),
    val seasonHot: List<L> = emptyList()
)
