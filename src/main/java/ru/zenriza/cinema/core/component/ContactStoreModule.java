/*
 * Supplies the contact store by returning the contact manager of the given holder.
 */
package ru.zenriza.cinema.core.component;

import ru.zenriza.cinema.core.model.ContactStore;

public final class ContactStoreModule {
  private ContactStoreModule() {
  }

  public static ContactStore provideContactStore(ContactHolder holder) {
    return holder.getContactManager();
  }
}
