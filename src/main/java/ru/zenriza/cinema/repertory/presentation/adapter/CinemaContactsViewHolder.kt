/*
 * Holds the name, address, phone and about-button views of a cinema contacts row and defines click
 * listeners for them. The address and phone listeners pass the text shown in their view to a
 * callback supplied by the caller. The contact-info listeners pass the id of a CinemaInfo to the
 * holder's onCinemaInfoClick.
 */
package ru.zenriza.cinema.repertory.presentation.adapter

import android.content.res.Resources
import android.view.View
import android.widget.TextView
import ru.zenriza.cinema.core.util.AppConfigProvider
import ru.zenriza.cinema.core.util.findViewByIdSafe
import ru.zenriza.cinema.shared.model.entity.CinemaInfo
import ru.zenriza.cinema.ui.R as Rui

internal class CinemaContactsViewHolder(itemView: View, private val onCinemaInfoClick: (Int) -> Unit) : BaseViewHolder(
    itemView,
), AppConfigProvider {
    val nameView = itemView.findViewByIdSafe<TextView>(Rui.id.cinema_contacts_name)
    val addressView = itemView.findViewByIdSafe<TextView>(Rui.id.cinema_contacts_address)
    val phoneView = itemView.findViewByIdSafe<TextView>(Rui.id.cinema_contacts_phone)
    val aboutButton = itemView.findViewByIdSafe<TextView>(Rui.id.cinema_contacts_about_button)

    override fun getResources(): Resources = itemView.context.resources

    class AddressClickListener(
        private val holder: CinemaContactsViewHolder,
        private val callback: ((String) -> Unit),
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The text is read when the click happens, so the callback gets whatever was last
            // bound to addressView rather than a value fixed when the listener was built.
            callback.invoke(holder.addressView.text.toString())
        }
    }

    class PhoneClickListener(
        private val holder: CinemaContactsViewHolder,
        private val callback: ((String) -> Unit),
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            callback.invoke(holder.phoneView.text.toString())
        }
    }

    class ContactInfoClickListener(
        private val info: CinemaInfo,
        private val holder: CinemaContactsViewHolder,
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // info is fixed when the listener is built. A recycled holder bound to another cinema
            // needs a new listener, or the click reports the old id.
            holder.onCinemaInfoClick.invoke(info.id)
        }
    }

    class ContactInfoTapListener(
        private val info: CinemaInfo,
        private val holder: CinemaContactsViewHolder,
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            holder.onCinemaInfoClick.invoke(info.id)
        }
    }
}
