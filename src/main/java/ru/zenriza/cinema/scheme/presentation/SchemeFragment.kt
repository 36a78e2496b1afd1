package ru.zenriza.cinema.scheme.presentation

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zenriza.cinema.common.widget.SimplePopupView
import ru.zenriza.cinema.core.util.findViewsByPredicate
import ru.zenriza.cinema.core.util.getStringRes
import ru.zenriza.cinema.core.util.makeGone
import ru.zenriza.cinema.core.util.parseColor
import ru.zenriza.cinema.core.util.updateData
import ru.zenriza.cinema.payment.R
import ru.zenriza.cinema.scheme.presentation.seance.SeanceAdapter
import ru.zenriza.cinema.scheme.presentation.seance.SeanceItem
import ru.zenriza.cinema.shared.viewmodel.SeanceId

class SchemeFragment {
    /**
     * Matches only String tags equal to the seat id. Yields null when no view matches or the first
     * match is not a CheckBox.
     */
    private class SeatCheckBoxProvider(private val fragment: SchemeFragment, private val view: View, private val seat: SeatViewModel, private val handler: SeatSelectionHandler) : () -> CheckBox? {

        override fun invoke(): CheckBox? {
            return findCheckBox()
        }

        fun findCheckBox(): CheckBox? {
            return findViewsByPredicate(view)
                { (it.tag as? String) == seat.id }
                .firstOrNull() as? CheckBox
        }
    }

    private class CheckedStateApplier(private val checkBoxProvider: SeatCheckBoxProvider, private val fragment: SchemeFragment, private val view: View, private val seat: SeatViewModel, private val handler: SeatSelectionHandler) : () -> Unit {

        override fun invoke() {
            // Throws if the seat's CheckBox is not in the view tree. Passing true means no reveal
            // animation runs.
            handler.applySelection(checkBoxProvider.findCheckBox()!!, true)
        }
    }

    private class SeatSelectionHandler(private val fragment: SchemeFragment, private val selected: Boolean, private val seat: SeatViewModel) : (CompoundButton, Boolean) -> Unit {
        override fun invoke(button: CompoundButton, checked: Boolean) {
            applySelection(button, checked)
        }

        fun applySelection(bv: CompoundButton, skipAnimation: Boolean) {
            // Selecting saves layout params and may animate, but only for a box not yet checked.
            // Deselecting restores the saved params.
            val action: (View) -> Unit = if (this.selected) {
                ({ view: View ->
                    if (!bv.isChecked) {
                        fragment.saveSeatLayoutParams(view)
                        if (!skipAnimation) {
                            fragment.animateReveal(view)
                        }
                    }
                })
            } else {
                ({ view: View ->
                    fragment.restoreSeatLayoutParams(view)
                })
            }
            // Must run before the setChecked call below, because the selecting branch reads
            // isChecked to tell whether the box was already checked.
            action.invoke(bv)
            for (additionalSeat in seat.additionalSeats) {
                action.invoke(fragment.findSeatCheckBox(additionalSeat))
            }
            // Records the selection state on the view itself.
            bv.setTag(R.id.scheme_seat_selected, selected)
            bv.setText(if (selected) seat.place else null)
            CheckedWithoutListenerSetter.setCheckedWithoutListener(bv, selected, fragment.createCheckedChangeListener(seat))
            // This second pass over the additional seats sets their checked state and label after
            // the main seat has been updated.
            for (additionalSeat2 in seat.additionalSeats) {
                val findSeatCheckBox = fragment.findSeatCheckBox(additionalSeat2)
                // additional seats get a listener bound to the main seat
                CheckedWithoutListenerSetter.setCheckedWithoutListener(findSeatCheckBox, selected, fragment.createLinkedSeatListener(seat))
                if (selected) {
                    findSeatCheckBox.text = additionalSeat2.place
                    if (!skipAnimation) {
                        fragment.animateReveal(findSeatCheckBox)
                    }
                } else {
                    findSeatCheckBox.text = null
                }
            }
        }

        object CheckedWithoutListenerSetter : (CompoundButton, Boolean, CompoundButton.OnCheckedChangeListener) -> Unit {
            override fun invoke(button: CompoundButton, checked: Boolean, listener: CompoundButton.OnCheckedChangeListener) {
                setCheckedWithoutListener(button, checked, listener)
            }

            /**
             * Detaching first keeps setChecked from re-entering the old listener. The given
             * listener then replaces whatever was attached before.
             */
            fun setCheckedWithoutListener(receiver: CompoundButton, checked: Boolean, listener: CompoundButton.OnCheckedChangeListener) {
                receiver.setOnCheckedChangeListener(null)
                receiver.setChecked(checked)
                receiver.setOnCheckedChangeListener(listener)
            }
        }
    }

    class SeatCheckedChangeListener(private val fragment: SchemeFragment, private val seat: SeatViewModel) : CompoundButton.OnCheckedChangeListener {
        /**
         * The main seat's CheckBox is looked up on the first change only. Later changes reuse that
         * instance.
         */
        private val checkBoxLazy: Lazy<CheckBox> = lazy(ToggleCheckBoxProvider())

        override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
            // Any change on a linked box flips the main seat's box instead.
            checkBoxLazy.value.toggle()
        }

        inner class ToggleCheckBoxProvider : () -> CheckBox {

            override fun invoke(): CheckBox {
                return fragment.findSeatCheckBox(seat)
            }
        }
    }

    private class SeatTagReader(private val view: View) : (Int) -> Int? {

        override fun invoke(i: Int): Int? {
            return getSeatTag(i)
        }

        fun getSeatTag(i: Int): Int? {
            // Returns null when no tag is set. A tag of another type throws ClassCastException.
            return view.getTag(i) as Int?

        }
    }

    private class SeatTagMatcher(private val seat: SeatViewModel) : (View) -> Boolean {
        override fun invoke(view: View): Boolean {
            return view.tag == seat.id
        }
    }

    private class GroupPopupInitializer(private val fragment: SchemeFragment) : () -> Unit {
        override fun invoke() {
            // Shown at most once. The flag is set only after setAreas returns.
            if (!fragment.isGroupPopupShown()) {
                (fragment.findViewCached(R.id.scheme_popup_area) as PopupAreaView).setAreas(arrayOf(
                    PopupAreaView.Item(
                        "group",
                        5000,
                        SimplePopupView(
                            fragment.context!!,
                            R.drawable.scheme_group_logo,
                            getStringRes(fragment, R.string.scheme_group_popup),
                            GroupPopupDismissAction(fragment)
                        )
                    )
                ))
                fragment.markGroupPopupShown()
            }
        }
    }

    private class GroupPopupDismissAction(private val fragment: SchemeFragment) : () -> Unit {
        override fun invoke() {
            (fragment.findViewCached(R.id.scheme_popup_area) as PopupAreaView).dismissArea("group")
        }
    }

    private object SeatOffsetCalculator : (Int) -> Int {
        override fun invoke(i: Int): Int {
            return calculateOffset(i)
        }

        /**
         * Example: 100 gives 100 × 0.20000005 / 2 = 10.0000025, truncated to 10.
         */
        fun calculateOffset(i: Int): Int {
            return (((i.toFloat() * 0.20000005f) / 2.0f).toInt())
        }
    }

    private class SeatResetAction(private val fragment: SchemeFragment, private val seatId: Int?, private val seat: SeatViewModel) : (CompoundButton) -> Unit {
        override fun invoke(seatButton: CompoundButton) {
            resetSeat(seatButton)
        }

        fun resetSeat(seatButton: CompoundButton) {
            seatButton.setChecked(false)
            // With an id only that seat is unselected. Without one the whole selection is reset.
            val num = seatId
            if (num != null) {
                fragment.unselectSeatById(num)
            } else {
                fragment.resetSeatSelection()
            }
        }
    }

    private class TaggedCheckBoxProvider(private val view: View, private val fragment: SchemeFragment, private val seatId: Int?, private val seat: SeatViewModel) : () -> CheckBox? {
        override fun invoke(): CheckBox? {
            return findCheckBox()
        }

        fun findCheckBox(): CheckBox? {
            return findViewsByPredicate(view) { it.tag == seat.id }.firstOrNull() as? CheckBox
        }
    }

    private class SeatResetRunner(private val checkBoxProvider: TaggedCheckBoxProvider, private val resetAction: SeatResetAction) : () -> Unit {
        override fun invoke() {
            val findCheckBox = checkBoxProvider.findCheckBox()
            // Nothing happens when no matching CheckBox exists.
            if (findCheckBox != null) {
                resetAction.resetSeat(findCheckBox)
            }
        }
    }

    private object BuyButtonDisabler : (TextView, ImageView, View) -> Unit {
        override fun invoke(text: TextView, icon: ImageView, background: View) {
            // The icon argument is left unchanged.
            text.setText(R.string.scheme_buy_disabled)
            background.isEnabled = false
            text.isEnabled = false
        }
    }

    private object SeatColorMapper : (SeatViewModel) -> SeatViewModel {
        override fun invoke(seat: SeatViewModel): SeatViewModel {
            return parseColors(seat)
        }

        fun parseColors(seat: SeatViewModel): SeatViewModel {
            // Recurses so that nested additional seats also get mappedColor.
            return seat.copy(additionalSeats = seat.additionalSeats.map { SeatColorMapper.parseColors(it) }, mappedColor = seat.color.parseColor())
        }
    }

    private class SeanceListFactory(private val fragment: SchemeFragment) : () -> SeanceAdapter {
        override fun invoke(): SeanceAdapter {
            return SeanceAdapter(SeanceSelectionHandler())
        }

        inner class SeanceSelectionHandler : (String) -> Unit {

            override fun invoke(selectedSeanceId: String) {
                val presenter = fragment.getSchemePresenter()
                presenter.analytics.logEventWithParams("выбор сеанса на схеме зала")
                presenter.seanceId = selectedSeanceId
                val schemePresenterModel = presenter.seancePresenterModel
                val seanceId = SeanceId(selectedSeanceId)
                schemePresenterModel.seanceId = seanceId
                // The cart is emptied on every pick, including re-picking the current seance.
                presenter.cartManager.clearCart()
                presenter.ticketsAvailable = true
                presenter.refreshSeats()
                presenter.showCartTotals()
                val currentItems = fragment.seancesAdapter.items
                // Only the picked seance is flagged selected. The other fields are carried over
                // unchanged.
                val seanceItems = currentItems.map { SeanceItem(it.seanceId, it.seanceId == selectedSeanceId, it.seanceTime, it.price, it.hasDifferentPrices) }

                val view = fragment.findViewCached(R.id.scheme_seances_list) as RecyclerView
                // Receives both the new and the current list, so it must run before setItems
                // replaces the current one.
                view.updateData(seanceItems, currentItems)
                fragment.seancesAdapter.setItems(seanceItems)
                fragment.updateSeats(0, null, null)
                val view2 = fragment.findViewCached(R.id.scheme_ticket_list) as RecyclerView
                // The ticket list stays hidden until something shows it again.
                view2.makeGone()
            }
        }
    }
}
