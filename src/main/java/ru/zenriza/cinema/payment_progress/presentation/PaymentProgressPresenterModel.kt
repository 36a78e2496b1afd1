/*
 * Sale id, token and buyer email, parcelled into the dialog's arguments.
 */
package ru.zenriza.cinema.payment_progress.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PaymentProgressPresenterModel(val saleId: String, val saleToken: String, val email: String) : Parcelable
