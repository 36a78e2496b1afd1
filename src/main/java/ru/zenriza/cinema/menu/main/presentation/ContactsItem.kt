/*
 * Holds a list of social contacts and a callback that receives the tapped contact.
 */
package ru.zenriza.cinema.menu.main.presentation

import ru.zenriza.cinema.social.SocialContact

internal class ContactsItem(
        val contacts: List<SocialContact>,
        val action: (SocialContact) -> Unit
) : PresentationItem()
