package ru.zenriza.cinema.confirm.presentation

/** The parent of CardPinCodeDialog gets the entered bonus card PIN. */
interface PinCodeCallback {
    fun onPinCodeEntered(code: String)
}

/** The parent of ConfirmBonusCountDialog gets the chosen bonus amount. */
interface BonusAmountListener {
    fun onBonusAmountSelected(amount: Int)
}
