/*
 * Holds one app's store listing, read from JSON through the Gson SerializedName keys, plus four
 * mutable fields (isChecked, state, isDownloading, sort) that carry no key annotation. Instances
 * travel between Android components as Parcelables: writeToParcel writes every field in
 * declaration order, and CREATOR rebuilds the object through the Parcel constructor, which reads
 * them back in that same order. Equality and hashing look only at id, so copies with different
 * download state still match each other in collections.
 */
package com.melbedex.store.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so a JSON object with a missing key still gives a usable instance
 * with "" or 0 for that value, and null for review and movie.
 */
data class AppDetails(
    @SerializedName("apkDownloadAddress")
    val apkDownloadAddress: String = "",
    @SerializedName("apkPath")
    val apkPath: String = "",
    @SerializedName("appCode")
    val appCode: String = "",
    @SerializedName("appDisable")
    val appDisable: Int = 0,
    @SerializedName("appGroupId")
    val appGroupId: Int = 0,
    @SerializedName("appIcon")
    val appIcon: String = "",
    @SerializedName("appName")
    val appName: String = "",
    @SerializedName("appShort")
    val appShort: String = "",
    @SerializedName("appSize")
    val appSize: String = "",
    @SerializedName("authType")
    val authType: String = "",
    @SerializedName("createTime")
    val createTime: String = "",
    @SerializedName("detailsBackgroundIcon")
    val detailsBackgroundIcon: String = "",
    @SerializedName("detailsDescIcon")
    val detailsDescIcon: String = "",
    @SerializedName("detailsDescription")
    val detailsDescription: String = "",
    @SerializedName("downloads")
    val downloads: String = "",
    @SerializedName("entryIcon")
    val entryIcon: String = "",

    @SerializedName("id")
    val id: Long = 0,

    @SerializedName("packageName")
    val packageName: String = "",

    @SerializedName("peopleNum")
    val peopleNum: Long = 0,

    @SerializedName("realSize")
    val realSize: Double = 0.0,
    @SerializedName("recommendLan")
    val recommendLan: String = "",

    @SerializedName("score")
    val score: Float = 0f,
    @SerializedName("updateTime")
    val updateTime: String = "",
    @SerializedName("version")
    val version: String = "",
    @SerializedName("review")
    var review: List<AppDetailsReview>? = null,
    @SerializedName("movie")
    var movie: List<AppDetailsMovie>? = null,
    var isChecked: Boolean = true,
    var state: Int = -1,
    var isDownloading: Boolean = false,
    var sort: Int = -1,
) : Parcelable {

    // Reads must mirror writeToParcel slot for slot, because the arguments fill the primary
    // constructor by position. Adding or moving a field means changing the declaration, this list
    // and writeToParcel at the same spot, or later values are read from the wrong bytes. Null
    // strings come back as "", so a null written before is not kept.
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readString() ?: "",
        parcel.readLong(),
        parcel.readDouble(),
        parcel.readString() ?: "",
        parcel.readFloat(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.createTypedArrayList(AppDetailsReview.CREATOR),
        parcel.createTypedArrayList(AppDetailsMovie.CREATOR),
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readInt()
    )

    // Replaces the generated data-class equality. Two objects with the same id are equal even when
    // state, isChecked or any listing text differs, and the class check keeps subclasses from
    // matching.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as AppDetails
        return id == other.id
    }

    // Hashes only id to stay consistent with equals, so HashSet and HashMap lookups find an entry
    // whichever copy of the app is used.
    override fun hashCode(): Int {
        return id.hashCode()
    }

    // Write order is the wire format the Parcel constructor depends on. For example, id goes after
    // entryIcon and before packageName, and the read side takes readLong at that same place.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(apkDownloadAddress)
        parcel.writeString(apkPath)
        parcel.writeString(appCode)
        parcel.writeInt(appDisable)
        parcel.writeInt(appGroupId)
        parcel.writeString(appIcon)
        parcel.writeString(appName)
        parcel.writeString(appShort)
        parcel.writeString(appSize)
        parcel.writeString(authType)
        parcel.writeString(createTime)
        parcel.writeString(detailsBackgroundIcon)
        parcel.writeString(detailsDescIcon)
        parcel.writeString(detailsDescription)
        parcel.writeString(downloads)
        parcel.writeString(entryIcon)
        parcel.writeLong(id)
        parcel.writeString(packageName)
        parcel.writeLong(peopleNum)
        parcel.writeDouble(realSize)
        parcel.writeString(recommendLan)
        parcel.writeFloat(score)
        parcel.writeString(updateTime)
        parcel.writeString(version)
        // writeTypedList stores a null list as a marker that createTypedArrayList turns back into
        // null, so null and empty lists stay distinct across the round trip.
        parcel.writeTypedList(review)
        parcel.writeTypedList(movie)
        // Parcel has no boolean writer here, so true is written as byte 1 and false as 0. On read,
        // 1 != 0 gives true again.
        parcel.writeByte(if (isChecked) 1 else 0)
        parcel.writeInt(state)
        parcel.writeByte(if (isDownloading) 1 else 0)
        parcel.writeInt(sort)
    }

    // Returns 0 because no field holds a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // Android finds this companion by the name CREATOR when it unparcels AppDetails. newArray
    // gives a null-filled array for the framework to fill.
    companion object CREATOR : Parcelable.Creator<AppDetails> {
        override fun createFromParcel(parcel: Parcel): AppDetails {
            return AppDetails(parcel)
        }

        override fun newArray(size: Int): Array<AppDetails?> {
            return arrayOfNulls(size)
        }
    }

    // Replaces the generated toString with the same layout. It is written out by hand, so a new
    // field will not appear here unless it is added.
    override fun toString(): String {
        return "AppDetails(apkDownloadAddress=$apkDownloadAddress, apkPath=$apkPath, appCode=$appCode, appDisable=$appDisable, appGroupId=$appGroupId, appIcon=$appIcon, appName=$appName, appShort=$appShort, appSize=$appSize, authType=$authType, createTime=$createTime, detailsBackgroundIcon=$detailsBackgroundIcon, detailsDescIcon=$detailsDescIcon, detailsDescription=$detailsDescription, downloads=$downloads, entryIcon=$entryIcon, id=$id, packageName=$packageName, peopleNum=$peopleNum, realSize=$realSize, recommendLan=$recommendLan, score=$score, updateTime=$updateTime, version=$version, review=$review, movie=$movie, isChecked=$isChecked, state=$state, isDownloading=$isDownloading, sort=$sort)"
    }

}
