/*
 * Wraps an ExpandableLayout row whose only cached view is the login MaterialButton, resolved once
 * at construction and cast, so another type throws there.
 */
package ru.zenriza.cinema.order.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.skydoves.expandablelayout.ExpandableLayout
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.checkout.R
import ru.zenriza.cinema.widget.MaterialButton

class ConfirmLoginViewHolder(view: ExpandableLayout) : RecyclerView.ViewHolder(view) {

    val loginButton = view.findViewByIdSafe<View>(R.id.confirm_content_login) as MaterialButton
}
