/*
 * A release ready for display, parcelled by hand: writeToParcel writes all 24 constructor values,
 * and ReleaseViewModelCreator reads 24 back and casts them by position. A field that is added,
 * removed or moved needs the same change in the write list, the count and the casts, or reading
 * goes out of step.
 */
package ru.zenriza.cinema.shared.viewmodel

import android.os.Parcel
import android.os.Parcelable
import org.threeten.bp.LocalDate
import ru.zenriza.cinema.shared.model.entity.Rating

/** A release as the screens show it. */
data class ReleaseViewModel(
        val title: String?,
        val isPremiere: Boolean,
        val ageRating: String?,
        val description: String?,
        val descriptionHtml: String?,
        val year: String?,
        val thumbnail: String?,
        val poster: String?,
        val duration: Int?,
        val genres: GenresViewModel?,
        val directors: List<String>?,
        val cast: List<String>?,
        val countries: List<String>?,
        val lowQualityVideo: String?,
        val highQualityVideo: String?,
        val videoThumbnail: String?,
        val russiaStartDate: LocalDate?,
        val cinemaStartDate: LocalDate?,
        val repertoryStartDate: LocalDate?,
        val cinemaNextDate: LocalDate?,
        val screenshots: List<String>?,
        val rating: Rating,
        val hasVip: Boolean,
        val hasImax: Boolean
) : Parcelable {
    /**
     * No file descriptors are written, so the contents flag is 0.
     */
    override fun describeContents(): Int = 0

    // Every field is written in constructor order with writeValue; createFromParcel reads them back in that order.
    override fun writeToParcel(dest: Parcel, flags: Int) = listOf(
            title, isPremiere, ageRating, description, descriptionHtml, year, thumbnail, poster, duration, genres,
            directors, cast, countries, lowQualityVideo, highQualityVideo, videoThumbnail, russiaStartDate,
            cinemaStartDate, repertoryStartDate, cinemaNextDate, screenshots, rating, hasVip, hasImax
    ).forEach(dest::writeValue)

    /**
     * Rebuilds the object from a parcel that writeToParcel filled; it is published below as
     * CREATOR.
     */
    class ReleaseViewModelCreator : Parcelable.Creator<ReleaseViewModel> {
        // Erasure leaves the List casts unchecked.
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(source: Parcel): ReleaseViewModel {
            // Reads the 24 values in write order; the class loader lets readValue load Parcelable
            // values such as Rating.
            val v = List(24) { source.readValue(ReleaseViewModel::class.java.classLoader) }
            // Index i is the i-th constructor parameter: v[21] is rating, v[22] is hasVip and
            // v[23] is hasImax.
            return ReleaseViewModel(
                    v[0] as String?, v[1] as Boolean, v[2] as String?, v[3] as String?, v[4] as String?,
                    v[5] as String?, v[6] as String?, v[7] as String?, v[8] as Int?, v[9] as GenresViewModel?,
                    v[10] as List<String>?, v[11] as List<String>?, v[12] as List<String>?, v[13] as String?,
                    v[14] as String?, v[15] as String?, v[16] as LocalDate?, v[17] as LocalDate?,
                    v[18] as LocalDate?, v[19] as LocalDate?, v[20] as List<String>?, v[21] as Rating,
                    v[22] as Boolean, v[23] as Boolean
            )
        }

        override fun newArray(size: Int): Array<out ReleaseViewModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = ReleaseViewModelCreator()
    }
}
