/*
 * Topic detail model: a header record plus its entries, and each entry may hold its own list of
 * apps.
 */
package com.melbedex.store.bean.special

import com.melbedex.store.bean.AppDetails

/** A topic: its kind and background, and its entries. */
class SpecialDetailDataVo(
    val mjTopic: MjTopic = MjTopic(),
    val detail: List<SpecialDetailVo> = emptyList()
) {
    /** type 3: app pages of 4; 1: movie rows; else apps. */
    class MjTopic(val type: Int = 0, val background: String = "")

    /**
     * state starts at -1 and index at 0; unlike the other fields, both can be reassigned after
     * parsing.
     */
    class SpecialDetailVo(
        val packageName: String? = null,
        val appName: String? = null,
        val version: String? = null,
        var state: Int = -1,
        val data: List<AppDetails> = emptyList(),
        var index: Int = 0,
        val typeName: String = "",
        val topicDetailBackground: String = "",
        val type: Int = 0,
        val appId: Long = 0,
        val appIcon: String = ""
    )
}
