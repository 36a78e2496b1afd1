/*
 * Supplies the card store as a new PreferencesCardStore over the given SharedPreferences, so card
 * data is read from and written to those preferences.
 */
package ru.zenriza.cinema.core.component;

import ru.zenriza.cinema.core.model.PreferencesCardStore;
import ru.zenriza.cinema.core.model.CardStore;

public final class CardStoreModule {
  private CardStoreModule() {
  }

  public static CardStore provideCardStore(android.content.SharedPreferences preferences) {
    return new PreferencesCardStore(preferences);
  }
}
