package ru.zenriza.cinema.confirm.presentation

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.android.synthetic.main.confirm_card_pin_code_dialog.*
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.payment.PaymentResources
import ru.zenriza.cinema.widget.BaseBottomSheetFragment
import ru.zenriza.cinema.widget.TextChangeListener

class CardPinCodeDialog : BaseBottomSheetFragment(), AppConfigProvider {

  companion object Factory

  override fun getTitle(): String = getStringRes(PaymentResources.string
    .confirm_enter_card_pin_code)

  override fun configureContent(inflater: LayoutInflater, bottomSheetContainer: ViewGroup) {
    inflater.inflate(PaymentResources.layout
      .confirm_card_pin_code_dialog, bottomSheetContainer, true)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // With no arguments or no key, the dialog opens without the error.
    val showError = arguments?.getBoolean("showError") ?: false

    card_number_value.inputField
      .addTextChangedListener(object : TextChangeListener {
        override fun afterTextChanged(s: Editable) {
          // Any non-empty code enables continue; no length or digit check is made here.
          enter_card_pin_code_dialog_continue.isEnabled = s.isNotEmpty()
        }
      })

    // The error is set once when the view opens; typing does not clear it here.
    if (showError) {
      card_number_value.setErrorText(
        getStringRes(
          PaymentResources.string.confirm_enter_card_pin_code_error
        )
      )
    }

    enter_card_pin_code_dialog_continue.setOnClickListener {
      val code = card_number_value.text
      (parentFragment as? PinCodeCallback)?.onPinCodeEntered(code)
      // The dialog dismisses even when the parent is not a PinCodeCallback and the code goes
      // nowhere.
      dismiss()
    }
  }

  override val peekHeight: Int
    get() = 3
}
