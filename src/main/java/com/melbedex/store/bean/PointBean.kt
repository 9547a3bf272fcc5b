package com.melbedex.store.bean

import java.io.Serializable

/** A point tip from /api/sysconfig/query: type 6 after the recommend dialog, 7 after a download. */
class PointBean(
    val type: Long = 0,
    val showName: String = "",
    val showPic: String = ""
) : Serializable
