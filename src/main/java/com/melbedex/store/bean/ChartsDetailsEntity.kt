/*
 * One app within a chart, with display fields and a mutable sort value.
 */
package com.melbedex.store.bean

class ChartsDetailsEntity(
    val appId: Long = 0,
    val showName: String = "",
    val showPic: String = "",
    val appIcon: String = "",
    val detailsDescription: String = "",
    val score: Double = 0.0,
    val cornerMark: String = "",
    var sort: Int = 0
)
