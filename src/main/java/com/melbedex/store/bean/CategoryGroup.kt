/*
 * A category entry: id, name and an optional icon.
 */
package com.melbedex.store.bean

class CategoryGroup(
    val id: Long = 0,
    val name: String = "",
    val icon: String? = null
)
