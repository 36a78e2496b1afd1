/*
 * Holds a main genre and the full genre list for display, and flattens them into a Parcel as a
 * string followed by a string list.
 */
package ru.zenriza.cinema.shared.viewmodel

import android.os.Parcel
import android.os.Parcelable

/**
 * Модель класс для отображения основного и списка всех жанров
 *
 * @param mainGenre основной жанр
 * @param allGenres список всех жанров
 */
data class GenresViewModel(
        var mainGenre: String?,
        var allGenres: MutableList<String>
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(mainGenre)
            writeStringList(allGenres)
        }
    }

    class GenresViewModelCreator : Parcelable.Creator<GenresViewModel> {
        /**
         * Fields are read in the order they were written. The !! relies on writeToParcel always
         * storing the non-null list, while a null mainGenre reads back as null.
         */
        override fun createFromParcel(source: Parcel): GenresViewModel =
                GenresViewModel(
                        source.readString(),
                        source.createStringArrayList()!!
                )

        override fun newArray(size: Int): Array<out GenresViewModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = GenresViewModelCreator()
    }
}
