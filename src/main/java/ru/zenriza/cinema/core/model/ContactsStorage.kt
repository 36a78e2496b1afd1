/*
 * Keeps contacts in memory, starting as an empty list. setContacts keeps the given list reference
 * as is.
 */
package ru.zenriza.cinema.core.model

import ru.zenriza.cinema.core.model.entity.Contact

class ContactsStorage : ContactStore {

    private var contacts: List<Contact> = listOf()

    override fun getContacts() = contacts

    override fun setContacts(contacts: List<Contact>) {
        this.contacts = contacts
    }
}
