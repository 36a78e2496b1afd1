/*
 * Wraps the list of releases returned by the search endpoint. It is parcelled as a count followed
 * by each release written inline, one after another.
 */
package ru.zenriza.cinema.search.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class SearchResponse(

        val releases: List<SearchRelease>

) : Parcelable {

    @SuppressLint("ParcelClassLoader")
    constructor(parcel: Parcel) : this(
            ArrayList<SearchRelease>().apply {
                // Reads the count first, then decodes exactly that many releases in order; an
                // empty list was written as just 0 and gives an empty list.
                for (i in 0 until parcel.readInt()) add(SearchRelease.createFromParcel(parcel))
            }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(releases.size)
        releases.forEach { it.writeToParcel(parcel, 0) }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SearchResponse> {
        override fun createFromParcel(parcel: Parcel) =
                SearchResponse(parcel)

        override fun newArray(size: Int): Array<SearchResponse?> {
            return arrayOfNulls(size)
        }
    }
}
