/*
 * Wraps a City so it can travel in a Parcel: the city is nested with writeParcelable and read back
 * with this class's class loader.
 */
package ru.zenriza.cinema.ticket.presentation

import android.os.Parcel
import android.os.Parcelable
import ru.zenriza.cinema.shared.model.entity.City

class TicketCity(private val city: City) : Parcelable {

    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeParcelable only accepts a Parcelable, so City must implement it.
        dest.writeParcelable(city, flags)
    }

    companion object CREATOR : Parcelable.Creator<TicketCity> {
        override fun createFromParcel(parcel: Parcel): TicketCity = TicketCity(
            parcel.readParcelable(TicketCity::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<TicketCity?> = arrayOfNulls(size)
    }
}
