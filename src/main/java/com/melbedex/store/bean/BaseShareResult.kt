package com.melbedex.store.bean

/** Envelope of /api/homepage/shareAppList. */
class BaseShareResult<T>(
    val code: Int = 0,
    val msg: String? = null,
    @Suppress("UNCHECKED_CAST")
    val data: T = null as T,
    val userName: String = ""
)
