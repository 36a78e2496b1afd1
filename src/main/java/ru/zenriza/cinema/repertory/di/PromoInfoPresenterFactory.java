/*
 * Returns the PromoInfoPresenterModel held in a PromoInfoServiceFactory's presenterModel field,
 * and throws NullPointerException when it is null. get() applies the static providePresenter to
 * the module stored at construction, and the components call providePresenter directly.
 */
package ru.zenriza.cinema.repertory.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.zenriza.cinema.repertory.presentation.promo.promo_info.PromoInfoPresenterModel;

public final class PromoInfoPresenterFactory implements Factory {
  private PromoInfoServiceFactory module;

  public PromoInfoPresenterFactory(PromoInfoServiceFactory module) {
    this.module = module;
  }

  public static PromoInfoPresenterModel providePresenter(PromoInfoServiceFactory module) {
    return Preconditions.checkNotNull(module.presenterModel, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public final Object get() {
    return providePresenter(module);
  }
}
