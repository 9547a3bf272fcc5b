/*
 * Version details: code, name, change text and download address.
 */
package com.melbedex.store.bean

class VersionInfo(
    val appCode: Int = 0,
    val versionName: String = "",
    val updateContent: String = "",
    val apkDownloadAddress: String = ""
)
