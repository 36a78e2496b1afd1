/*
 * Holds a bar banner's image string and makes it Parcelable: writeToParcel writes that one field
 * and CREATOR reads it back into a new instance.
 */
package ru.zenriza.cinema.scheme.model.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/** Модель баннера бара.
 * @property image - Изображение.
 */
@Keep
data class BarBanner(val image: String) : Parcelable {

    // region: Parcelable
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run { writeString(image) }

    companion object CREATOR : Parcelable.Creator<BarBanner> {
        /**
         * Reads exactly the one string that writeToParcel wrote, so both sides must change
         * together.
         */
        override fun createFromParcel(source: Parcel) = BarBanner(
                image = source.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<BarBanner>(size)
    }
    // endregion
}
