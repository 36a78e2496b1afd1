/*
 * Extension helpers that clear a RecyclerView's decorations, map a ticket status to its string
 * resource, and launch external apps for a web link, a phone dial or a map search. Browser and
 * dialer launches build an intent and pass it to browseAppOrShowError along with a not-found
 * message, this view and a chooser title. openMap resolves the map apps itself, starts the first
 * usable one, and shows a snackbar when none can take the address.
 */
package ru.zenriza.cinema.extensions

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.zenriza.cinema.core.util.browseAppOrShowError
import ru.zenriza.cinema.core.util.showSnackbar
import ru.zenriza.cinema.resources.AppResources
import ru.zenriza.cinema.order.adapter.model.TicketStatus

/**
 * Always removes index 0, because the remaining decorations shift down after each removal; with
 * none attached the loop does nothing.
 */
fun RecyclerView.removeAllItemDecorations() {
    while (itemDecorationCount > 0)
        removeItemDecorationAt(0)
}

/**
 * The when has no else branch, so a new TicketStatus value will not compile until it is mapped to
 * a string here.
 */
fun TicketStatus.getTicketStatusResId(): Int = when (this) {
    TicketStatus.PROCESSING -> AppResources.ConfirmStrings.ticket_status_processing
    TicketStatus.APPROVED -> AppResources.ConfirmStrings.ticket_status_approved
    TicketStatus.REFUND_ISSUED -> AppResources.ConfirmStrings.ticket_status_refund_issued
    TicketStatus.SEANCE_PASSED -> AppResources.ConfirmStrings.ticket_status_seance_passed
}

fun View.openInBrowser(url: String): Unit {
    openUriInBrowser(Uri.parse(url))
}

private fun View.openUriInBrowser(url: Uri): Unit {
    val intent = Intent(Intent.ACTION_VIEW, url)
    intent.addCategory(Intent.CATEGORY_BROWSABLE)
    // CATEGORY_DEFAULT is added only on SDK versions above R (API 30); on R and older the intent
    // carries CATEGORY_BROWSABLE alone.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
        intent.addCategory(Intent.CATEGORY_DEFAULT)
    }
    // Assignment replaces any earlier flags. NEW_TASK lets startActivity work when the view's
    // context is not an Activity.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    context.browseAppOrShowError(
        intent,
        AppResources.ConfirmStrings.app_chooser_browser_message_not_found_app,
        this,
        AppResources.ConfirmStrings.app_chooser_browser_title
    )
}

fun View.dialPhone(phone: String) {
    // Uri.fromParts builds a tel: URI with the number as its scheme-specific part.
    val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null))
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    context.browseAppOrShowError(
        intent,
        AppResources.ConfirmStrings.app_chooser_phone_message_not_found_app,
        this,
        AppResources.ConfirmStrings.app_chooser_browser_title
    )
}

fun View.openMap(address: String) {
    // The geo: query and the Yandex URIs below all embed the encoded address.
    val encodedAddress = Uri.encode(address)
    // Example: "Main St 1" becomes geo:0,0?q=Main%20St%201, where the 0,0 coordinates leave the
    // location to the query.
    val geoUri = "geo:0,0?q=${encodedAddress.trim()}"
    val yandexNaviIntent: Intent = Intent(
        Intent.ACTION_VIEW,
        Uri.parse("yandexnavi://map_search?text=$encodedAddress")
    ).also {
        it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
    // Only the Navigator and Google Maps intents are pinned to a package; the Yandex Maps intent
    // is matched by its scheme alone.
    yandexNaviIntent.setPackage("ru.yandex.yandexnavi")

    val yandexMapsIntent: Intent = Intent(
        Intent.ACTION_VIEW,
        Uri.parse("yandexmaps://maps.yandex.ru/?text=$encodedAddress")
    ).also {
        it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
    val googleMapsIntent = Intent(Intent.ACTION_VIEW, Uri.parse(geoUri)).also {
        it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
    googleMapsIntent.setPackage("com.google.android.apps.maps")
    // resolveActivityInfo returns null when nothing handles the intent, and the exported checks
    // below treat that the same as a non-exported match.
    val yandexMapsActivity = yandexMapsIntent.resolveActivityInfo(context.packageManager, yandexMapsIntent.flags)
    val yandexNaviActivity = yandexNaviIntent.resolveActivityInfo(context.packageManager, yandexNaviIntent.flags)

    // Prefer Yandex Navigator, then Yandex Maps, then fall back to Google Maps
    when {
        yandexNaviActivity?.exported == true ->
            context.startActivity(
                Intent.createChooser(
                    yandexNaviIntent,
                    resources.getString(AppResources.ConfirmStrings.app_chooser_browser_title)
                )
            )
        yandexMapsActivity?.exported == true ->
            context.startActivity(
                Intent.createChooser(
                    yandexMapsIntent,
                    resources.getString(AppResources.ConfirmStrings.app_chooser_browser_title)
                )
            )
        // Google Maps is started only if it resolves. If it does not, or if starting it still
        // throws ActivityNotFoundException, the user sees the same snackbar.
        googleMapsIntent.resolveActivityInfo(context.packageManager, googleMapsIntent.flags) == null ->
            showSnackbar(
                AppResources.ConfirmStrings.app_chooser_address_message_not_found_app
            )
        else -> try {
            context.startActivity(
                Intent.createChooser(
                    googleMapsIntent,
                    resources.getString(AppResources.ConfirmStrings.app_chooser_browser_title)
                )
            )
        } catch (e: ActivityNotFoundException) {
            showSnackbar(
                AppResources.ConfirmStrings.app_chooser_address_message_not_found_app
            )
        }
    }
}
