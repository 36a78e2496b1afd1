/*
 * Shows a bottom sheet that edits a PushkinCardHolder, taken from the "pushkin_card_holder"
 * argument or a default instance. Each of the five text fields is bound to one property. Every
 * text change builds a copy of the holder with that property replaced, stores it, and enables the
 * continue button only while the holder reports isComplete. On continue, the email is checked
 * against the platform pattern and an error is put on the email field when it fails. Only a
 * complete holder with a valid email reaches the parent ConfirmCallback.
 */
package ru.zenriza.cinema.confirm.presentation

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import ru.zenriza.cinema.core.model.entity.PushkinCardHolder
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.core.util.matches2
import ru.zenriza.cinema.payment.PaymentResources
import ru.zenriza.cinema.payment.R
import ru.zenriza.cinema.widget.BaseBottomSheetFragment
import ru.zenriza.cinema.widget.TextChangeListener

class PushkinCardHolderDialog : BaseBottomSheetFragment(), AppConfigProvider {

  companion object Factory

  /**
   * The single state shared by all field watchers; each edit replaces it with a new copy rather
   * than changing it in place.
   */
  private var cardHolder = PushkinCardHolder()

  override val title: String get() = getStringRes(PaymentResources.string
    .confirm_card_holder)

  override fun configureContent(inflater: LayoutInflater, bottomSheetContainer: ViewGroup) {
    inflater.inflate(PaymentResources.layout
      .confirm_pushkin_card_holder_dialog, bottomSheetContainer, true)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // If there are no arguments, or no parcelable under the key, the default holder is kept.
    cardHolder = arguments?.getParcelable<PushkinCardHolder>("pushkin_card_holder") ?: cardHolder

    val nameInput = confirm_pushkin_card_holder_name_input
    // The lambda reads cardHolder when the text changes, not now, so each copy keeps the latest
    // values of the other fields.
    nameInput.bindNameField(cardHolder.firstName) { cardHolder.copy(firstName = it) }

    val secondNameInput = confirm_pushkin_card_holder_second_name_input
    secondNameInput.bindNameField(cardHolder.lastName) { cardHolder.copy(lastName = it) }

    val middleNameInput = confirm_pushkin_card_holder_middle_name_input
    middleNameInput.bindNameField(cardHolder.middleName) { cardHolder.copy(middleName = it) }

    val phoneInput = confirm_pushkin_card_holder_phone_number_input
    phoneInput.bindNameField(cardHolder.phone) { cardHolder.copy(phone = it) }

    val emailInput = confirm_pushkin_card_holder_email_input
    emailInput.bindNameField(cardHolder.email) { cardHolder.copy(email = it) }

    confirm_pushkin_card_holder_dialog_continue.setOnClickListener {
      submitCardHolder()
    }
  }

  /**
   * The watcher is added before setText, so the initial value also goes through updateCardHolder
   * and sets the button's first enabled state.
   */
  private fun AppCompatEditText.bindNameField(value: String?, field: (String) -> PushkinCardHolder) {
    addTextChangedListener(object : TextChangeListener {
      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        updateCardHolder(field(s.toString()))
      }
    })
    setText(value)
  }

  override val peekHeight: Int
    get() = 3

  private fun submitCardHolder() {
    val isEmailValid = cardHolder.email?.matches2(Patterns.EMAIL_ADDRESS) ?: false
    if (!isEmailValid) {
      val emailInput = confirm_pushkin_card_holder_email_input
      emailInput.error = getStringRes(PaymentResources.string
        .confirm_enter_valid_email)
    }

    // Nothing here closes the sheet; a parent that is not a ConfirmCallback receives nothing.
    if (cardHolder.isComplete() && isEmailValid) {
      (parentFragment as? ConfirmCallback)?.onCardHolderConfirmed(cardHolder)
    }
  }

  private fun updateCardHolder(holder: PushkinCardHolder) {
    cardHolder = holder
    confirm_pushkin_card_holder_dialog_continue.isEnabled = holder.isComplete()
  }

  /**
   * Looks the field up through requireView on every access, so it throws if called when no view
   * exists.
   */
  private fun input(id: Int) = requireView().findViewById<AppCompatEditText>(id)
  private val confirm_pushkin_card_holder_name_input get() = input(R.id.confirm_pushkin_card_holder_name_input)
  private val confirm_pushkin_card_holder_second_name_input get() = input(R.id.confirm_pushkin_card_holder_second_name_input)
  private val confirm_pushkin_card_holder_middle_name_input get() = input(R.id.confirm_pushkin_card_holder_middle_name_input)
  private val confirm_pushkin_card_holder_phone_number_input get() = input(R.id.confirm_pushkin_card_holder_phone_number_input)
  private val confirm_pushkin_card_holder_email_input get() = input(R.id.confirm_pushkin_card_holder_email_input)
  private val confirm_pushkin_card_holder_dialog_continue get() = requireView().findViewById<View>(R.id.confirm_pushkin_card_holder_dialog_continue)
}
