/*
 * Pairs a release view model with its presenter model and parcels them back to back in one Parcel,
 * with no length or separator between them.
 */
package ru.zenriza.cinema.shared.viewmodel

import android.os.Parcel
import android.os.Parcelable

data class ReleaseMixedModel(
        var viewModel: ReleaseViewModel,
        var presenterModel: ReleasePresenterModel
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        viewModel.writeToParcel(dest, 0)
        presenterModel.writeToParcel(dest, 0)
    }

    class ReleaseMixedModelCreator : Parcelable.Creator<ReleaseMixedModel> {
        /**
         * Reading in the same order works only if the view model creator consumes exactly what its
         * writeToParcel wrote, which leaves the cursor at the id.
         */
        override fun createFromParcel(source: Parcel): ReleaseMixedModel =
                ReleaseMixedModel(
                        ReleaseViewModel.CREATOR.createFromParcel(source),
                        ReleasePresenterModel.CREATOR.createFromParcel(source)
                )

        override fun newArray(size: Int): Array<out ReleaseMixedModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = ReleaseMixedModelCreator()
    }
}
