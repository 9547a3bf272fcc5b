/*
 * Search result that SearchActivity binds to an app card or a movie card, sent as a Parcelable.
 */
package com.melbedex.store.bean

import android.os.Parcel
import android.os.Parcelable

/** A search result: an app, or a movie with the apps that play it. */
data class SearchAppDetails(
    val id: Long = 0,
    val appName: String? = "",
    val movieName: String? = "",
    val sort: Int = 0,
    val entryIcon: String? = "",
    val appIcon: String = "",
    val score: Float = 0f,
    val recommendLan: String = "",
    val appLable: String = "",
    val detailsBackgroundIcon: String = "",
    val movieIcon: String = "",
    val appLink: List<AppDetailsMovieAppLink>? = null
) : Parcelable {
    /**
     * Reads in exactly the order writeToParcel writes. appName, movieName and entryIcon keep a
     * null string as null, while the other string fields turn null into empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.readFloat(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.createTypedArrayList(AppDetailsMovieAppLink.CREATOR)
    )

    /**
     * The write sequence is long, two strings, int, string, string, float, four strings, then the
     * link list. Moving score after recommendLan here alone would make the constructor read string
     * bytes as a float.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(appName)
        parcel.writeString(movieName)
        parcel.writeInt(sort)
        parcel.writeString(entryIcon)
        parcel.writeString(appIcon)
        parcel.writeFloat(score)
        parcel.writeString(recommendLan)
        parcel.writeString(appLable)
        parcel.writeString(detailsBackgroundIcon)
        parcel.writeString(movieIcon)
        parcel.writeTypedList(appLink)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SearchAppDetails> {
        override fun createFromParcel(parcel: Parcel): SearchAppDetails = SearchAppDetails(parcel)
        override fun newArray(size: Int): Array<SearchAppDetails?> = arrayOfNulls(size)
    }
}
