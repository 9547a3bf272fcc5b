/*
 * Mutable app record that can be built empty or copied from another instance.
 */
package com.melbedex.store.bean

/** An entry of the "我的" grid; also the request item of /api/homepage/count and /api/homepage/list. */
class AppInfo() {
    var packageName: String = ""
    var versionName: String? = null
    var versionCode: Int = 0
    var icoUrl: String? = null
    var apkDownloadAddress: String? = null
    var name: String? = null
    var typeId: Long = 0
    var type: Int = 0

    /**
     * Copies every field one by one; a null source leaves the defaults, an empty package name,
     * null strings and zero numbers.
     */
    constructor(src: AppInfo?) : this() {
        if (src != null) {
            packageName = src.packageName
            versionName = src.versionName
            versionCode = src.versionCode
            icoUrl = src.icoUrl
            apkDownloadAddress = src.apkDownloadAddress
            name = src.name
            typeId = src.typeId
            type = src.type
        }
    }
}
