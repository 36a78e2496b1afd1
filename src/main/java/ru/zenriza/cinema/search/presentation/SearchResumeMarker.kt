/*
 * A Parcelable marker with no fields, whose parcel form is a single int flag.
 */
package ru.zenriza.cinema.search.presentation

import android.os.Parcel
import android.os.Parcelable

class SearchResumeMarker : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class SearchResumeMarkerCreator : Parcelable.Creator<SearchResumeMarker> {
        /**
         * A stored 0 yields null and any other value yields a new marker; writeToParcel always
         * stores 1, so markers it wrote come back non-null.
         */
        override fun createFromParcel(source: Parcel): SearchResumeMarker? =
                when (source.readInt()) {
                    0 -> null
                    else -> SearchResumeMarker()
                }


        override fun newArray(size: Int): Array<out SearchResumeMarker?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = SearchResumeMarkerCreator()
    }
}
