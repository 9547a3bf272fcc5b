/*
 * A named category that holds its list of groups.
 */
package com.melbedex.store.bean

class Category(
    val name: String? = null,
    val list: List<CategoryGroup> = emptyList()
)
