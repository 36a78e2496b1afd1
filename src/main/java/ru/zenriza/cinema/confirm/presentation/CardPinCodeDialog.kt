/*
 * Shows a bottom sheet that asks for a card PIN code and hands the typed code to the parent
 * fragment. The optional "showError" argument decides, when the view is created, whether an error
 * text appears under the field. A text watcher keeps the continue button enabled only while the
 * field is non-empty. The button's click reads the code, closes the sheet and passes the code on
 * through PinCodeCallback.
 */
package ru.zenriza.cinema.confirm.presentation

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.payment.PaymentResources
import ru.zenriza.cinema.payment.R
import ru.zenriza.cinema.widget.BaseBottomSheetFragment
import ru.zenriza.cinema.widget.OrderEditText
import ru.zenriza.cinema.widget.TextChangeListener

class CardPinCodeDialog : BaseBottomSheetFragment(), AppConfigProvider {

  companion object Factory

  override val title: String get() = getStringRes(PaymentResources.string
    .confirm_enter_card_pin_code)

  override fun configureContent(inflater: LayoutInflater, bottomSheetContainer: ViewGroup) {
    inflater.inflate(PaymentResources.layout
      .confirm_card_pin_code_dialog, bottomSheetContainer, true)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // A missing arguments bundle and a missing key both give false, so the sheet opens without an
    // error.
    val showError = arguments?.getBoolean("showError") ?: false

    card_number_value.inputField
      .addTextChangedListener(object : TextChangeListener {
        override fun afterTextChanged(s: Editable) {
          // Runs after every edit, so clearing the field disables the button again.
          enter_card_pin_code_dialog_continue.isEnabled = s.isNotEmpty()
        }
      })

    if (showError) {
      card_number_value.errorText =
        getStringRes(
          PaymentResources.string.confirm_enter_card_pin_code_error
        )
    }

    enter_card_pin_code_dialog_continue.setOnClickListener {
      val code = card_number_value.text
      // The dialog dismisses even when the parent is not a PinCodeCallback and the code goes
      // nowhere. It is dismissed before the parent asks again, so a quick wrong-PIN answer can reopen it.
      dismiss()
      (parentFragment as? PinCodeCallback)?.onPinCodeEntered(code)
    }
  }

  override val peekHeight: Int
    get() = 3

  /**
   * Each access looks the view up again through requireView, which throws when no view exists, so
   * these work only between view creation and view destruction.
   */
  private val card_number_value get() = requireView().findViewById<OrderEditText>(R.id.card_number_value)
  private val enter_card_pin_code_dialog_continue get() = requireView().findViewById<View>(R.id.enter_card_pin_code_dialog_continue)
}
