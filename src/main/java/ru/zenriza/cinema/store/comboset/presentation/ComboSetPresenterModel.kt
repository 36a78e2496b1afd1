package ru.zenriza.cinema.store.comboset.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The combo set the dialog assembles. */
@Parcelize
class ComboSetPresenterModel(val comboSetId: String) : Parcelable
