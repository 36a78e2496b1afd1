/*
 * Fills the fields of the all-promo presenter and fragment from an AppComponent and a
 * PromoServiceFactory module. A Builder collects both dependencies, and build() refuses to
 * continue if either is missing. The two inject overloads then write fields straight onto the
 * given instance. No results are kept between calls, so each injection reads the AppComponent
 * getters and the module's field again.
 */
package ru.zenriza.cinema.repertory.di;

import dagger.internal.Preconditions;
import ru.zenriza.cinema.core.component.AppComponent;
import ru.zenriza.cinema.repertory.presentation.promo.AllPromoFragment;
import ru.zenriza.cinema.repertory.presentation.promo.AllPromoPresenter;

public final class AllPromoComponentImpl implements AllPromoComponent {
  private final AppComponent appComponent;

  private final PromoServiceFactory module;

  private AllPromoComponentImpl(PromoServiceFactory promoServiceFactory, AppComponent coreComponent) {
    this.appComponent = coreComponent;
    this.module = promoServiceFactory;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public final void inject(AllPromoPresenter instance) {
    injectAllPromoPresenter(instance);
  }

  @Override
  public final void inject(AllPromoFragment instance) {
    injectAllPromoFragment(instance);
  }

  /**
   * The promo service comes from PromoServiceFactory.createPromoService called directly, with no
   * null check on its result here. The analytics and error handler getters are checked and throw
   * NullPointerException on null, and fields set before a failing check stay assigned.
   * presenterModel is the module's current field value.
   */
  private AllPromoPresenter injectAllPromoPresenter(AllPromoPresenter instance) {
    instance.promoService = PromoServiceFactory.createPromoService(Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    instance.presenterModel = PromoPresenterFactory.providePresenter(module);
    instance.analytics = Preconditions.checkNotNull(appComponent.getSender(), "Cannot return null from a non-@Nullable component method");
    instance.errorHandler = Preconditions.checkNotNull(appComponent.getErrorHandler(), "Cannot return null from a non-@Nullable component method");
    return instance;
  }

  /**
   * The fragment receives the image loader and the settings; a null from either getter stops
   * injection with NullPointerException.
   */
  private AllPromoFragment injectAllPromoFragment(AllPromoFragment instance) {
    instance.picasso = Preconditions.checkNotNull(appComponent.getPicasso(), "Cannot return null from a non-@Nullable component method");
    instance.coreConfiguration = Preconditions.checkNotNull(appComponent.getSettings(), "Cannot return null from a non-@Nullable component method");
    return instance;
  }

  public static final class Builder {
    private PromoServiceFactory module;

    private AppComponent coreComponent;

    private Builder() {
    }

    /**
     * Null is rejected here with NullPointerException, so build() can only fail on a setter that
     * was never called.
     */
    public Builder module(PromoServiceFactory promoServiceFactory) {
      this.module = Preconditions.checkNotNull(promoServiceFactory);
      return this;
    }

    public Builder coreComponent(AppComponent appComponent) {
      this.coreComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Throws IllegalStateException naming the class whose setter was skipped.
     */
    public AllPromoComponent build() {
      Preconditions.checkBuilderRequirement(module, PromoServiceFactory.class);
      Preconditions.checkBuilderRequirement(coreComponent, AppComponent.class);
      return new AllPromoComponentImpl(module, coreComponent);
    }
  }
}
