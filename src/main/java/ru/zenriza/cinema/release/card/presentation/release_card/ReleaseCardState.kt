/*
 * Wraps the release card's ReleaseCardModel in a Parcelable state object.
 */
package ru.zenriza.cinema.release.card.presentation.release_card

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class ReleaseCardState(
    var presenterModel: ReleaseCardModel
) : Parcelable
