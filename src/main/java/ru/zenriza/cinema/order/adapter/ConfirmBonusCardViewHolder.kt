/*
 * Caches the views of an ExpandableLayout row showing a bonus card: count, number and
 * available-bonus text, an action switch, and change and exit controls. Each is found once in the
 * constructor, and a cast throws there if the layout's view with that id has another type.
 */
package ru.zenriza.cinema.order.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.skydoves.expandablelayout.ExpandableLayout
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.checkout.R

class ConfirmBonusCardViewHolder(view: ExpandableLayout) : RecyclerView.ViewHolder(view) {

    val cardCountView = view.findViewByIdSafe<View>(R.id.confirm_bonus_card_count) as TextView
    val cardNumberView = view.findViewByIdSafe<View>(R.id.confirm_bonus_card_number) as TextView
    val availableBonusView = view.findViewByIdSafe<View>(R.id.confirm_bonus_card_available_bonus) as TextView
    val actionSwitch = view.findViewByIdSafe<View>(R.id.confirm_bonus_action_switch) as SwitchMaterial
    /**
     * Kept as plain Views with no cast, so any view type with these ids fits.
     */
    val changeCardView = view.findViewByIdSafe<View>(R.id.confirm_bonus_card_change)
    val exitCardView = view.findViewByIdSafe<View>(R.id.confirm_bonus_card_exit)
}
