/*
 * Holds a popup's title and subtitle and makes it Parcelable: writeToParcel writes both strings,
 * and CREATOR reads them back into a new instance.
 */
package ru.zenriza.cinema.scheme.model.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/** Модель [CustomPopup].
 * @property title - Название.
 * @property subtitle - Подзаголовок.
 */
@Keep
data class CustomPopup(
        val title: String,
        val subtitle: String
) : Parcelable {

    // region: Parcelable
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(title)
        writeString(subtitle)
    }

    companion object CREATOR : Parcelable.Creator<CustomPopup> {
        /**
         * Reads the fields in the order writeToParcel wrote them, title then subtitle. Reordering
         * either side would swap the two values without any error.
         */
        override fun createFromParcel(source: Parcel) = CustomPopup(
                title = source.readString(),
                subtitle = source.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<CustomPopup>(size)
    }
    // endregion
}
