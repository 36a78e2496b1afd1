/*
 * Supplies the shared Picasso instance that Picasso.get() returns.
 */
package ru.zenriza.cinema.core.component;

import com.squareup.picasso.Picasso;

public final class PicassoModule {
  private PicassoModule() {
  }

  public static Picasso providePicasso() {
    return Picasso.get();
  }
}
