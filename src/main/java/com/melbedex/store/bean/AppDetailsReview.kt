/*
 * A review option with its count and two mutable UI flags, sent as a Parcelable.
 */
package com.melbedex.store.bean

import android.os.Parcel
import android.os.Parcelable

data class AppDetailsReview(
    val id: Int = 0,
    val review: String? = "",
    val review_num: Int = 0,
    var isDialog: Boolean = false,
    var isChecked: Boolean = false
) : Parcelable {
    /**
     * Each flag travels as one byte; any nonzero byte reads back as true, and only zero reads as
     * false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    )

    /**
     * The write order (int, string, int, byte, byte) must match the constructor's read order field
     * for field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(review)
        parcel.writeInt(review_num)
        parcel.writeByte(if (isDialog) 1 else 0)
        parcel.writeByte(if (isChecked) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AppDetailsReview> {
        override fun createFromParcel(parcel: Parcel): AppDetailsReview = AppDetailsReview(parcel)
        override fun newArray(size: Int): Array<AppDetailsReview?> = arrayOfNulls(size)
    }
}
