/*
 * The badge count and focus flag change after construction; the icons and name are fixed.
 */
package com.melbedex.store.bean

/** A top-bar button: drawable ids, label and the badge count. */
class Top(val icon: Int = 0, val focIcon: Int = 0, val name: String = "") {
    var num: Int = 0
    var focusBle: Boolean = false
}
