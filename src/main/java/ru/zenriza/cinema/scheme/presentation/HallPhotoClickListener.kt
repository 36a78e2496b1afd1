/*
 * Handles a tap on the hall photo by logging an analytics event, then opening the photo URL
 * through the optional page opener.
 */
package ru.zenriza.cinema.scheme.presentation

import android.view.View
import ru.zenriza.cinema.payment.HallPhoto

internal class HallPhotoClickListener(
    private val fragment: SchemeFragment,
    private val photo: HallPhoto,
    private val cinemaName: String?
) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.schemePresenter.analytics.logEventWithParams("просмотр фото зала")
        // Nothing opens when paymentPageOpener is null, and a null cinema name becomes an empty
        // string.
        fragment.paymentPageOpener?.openPaymentPage(fragment, photo.photoUrl, cinemaName.orEmpty())
    }
}
