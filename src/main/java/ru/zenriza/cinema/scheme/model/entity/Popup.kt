/*
 * Describes a popup by format, type and optional custom content, and makes it Parcelable.
 * writeToParcel and PopupCreator must use the same order: format, type, an int flag, then the
 * CustomPopup only when that flag is nonzero.
 */
package ru.zenriza.cinema.scheme.model.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Popup(
        @SerializedName("class") val format: String,
        val type: String,
        val custom: CustomPopup?
) : Parcelable {

    class PopupCreator : Parcelable.Creator<Popup> {

        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            Popup(readString(), readString(), if (readInt() != 0) CustomPopup.CREATOR.createFromParcel(this) else null)
        }

        override fun newArray(size: Int): Array<Popup?> = arrayOfNulls(size)

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Popup> = PopupCreator()

    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(format)
            writeString(type)
            if (custom != null) {
                writeInt(1)
                custom.writeToParcel(parcel, 0)
            } else writeInt(0)
        }
    }
}
