/*
 * Supplies the account store by wrapping the given SharedPreferences in a new AccountPreferences
 * on every call.
 */
package ru.zenriza.cinema.core.component;

import ru.zenriza.cinema.core.model.AccountPreferences;
import ru.zenriza.cinema.core.model.AccountStore;

public final class AccountModule {
  private AccountModule() {
  }

  public static AccountStore provideAccountStore(android.content.SharedPreferences preferences) {
    return new AccountPreferences(preferences);
  }
}
