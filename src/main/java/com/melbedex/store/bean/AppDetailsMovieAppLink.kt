/*
 * Holds one linked app entry (id, name, icon and APK download address), filled by Gson from the
 * SerializedName keys. It can travel between Android components as a Parcelable. The Parcel
 * constructor reads fields in the same order writeToParcel writes them, and CREATOR uses that
 * constructor to rebuild instances.
 */
package com.melbedex.store.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AppDetailsMovieAppLink(
    @SerializedName("id"  ) val id                  : Int     = 0,
    @SerializedName("appName"  ) val appName             : String? = "",
    @SerializedName("appIcon") val appIcon : String? = "",
    @SerializedName("apkDownloadAddress"  ) val apkDownloadAddress : String? = ""
) : Parcelable {
    /**
     * Reads an int and then three strings, matching writeToParcel exactly; reordering either side
     * would put values into the wrong fields. A null string read back is accepted by the nullable
     * properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(appName)
        parcel.writeString(appIcon)
        parcel.writeString(apkDownloadAddress)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppDetailsMovieAppLink> {
        override fun createFromParcel(parcel: Parcel): AppDetailsMovieAppLink {
            return AppDetailsMovieAppLink(parcel)
        }

        override fun newArray(size: Int): Array<AppDetailsMovieAppLink?> {
            return arrayOfNulls(size)
        }
    }

}
