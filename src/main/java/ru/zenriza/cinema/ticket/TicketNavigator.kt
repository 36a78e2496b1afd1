package ru.zenriza.cinema.ticket

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo

/**
 * Entry points for opening a ticket screen: the rate-seance intent (null when nothing can show it),
 * the extra purchase for an order, and a tab of the main screen.
 */
interface TicketNavigator {

    fun createIntent(context: Context, saleId: String, saleToken: String, fromScreen: AnalyticsEvents.Screen):
            Intent?

    fun navigateToTicket(fragment: Fragment, cinemaId: Int, saleId: String,
                         saleToken: String, hallSale: Boolean,
                         requestCode: Int, analyticsScreenInfo: AnalyticsScreenInfo)

    fun openTicket(context: Activity, orderId: String)
}
