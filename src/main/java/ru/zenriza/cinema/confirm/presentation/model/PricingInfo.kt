/*
 * Holds price totals as Long values; ticketsSubtotal is private, so code outside the class can't
 * read it.
 */
package ru.zenriza.cinema.confirm.presentation.model

data class PricingInfo(private val ticketsSubtotal: Long,
                       val goodsSubtotal: Long,
                       val barSubtotal: Long,
                       val comboSetSubtotal: Long,
                       val preliminaryTotalPrice: Long,
                       val finalTotalPrice: Long,
                       val isFree: Boolean)
