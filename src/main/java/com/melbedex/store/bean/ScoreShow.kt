/*
 * A score kept as text, defaulting to "0", with an untyped count.
 */
package com.melbedex.store.bean

class ScoreShow(val score: String = "0", val num: Any? = null)
