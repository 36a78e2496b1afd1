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
 * Ends only once itemDecorationCount reaches zero; an empty RecyclerView exits at once.
 */
fun RecyclerView.removeAllItemDecorations() {
    while (itemDecorationCount > 0)
        removeItemDecorationAt(0)
}

/**
 * Exhaustive over TicketStatus, so adding a status fails compilation until it gets a string here.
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
    // Above API 30 (R) the intent also carries CATEGORY_DEFAULT; older levels send only
    // CATEGORY_BROWSABLE.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
        intent.addCategory(Intent.CATEGORY_DEFAULT)
    }
    // NEW_TASK lets the activity start from a context that is not an activity.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    context.browseAppOrShowError(
        intent,
        AppResources.ConfirmStrings.app_chooser_browser_message_not_found_app,
        this,
        AppResources.ConfirmStrings.app_chooser_browser_title
    )
}

fun View.dialPhone(phone: String) {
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
    val uri = "geo:0,0?q=${encodedAddress.trim()}"
    val intent: Intent = Intent(
        Intent.ACTION_VIEW,
        Uri.parse("yandexnavi://map_search?text=$encodedAddress")
    ).also {
        it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
    intent.setPackage("ru.yandex.yandexnavi")

    val uri2: Intent = Intent(
        Intent.ACTION_VIEW,
        Uri.parse("yandexmaps://maps.yandex.ru/?text=$encodedAddress")
    ).also {
        it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
    val intent2 = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).also {
        it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
    intent2.setPackage("com.google.android.apps.maps")
    // resolveActivityInfo returns null when no installed app handles the intent, so the exported
    // checks below also reject absent apps.
    val isYandexApp = uri2.resolveActivityInfo(context.packageManager, uri2.flags)
    val isYandexNavi = intent.resolveActivityInfo(context.packageManager, intent.flags)

    // Prefer Yandex Navigator, then Yandex Maps, then fall back to Google Maps
    when {
        isYandexNavi?.exported == true ->
            context.startActivity(
                Intent.createChooser(
                    intent,
                    resources.getString(AppResources.ConfirmStrings.app_chooser_browser_title)
                )
            )
        isYandexApp?.exported == true ->
            context.startActivity(
                Intent.createChooser(
                    uri2,
                    resources.getString(AppResources.ConfirmStrings.app_chooser_browser_title)
                )
            )
        intent2.resolveActivityInfo(context.packageManager, intent2.flags) == null ->
            showSnackbar(
                AppResources.ConfirmStrings.app_chooser_address_message_not_found_app
            )
        else -> try {
            context.startActivity(
                Intent.createChooser(
                    intent2,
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
