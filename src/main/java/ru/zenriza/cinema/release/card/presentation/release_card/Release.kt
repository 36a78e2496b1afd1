/*
 * Flattens the release header shown on the card into a Parcel and rebuilds it. Fields are written
 * and read in one fixed order. Any change to writeToParcel must be mirrored in CREATOR.
 */
package ru.zenriza.cinema.release.card.presentation.release_card

import android.os.Parcel
import android.os.Parcelable
import org.threeten.bp.LocalDate

data class Release(
    private val id: String,
    val title: String,
    val posterUrl: String?,
    val trailerUrl: String?,
    val ageRating: String?,
    val isPremiere: Boolean,
    val isSupportPushkinPayment: Boolean,
    val hasSeances: Boolean,
    val premiereDate: LocalDate?,
    val genre: String?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(posterUrl)
        dest.writeString(trailerUrl)
        dest.writeString(ageRating)
        // Booleans go out as 1 or 0, and createFromParcel treats any nonzero int as true.
        dest.writeInt(if (isPremiere) 1 else 0)
        dest.writeInt(if (isSupportPushkinPayment) 1 else 0)
        dest.writeInt(if (hasSeances) 1 else 0)
        dest.writeSerializable(premiereDate)
        dest.writeString(genre)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Release> {
            override fun createFromParcel(source: Parcel): Release {
                return source.run {
                    Release(
                        id = readString()!!,
                        title = readString()!!,
                        posterUrl = readString(),
                        trailerUrl = readString(),
                        ageRating = readString(),
                        isPremiere = readInt() != 0,
                        isSupportPushkinPayment = readInt() != 0,
                        hasSeances = readInt() != 0,
                        premiereDate = readSerializable() as LocalDate?,
                        genre = readString()
                    )
                }
            }

            override fun newArray(size: Int) = arrayOfNulls<Release>(size)
        }
    }
}
