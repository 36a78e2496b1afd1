/*
 * Bottom sheet where the user enters how many bonus points to spend, limited by the count passed
 * in the arguments. A text watcher validates every edit and toggles the continue button and the
 * error text together. Pressing continue parses the field, reports the value to the parent
 * fragment if it is a BonusAmountListener, and dismisses the sheet.
 */
package ru.zenriza.cinema.confirm.presentation

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.getFormattedString
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.payment.R
import ru.zenriza.cinema.widget.BaseBottomSheetFragment
import ru.zenriza.cinema.widget.MaterialButton
import ru.zenriza.cinema.widget.OrderEditText
import ru.zenriza.cinema.widget.TextChangeListener

class ConfirmBonusCountDialog : BaseBottomSheetFragment(), AppConfigProvider {
    companion object {
        /**
         * Argument key for the available bonus count, used both in the title and as the upper
         * bound.
         */
        private const val BONUS_COUNT = "bonusCount"
    }

    override val peekHeight: Int
        get() = 3

    override val title: String
        get() = getFormattedString(
            R.string.confirm_table_bonus_count_on_account,
            arguments?.getInt(BONUS_COUNT) ?: 0
        )

    override fun configureContent(inflater: LayoutInflater, bottomSheetContainer: ViewGroup) {
        inflater.inflate(
            R.layout.confirm_card_change_bonus_count_dialog,
            bottomSheetContainer, true
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Int.MAX_VALUE applies only when there are no arguments at all; a bundle without the key
        // gives 0 from getInt, and then no positive amount passes.
        val maxBonusCount = arguments?.getInt(BONUS_COUNT) ?: Int.MAX_VALUE
        requireView().findViewById<OrderEditText>(R.id.card_bonus_count_value)
            .inputField
            .addTextChangedListener(
                object : TextChangeListener {
                    override fun afterTextChanged(s: Editable) {
                        // Empty, non-numeric or out-of-Int-range text becomes 0 and is rejected.
                        // Example with a maximum of 150: "100" enables the button and clears the
                        // error, while "200" or "0" disables it and shows the not-enough-bonus
                        // message.
                        val bonusCount = s.toString().toIntOrNull() ?: 0
                        val continueEnable = bonusCount > 0 && maxBonusCount >= bonusCount
                        val button = requireView().findViewById<MaterialButton>(
                            R.id.confirm_card_change_bonus_count_dialog_continue
                        )
                        button.isEnabled = continueEnable
                        val errorField =
                            requireView().findViewById<OrderEditText>(R.id.card_bonus_count_value)
                        errorField.errorText = (
                            when {
                                !continueEnable -> getStringRes(ru.zenriza.cinema.payment.R.string.confirm_not_enough_bonus_error)
                                else -> ""
                            }
                        )
                    }
                }
            )

        requireView().findViewById<MaterialButton>(R.id.confirm_card_change_bonus_count_dialog_continue)
            .setOnClickListener {
                val value =
                    requireView().findViewById<OrderEditText>(R.id.card_bonus_count_value)
                        .text
                        .toInt()
                (parentFragment as? BonusAmountListener)?.onBonusAmountSelected(value)
                dismiss()
            }
    }
}
