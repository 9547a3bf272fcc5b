package com.melbedex.store.bean

/** Envelope of most endpoints; code 0 means success. */
class BaseResult<T>(
    val code: Int = 0,
    val msg: String? = null,
    @Suppress("UNCHECKED_CAST")
    val data: T = null as T,
    val config: ChannelConfig? = null
)

/** The config of /api/homepage/channel: extra entries of the "我的" grid. */
class ChannelConfig(val app: AppInfo? = null, val topic: AppInfo? = null)
