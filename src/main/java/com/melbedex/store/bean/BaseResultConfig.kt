package com.melbedex.store.bean

/** Envelope of /api/sysconfig/info: the payload is `sysConfig`. */
class BaseResultConfig<T>(
    val code: Int = 0,
    val msg: String? = null,
    @Suppress("UNCHECKED_CAST")
    val sysConfig: T = null as T
)
