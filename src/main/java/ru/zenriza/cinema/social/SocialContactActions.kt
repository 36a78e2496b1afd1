/*
 * Routes a contact by kind: AddressContact to openMap, PhoneContact to dialPhone, any other kind
 * to openInBrowser with value.
 */
package ru.zenriza.cinema.social

import android.view.View
import ru.zenriza.cinema.extensions.dialPhone
import ru.zenriza.cinema.extensions.openInBrowser
import ru.zenriza.cinema.extensions.openMap

fun SocialContact.openApp(view: View) {
    when (this) {
        is AddressContact -> view.openMap(value)
        is PhoneContact -> view.dialPhone(value)
        else -> view.openInBrowser(value)
    }
}
