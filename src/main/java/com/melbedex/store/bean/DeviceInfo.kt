/*
 * A key and value pair for one device information row.
 */
package com.melbedex.store.bean

class DeviceInfo(val key: String = "", val value: String = "")
