/*
 * A section header that holds only its name.
 */
package com.melbedex.store.bean

class Header(val name: String = "")
