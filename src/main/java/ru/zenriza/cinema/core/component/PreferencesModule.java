/*
 * Opens the private SharedPreferences file named account through the holder's Context, and Android
 * hands back one instance per file name.
 */
package ru.zenriza.cinema.core.component;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferencesModule {
  private PreferencesModule() {
  }

  public static SharedPreferences providePreferences(ContextHolder holder) {
    return holder.getContext().getSharedPreferences("account", Context.MODE_PRIVATE);
  }
}
