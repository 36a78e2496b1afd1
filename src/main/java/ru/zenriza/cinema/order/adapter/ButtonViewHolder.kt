/*
 * Uses a MaterialButton as the whole row; the nested listener ignores which view was clicked and
 * just runs the bound OrderAction's onClick callback.
 */
package ru.zenriza.cinema.order.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.zenriza.cinema.order.adapter.model.OrderItem
import ru.zenriza.cinema.widget.MaterialButton

class ButtonViewHolder(val button: MaterialButton) : RecyclerView.ViewHolder(button) {

    class ButtonClickListener(private val action: OrderItem.OrderAction) : View.OnClickListener {

        override fun onClick(v: View) {
            action.onClick.invoke()
        }
    }
}
