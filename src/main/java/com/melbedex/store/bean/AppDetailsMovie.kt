/*
 * Movie entry with the apps that play it, sent between components as a Parcelable.
 */
package com.melbedex.store.bean

import android.os.Parcel
import android.os.Parcelable

data class AppDetailsMovie(
    val movieIcon: String = "",
    val movieName: String? = "",
    val appLable: String = "",
    val appLink: List<AppDetailsMovieAppLink>? = null
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; a null string read back for a
     * non-null field becomes empty, while movieName keeps null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readString() ?: "",
        parcel.createTypedArrayList(AppDetailsMovieAppLink.CREATOR)
    )

    /**
     * Any change in field order or count here needs the same change in the parcel constructor, or
     * every later field is read wrongly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(movieIcon)
        parcel.writeString(movieName)
        parcel.writeString(appLable)
        parcel.writeTypedList(appLink)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AppDetailsMovie> {
        override fun createFromParcel(parcel: Parcel): AppDetailsMovie = AppDetailsMovie(parcel)
        override fun newArray(size: Int): Array<AppDetailsMovie?> = arrayOfNulls(size)
    }
}
