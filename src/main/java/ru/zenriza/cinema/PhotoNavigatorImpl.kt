/*
 * Implements PaymentPageOpener, but opens a fullscreen viewer for a single image and its title.
 */
package ru.zenriza.cinema

import androidx.fragment.app.Fragment
import ru.zenriza.cinema.payment.presentation.PaymentPageOpener
import ru.zenriza.cinema.photo.presentation.FullscreenPhotosActivity
import ru.zenriza.cinema.photo.presentation.SinglePhoto

class PhotoNavigatorImpl : PaymentPageOpener {
    override fun openPaymentPage(fragment: Fragment, imageUrl: String, imageTitle: String) {
        // context!! throws NullPointerException if the fragment is not attached.
        FullscreenPhotosActivity.createIntent(fragment.context!!, SinglePhoto(imageUrl, imageTitle)).let {
            fragment.startActivity(it)
        }
    }

}
