/*
 * Carries only an id, which defaults to zero.
 */
package com.melbedex.store.bean

class More(val id: Long = 0)
