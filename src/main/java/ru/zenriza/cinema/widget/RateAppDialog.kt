/*
 * Rate-the-app popup that fills the CustomPopupFragment views. Remind-later only dismisses, while
 * rate notifies the hosting activity and then dismisses.
 */
package ru.zenriza.cinema.widget

import ru.zenriza.cinema.core.util.makeVisible
import ru.zenriza.cinema.resources.R

class RateAppDialog : CustomPopupFragment() {

    override fun bindContent() {
        logo.setImageResource(R.drawable.ic_rate_app)
        title.setText(R.string.rate_app_dialog_title)
        subtitle.setText(R.string.rate_app_dialog_subtitle)

        additionalAction.makeVisible()
        additionalAction.setText(R.string.rate_app_dialog_remind_later)
        additionalAction.setOnClickListener { dismiss() }

        mainAction.apply {
            setText(R.string.rate_app_dialog_rate)
            // If the activity does not implement RateAppListener, the click only dismisses.
            setOnClickListener {
                (activity as? RateAppListener)?.onRateClicked()
                dismiss()
            }
        }
    }

    companion object
}
