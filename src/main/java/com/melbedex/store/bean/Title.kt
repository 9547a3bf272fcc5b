/*
 * Channel tab with id, name and default flag, written to a parcel as a long, a string and an int.
 */
package com.melbedex.store.bean

import android.os.Parcel
import android.os.Parcelable

/** A channel tab. Parcelable and not Serializable: Anko puts it as a Parcelable extra. */
data class Title(
    val id: Long = 0,
    val name: String? = null,
    val isDefault: Int = 0
) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes; changing either side alone corrupts every tab
     * rebuilt from a parcel.
     */
    constructor(parcel: Parcel) : this(parcel.readLong(), parcel.readString(), parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeInt(isDefault)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Title> {
        override fun createFromParcel(parcel: Parcel): Title = Title(parcel)
        override fun newArray(size: Int): Array<Title?> = arrayOfNulls(size)
    }
}
