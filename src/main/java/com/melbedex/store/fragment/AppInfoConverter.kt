/*
 * Turns server AppDetails records into AppInfo grid items and appends them to a list the caller
 * supplies.
 */
package com.melbedex.store.fragment

import com.melbedex.store.bean.AppDetails
import com.melbedex.store.bean.AppInfo

class AppInfoConverter(private val appInfos: MutableList<AppInfo>) {

    /**
     * Builds one AppInfo per record, in the same order, and appends them without clearing what the
     * list already holds. Every item gets type 0, which the installed-apps grid routes to the
     * details screen, and the record id becomes typeId. An empty input adds nothing.
     */
    fun addAppInfos(appsList2: List<AppDetails>){
        appInfos.addAll( List(appsList2.size){
            val info = AppInfo()
            info.icoUrl = appsList2.get(it).appIcon
            info.packageName = appsList2.get(it).packageName
            info.versionName = appsList2.get(it).version
            info.apkDownloadAddress = appsList2.get(it).apkDownloadAddress
            info.name = appsList2.get(it).appName
            info.typeId = appsList2.get(it).id
            info.type = 0
            info
        })
    }
}
