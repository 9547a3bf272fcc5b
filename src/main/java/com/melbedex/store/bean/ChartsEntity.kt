/*
 * A named chart with its background and its app entries.
 */
package com.melbedex.store.bean

class ChartsEntity(
    val id: Long = 0,
    val chartsName: String = "",
    val background: String = "",
    val chartsDetailsEntityList: List<ChartsDetailsEntity> = emptyList()
)
