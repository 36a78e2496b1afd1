/*
 * Contract for reading and replacing the whole list of contacts.
 */
package ru.zenriza.cinema.core.model

import ru.zenriza.cinema.core.model.entity.Contact

interface ContactStore {

    fun getContacts(): List<Contact>

    fun setContacts(contacts: List<Contact>)
}
