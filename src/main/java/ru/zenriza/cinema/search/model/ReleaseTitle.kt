/*
 * Holds a release title in two languages, filled by Gson from the "ru" and "en" JSON keys, and
 * writable to a Parcel so it can be passed between Android components.
 */
package ru.zenriza.cinema.search.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ReleaseTitle(

        @SerializedName("ru") val russian: String?,

        @SerializedName("en") val english: String?

) : Parcelable {

    @SuppressLint("ParcelClassLoader")
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order must match the Parcel constructor, russian then english; writeString and
        // readString round-trip null, so either title may be absent.
        parcel.writeString(russian)
        parcel.writeString(english)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ReleaseTitle> {
        override fun createFromParcel(parcel: Parcel) =
                ReleaseTitle(parcel)

        override fun newArray(size: Int): Array<ReleaseTitle?> {
            return arrayOfNulls(size)
        }
    }
}
