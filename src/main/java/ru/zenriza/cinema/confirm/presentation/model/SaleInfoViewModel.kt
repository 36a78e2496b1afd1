/*
 * Gathers cart, user, pricing, bonus-card, discount and payment data into one data class, so a
 * single value carries the whole sale state handed around the presentation layer.
 */
package ru.zenriza.cinema.confirm.presentation.model

import ru.zenriza.cinema.core.model.entity.PushkinCardHolder
import ru.zenriza.cinema.order.adapter.model.BonusCard
import ru.zenriza.cinema.order.adapter.model.CartItem

/**
 * As a data class, copy() can derive a new state with one field changed, and equals compares all
 * eighteen fields; copy is shallow, so both states share the same PaymentMethod objects and their
 * mutable isSelected flags, and nothing here keeps selectedPaymentMethodType matching those flags.
 */
data class SaleInfoViewModel(val cart: List<CartItem>,
                             val userInfo: UserInfo,
                             val pricingInfo: PricingInfo,
                             val discountMode: String?,
                             val isBonusAvailable: Boolean,
                             val discount: Long,
                             val bonusCardDiscount: Long,
                             val isUserCanChangeBonusAmount: Boolean,
                             val isDiscountEnable: Boolean,
                             val isAccountEnable: Boolean,
                             val isCardApplied: Boolean,
                             val bonusCard: BonusCard?,
                             val bonusCount: Long,
                             val isHasCustomTicketTypes: Boolean,
                             val isHasCardNumberError: Boolean,
                             val paymentMethods: List<PaymentMethod>,
                             val selectedPaymentMethodType: PaymentMethodType,
                             val pushkinCardHolder: PushkinCardHolder?)
