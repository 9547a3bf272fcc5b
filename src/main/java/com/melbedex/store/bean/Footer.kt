/*
 * A marker type with no state or behavior.
 */
package com.melbedex.store.bean

class Footer
