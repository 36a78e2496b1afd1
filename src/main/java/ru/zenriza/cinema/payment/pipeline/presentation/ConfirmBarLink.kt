/*
 * Wraps a BarLink so it can travel through an Android Parcel. Writing hands the parcel straight to
 * the wrapped BarLink, and reading rebuilds it with BarLink.CREATOR, so the parcel holds only the
 * BarLink's own data with nothing added around it.
 */
package ru.zenriza.cinema.payment.pipeline.presentation

import android.os.Parcel
import android.os.Parcelable

data class ConfirmBarLink(val barLink:BarLink) : Parcelable {
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ConfirmBarLink> = ConfirmBarLinkCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(destination: Parcel, flags: Int) {
        // Passes 0 rather than the caller's flags, so no write flag reaches the BarLink.
        barLink.writeToParcel(destination, 0)
    }

    class ConfirmBarLinkCreator: Parcelable.Creator<ConfirmBarLink>{
        override fun createFromParcel(source: Parcel): ConfirmBarLink {
            return ConfirmBarLink(BarLink.CREATOR.createFromParcel(source))
        }

        override fun newArray(size: Int): Array<out ConfirmBarLink?> {
            return arrayOfNulls(size)
        }
    }
}
