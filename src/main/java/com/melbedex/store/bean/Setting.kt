/*
 * One settings row: normal and focused drawable ids, label, description and version text.
 */
package com.melbedex.store.bean

class Setting(
    val icon: Int = 0,
    val focIcon: Int = 0,
    val name: String = "",
    val desc: String = "",
    val version: String = ""
)
