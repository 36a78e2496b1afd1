package ru.zenriza.cinema.social

import android.view.View
import ru.zenriza.cinema.external.dialPhone
import ru.zenriza.cinema.external.openInBrowser
import ru.zenriza.cinema.external.openMap

fun SocialContact.openApp(view: View) {
    // Only the two named types get their own action. Every other contact passes its raw value to
    // openInBrowser.
    when (this) {
        is PhoneContact -> view.openMap(value)
        is EmailContact -> view.dialPhone(value)
        else -> view.openInBrowser(value)
    }
}
