/*
 * Keeps a ContactStore in a read-only property so it can be passed as one object.
 */
package ru.zenriza.cinema.core.component

import ru.zenriza.cinema.core.model.ContactStore

class ContactHolder(val contactManager: ContactStore)
