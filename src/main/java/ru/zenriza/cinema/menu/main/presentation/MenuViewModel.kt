/*
 * An empty Parcelable: nothing is written, and reading back just makes a new instance, so every
 * copy is the same.
 */
package ru.zenriza.cinema.menu.main.presentation

import android.os.Parcel
import android.os.Parcelable

/**
 * Holds nothing; it marks the menu tab's arguments.
 */
class MenuViewModel : Parcelable {
    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    companion object CREATOR : Parcelable.Creator<MenuViewModel> {
        override fun createFromParcel(source: Parcel) = MenuViewModel()
        override fun newArray(size: Int): Array<MenuViewModel?> = arrayOfNulls(size)
    }
}
