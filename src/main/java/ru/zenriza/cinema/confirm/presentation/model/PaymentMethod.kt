/*
 * One payment option in a list; only isSelected can change after creation.
 */
package ru.zenriza.cinema.confirm.presentation.model

data class PaymentMethod(val type: PaymentMethodType,
                         val merchant: String?,
                         var isSelected: Boolean,
                         val isEnable: Boolean)
