/*
 * Holds a release view model and a seance's cinema info and parcels both through
 * Parcel.writeParcelable, which records each value's class name ahead of its data. The creator
 * reads them back in the same order, resolving the stored classes with this class's loader.
 */
package ru.zenriza.cinema.payment.pipeline.presentation

import android.os.Parcel
import android.os.Parcelable
import ru.zenriza.cinema.shared.viewmodel.ReleaseViewModel
import ru.zenriza.cinema.shared.viewmodel.SeanceCinemaInfo

data class ReleaseSeanceState(val releaseViewModel: ReleaseViewModel, val seanceViewModel: SeanceCinemaInfo): Parcelable {

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ReleaseSeanceState> = ReleaseSeanceStateCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(destination: Parcel, flags: Int) {
        // The caller's flags are forwarded here, unlike the wrapper classes in this package, which
        // pass 0.
        destination.writeParcelable(releaseViewModel, flags)
        destination.writeParcelable(seanceViewModel, flags)
    }

    class ReleaseSeanceStateCreator: Parcelable.Creator<ReleaseSeanceState>{


        override fun createFromParcel(source: Parcel): ReleaseSeanceState {
            // readParcelable returns null when a null was written; the !! then throws
            // NullPointerException instead of building a state with a missing part.
            return ReleaseSeanceState(source.readParcelable(ReleaseSeanceState::class.java!!.getClassLoader())!!,source.readParcelable(ReleaseSeanceState::class.java!!.getClassLoader())!!)
        }

        override fun newArray(size: Int): Array<out ReleaseSeanceState?> {
            return arrayOfNulls(size)
        }

    }


}
