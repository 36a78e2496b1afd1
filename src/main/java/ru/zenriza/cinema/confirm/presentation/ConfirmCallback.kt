/*
 * Implemented by a parent fragment to receive what the email and card holder dialogs confirm.
 */
package ru.zenriza.cinema.confirm.presentation

import ru.zenriza.cinema.core.model.entity.PushkinCardHolder

interface ConfirmCallback {
  fun onEmailConfirmed(email: String?, phone: String?)
  fun onCardHolderConfirmed(cardHolder: PushkinCardHolder)
}
