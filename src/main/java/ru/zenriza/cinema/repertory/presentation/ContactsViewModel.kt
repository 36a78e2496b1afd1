package ru.zenriza.cinema.repertory.presentation

import ru.zenriza.cinema.social.SocialContact

/**
 * Вью модель, содержащая список контактов кинотеатра.
 */
data class ContactsViewModel(
	val contacts: List<SocialContact>
) : RepertoryItem()
