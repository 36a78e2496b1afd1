package ru.zenriza.cinema.ticket

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo

/**
 * Entry points for opening a ticket screen. ticketId, barcode and ticketToken are nullable, so
 * implementations must accept missing values.
 */
interface TicketNavigator {

    fun createIntent(context: Context, ticketId: String?, barcode: String?, screen: AnalyticsEvents.Screen):
            Intent

    fun navigateToTicket(fragment: Fragment, requestCode: Int, ticketId: String?,
                         ticketToken: String?, isInnerNavigated: Boolean,
                         itemsCount: Int, screenInfo: AnalyticsScreenInfo)

    fun openTicket(context: Activity, orderId: String)
}
