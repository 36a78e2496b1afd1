package ru.zenriza.cinema.release.card.presentation.release_card

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Wraps the card model so it can be saved and restored as a single parcelable.
 */
@Parcelize
class ReleaseCardState(
    var presenterModel: ReleaseCardModel
) : Parcelable
