package ru.zenriza.cinema.repertory.presentation

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import ru.zenriza.cinema.shared.model.entity.City

/**
 * Корневая модель, используемая для взаимодействия между презентером и вью.
 */
@Parcelize
data class RepertoryPresenterModel(val city: City) : Parcelable
