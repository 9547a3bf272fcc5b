/*
 * A topic list item: its id and a pictures string.
 */
package com.melbedex.store.bean.special

class SpecialListItemVo(val id: Long = 0, val pics: String = "")
