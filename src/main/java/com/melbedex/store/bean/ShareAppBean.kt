/*
 * Holds a shared app record that Gson fills from the SerializedName keys. A record can nest
 * further records of the same type in opAppEntityList. It also carries three mutable fields with
 * no key: isChecked, state and isDownloading. Equality and hashing look only at appCode and id, so
 * copies that differ in any other field, including those mutable ones, match in sets, maps and
 * list lookups. toString is written out by hand to print every property.
 */
package com.melbedex.store.bean

import com.google.gson.annotations.SerializedName

data class ShareAppBean(
    @SerializedName("apkDownloadAddress")
    val apkDownloadAddress: String = "",
    @SerializedName("apkPath")
    val apkPath: String="",
    @SerializedName("appCode")
    val appCode: String="",
    @SerializedName("appIcon")
    val appIcon: String="",
    @SerializedName("appName")
    val appName: String="",
    @SerializedName("appSize")
    val appSize: String="",
    @SerializedName("attSize")
    val attSize: Int=0,
    @SerializedName("createTime")
    val createTime: Long = 0L,
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("packageName")
    val packageName: String = "",
    @SerializedName("shareAppId")
    val shareAppId: Int=0,
    @SerializedName("status")
    val status: String = "",
    @SerializedName("type")
    val type: Int = 0,
    @SerializedName("updateTime")
    val updateTime: Long = 0L,
    @SerializedName("userId")
    val userId: Int = 0,
    @SerializedName("version")
    val version: String="",
    @SerializedName("folderName")
    val folderName: String = "",
    @SerializedName("opAppEntityList")
    val opAppEntityList:MutableList<ShareAppBean> = mutableListOf<ShareAppBean>(),
    var isChecked:Boolean=true,
    var state:Int = -1,
    var isDownloading : Boolean = false
){
    /**
     * Two records are equal when appCode and id both match, even if names, versions, nested lists
     * or the mutable flags differ. A different runtime class never matches, so a subclass instance
     * is never equal to this one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ShareAppBean

        if (appCode != other.appCode) return false
        if (id != other.id) return false

        return true
    }

    /**
     * Combines the same two fields that equals compares, so equal records always hash alike. For
     * example, appCode "a" (hash 97) and id 5 give 31 * 97 + 5 = 3012.
     */
    override fun hashCode(): Int {
        var result = appCode.hashCode()
        result = 31 * result + id
        return result
    }

    /**
     * Prints opAppEntityList through each nested record's own toString, so deep nesting produces
     * correspondingly long output.
     */
    override fun toString(): String {
        return "ShareAppBean(apkDownloadAddress=$apkDownloadAddress, apkPath=$apkPath, appCode=$appCode, appIcon=$appIcon, appName=$appName, appSize=$appSize, attSize=$attSize, createTime=$createTime, id=$id, packageName=$packageName, shareAppId=$shareAppId, status=$status, type=$type, updateTime=$updateTime, userId=$userId, version=$version, folderName=$folderName, opAppEntityList=$opAppEntityList, isChecked=$isChecked, state=$state, isDownloading=$isDownloading)"
    }


}
