/*
 * Describes a fullscreen banner with an image URL, an optional click URL and a display duration in
 * seconds. It is read from JSON and carried in Parcels as two strings followed by an int.
 */
package ru.zenriza.cinema.core.model.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FullscreenBanner(
    @SerializedName(value = "image_url") val imageUrl: String,
    @SerializedName(value = "click_url") val clickUrl: String?,
    @SerializedName(value = "duration_seconds") val durationSeconds: Int
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(imageUrl)
        writeString(clickUrl)
        writeInt(durationSeconds)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FullscreenBanner> = object : Parcelable.Creator<FullscreenBanner> {
            override fun createFromParcel(parcel: Parcel): FullscreenBanner = parcel.run {
                FullscreenBanner(
                    imageUrl = readString()!!,
                    clickUrl = readString(),
                    durationSeconds = readInt()
                )
            }

            override fun newArray(size: Int): Array<FullscreenBanner?> = arrayOfNulls(size)
        }
    }
}
