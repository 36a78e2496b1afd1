/*
 * Fills the fields of the promo-detail presenter and fragment from an AppComponent and a
 * PromoInfoServiceFactory module. A Builder collects both dependencies, and build() checks each
 * before the component is created. The inject overloads then assign fields onto the instance
 * given. No value is stored between calls, so every injection reads the getters and the module's
 * field again.
 */
package ru.zenriza.cinema.repertory.di;

import dagger.internal.Preconditions;
import ru.zenriza.cinema.core.component.AppComponent;
import ru.zenriza.cinema.repertory.presentation.promo.promo_info.PromoInfoFragment;
import ru.zenriza.cinema.repertory.presentation.promo.promo_info.PromoInfoPresenter;

public final class PromoInfoComponentImpl implements PromoInfoComponent {
  private final AppComponent appComponent;

  private final PromoInfoServiceFactory module;

  private PromoInfoComponentImpl(PromoInfoServiceFactory promoInfoServiceFactory, AppComponent coreComponent) {
    this.appComponent = coreComponent;
    this.module = promoInfoServiceFactory;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public final void inject(PromoInfoPresenter instance) {
    injectPromoInfoPresenter(instance);
  }

  @Override
  public final void inject(PromoInfoFragment instance) {
    injectPromoInfoFragment(instance);
  }

  /**
   * The promo service is created on each call through
   * PromoInfoServiceFactory.createPromoInfoService, and its result is not null-checked here. The
   * Retrofit, analytics and error handler getters are checked, and a null throws
   * NullPointerException, leaving fields set before it in place. presenterModel is taken from the
   * module at call time.
   */
  private PromoInfoPresenter injectPromoInfoPresenter(PromoInfoPresenter instance) {
    instance.promoService = PromoInfoServiceFactory.createPromoInfoService(Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    instance.presenterModel = PromoInfoPresenterFactory.providePresenter(module);
    instance.analytics = Preconditions.checkNotNull(appComponent.getSender(), "Cannot return null from a non-@Nullable component method");
    instance.errorHandler = Preconditions.checkNotNull(appComponent.getErrorHandler(), "Cannot return null from a non-@Nullable component method");
    return instance;
  }

  /**
   * This fragment gets only the image loader and no settings, unlike the all-promo fragment.
   */
  private PromoInfoFragment injectPromoInfoFragment(PromoInfoFragment instance) {
    instance.picasso = Preconditions.checkNotNull(appComponent.getPicasso(), "Cannot return null from a non-@Nullable component method");
    return instance;
  }

  public static final class Builder {
    private PromoInfoServiceFactory module;

    private AppComponent coreComponent;

    private Builder() {
    }

    /**
     * A null argument throws NullPointerException here rather than in build().
     */
    public Builder module(PromoInfoServiceFactory promoInfoServiceFactory) {
      this.module = Preconditions.checkNotNull(promoInfoServiceFactory);
      return this;
    }

    public Builder coreComponent(AppComponent appComponent) {
      this.coreComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Throws IllegalStateException naming the dependency whose setter was skipped.
     */
    public PromoInfoComponent build() {
      Preconditions.checkBuilderRequirement(module, PromoInfoServiceFactory.class);
      Preconditions.checkBuilderRequirement(coreComponent, AppComponent.class);
      return new PromoInfoComponentImpl(module, coreComponent);
    }
  }
}
