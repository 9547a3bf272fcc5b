/*
 * One page of topic list items, plus the total page count.
 */
package com.melbedex.store.bean.special

class SpecialListDataVo(val totalPage: Int = 0, val list: List<SpecialListItemVo> = emptyList())
