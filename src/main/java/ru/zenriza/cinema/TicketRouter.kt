/*
 * Routes ticket screens: it switches a tab on the host FrontActivity, opens the payment activity
 * on its subsale screen for a given sale, and builds an intent for a feedback activity. Both
 * activities are named by class strings, so they are looked up at run time.
 */
package ru.zenriza.cinema

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import ru.zenriza.cinema.core.model.AnalyticsEvents
import ru.zenriza.cinema.core.model.entity.AnalyticsScreenInfo
import ru.zenriza.cinema.front.presentation.FrontActivity
import ru.zenriza.cinema.ticket.TicketNavigator
import java.io.Serializable

class TicketRouter : TicketNavigator {

    /**
     * activity must be a FrontActivity or the cast throws; key is used as the tab key, as "ticket"
     * is in ReleaseCardRouter.
     */
    override fun openTicket(activity: Activity, key: String) {
        (activity as FrontActivity).selectTab(key)
    }

    override fun navigateToTicket(
        fragment: Fragment,
        cinemaId: Int,
        saleId: String,
        saleToken: String,
        hallSale: Boolean,
        requestCode: Int,
        analyticsScreenInfo: AnalyticsScreenInfo
    ) {
        // Throws if the fragment is not attached. The result returns to fragment under the
        // caller's requestCode.
        val context = fragment.context!!
        val intent = Intent()
        intent.component = ComponentName(context, "ru.zenriza.cinema.Payment")
        intent.putExtra("sale_id", saleId)
        intent.putExtra("cinema_id", cinemaId)
        intent.putExtra("sale_token", saleToken)
        // Stored as a boxed Serializable extra, not as a primitive boolean
        intent.putExtra("hall_sale", hallSale as Serializable)
        intent.putExtra("SELECTED_SCREEN", "subsale")
        intent.putExtra("analytics_screen_info", analyticsScreenInfo)
        fragment.startActivityForResult(intent, requestCode)
    }

    override fun createIntent(
        context: Context,
        saleId: String,
        saleToken: String,
        fromScreen: AnalyticsEvents.Screen
    ): Intent? {
        // Returns null when no activity resolves for this component, so callers must check for
        // null before starting it. The analytics info carries only fromScreen.
        return Intent().also {
            it.component =
                ComponentName(context, "ru.zenriza.cinema.payment.presentation.FeedbackActivity")
            it.putExtra("sale_id", saleId)
            it.putExtra("sale_token", saleToken)
            it.putExtra("analytics_screen_info", AnalyticsScreenInfo(fromScreen))
        }.takeIf { it.resolveActivityInfo(context.packageManager, it.flags) != null }
    }
}
