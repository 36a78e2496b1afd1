/*
 * Models one release in a search result as Gson maps it from snake_case JSON keys, and converts it
 * to and from a Parcel. A Parcel carries no field names, so writeToParcel and the Parcel
 * constructor must handle the same fields in the same order. Adding, removing or reordering a
 * field means changing both places together.
 */
package ru.zenriza.cinema.search.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.zenriza.cinema.shared.model.entity.IdTitle
import ru.zenriza.cinema.shared.model.entity.Rating

@Keep
data class SearchRelease(

        val id: Int,

        val title: ReleaseTitle,

        @SerializedName("age_rating") val ageRating: String,

        val genres: List<IdTitle>,

        val rating: Rating?,

        val poster: String?,

        val thumbnail: String?,

        val qualifiers: List<String>,

        @SerializedName("russia_start_date") val russiaStartDate: String?,

        @SerializedName("cinema_next_date") val cinemaNextDate: String?,

        @SerializedName("seance_min_price") val seanceMinPrice: Long?,

        val ordering: Int

) : Parcelable {

    @SuppressLint("ParcelClassLoader")
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            ReleaseTitle.createFromParcel(parcel),
            parcel.readString()!!,
            ArrayList<IdTitle>().apply {
                // Reads the genre count that writeToParcel writes first, then that many IdTitle
                // parcelables; for example, a count of 2 reads two entries.
                for (i in 0 until parcel.readInt()) add(parcel.readParcelable<IdTitle>(SearchRelease::class.java.classLoader)!!)
            },
            parcel.readParcelable(SearchRelease::class.java.classLoader),
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList()!!,
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readLong() else null,
            parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // The title is written inline with no type tag, so the constructor reads it back through
        // ReleaseTitle.createFromParcel directly.
        title.writeToParcel(parcel, 0)
        parcel.writeString(ageRating)
        parcel.writeInt(genres.size)
        genres.forEach { parcel.writeParcelable(it, flags) }
        parcel.writeParcelable(rating, flags)
        parcel.writeString(poster)
        parcel.writeString(thumbnail)
        parcel.writeStringList(qualifiers)
        parcel.writeString(russiaStartDate)
        parcel.writeString(cinemaNextDate)
        // Writes a presence flag before the value; for example, a price of 350 writes 1 and then
        // 350, while null writes only 0.
        seanceMinPrice?.let { parcel.writeInt(1); parcel.writeLong(seanceMinPrice)} ?: parcel.writeInt(0)
        parcel.writeInt(ordering)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SearchRelease> {
        override fun createFromParcel(parcel: Parcel) =
                SearchRelease(parcel)

        override fun newArray(size: Int): Array<SearchRelease?> {
            return arrayOfNulls(size)
        }
    }
}
