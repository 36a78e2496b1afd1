/*
 * Injects the release card's presenter and fragment by filling their fields from a
 * ReleaseCardModule and the app-wide AppComponent. The Builder collects both, and build() refuses
 * to create the component unless each was set. Each inject call routes to a private method that
 * assigns fields directly through the static provider methods instead of holding Factory objects,
 * so every injection calls the module methods again.
 */
package ru.zenriza.cinema.release.card.di;

import dagger.internal.Preconditions;
import ru.zenriza.cinema.core.component.AppComponent;
import ru.zenriza.cinema.release.card.presentation.release_card.ReleaseCardFragment;
import ru.zenriza.cinema.release.card.presentation.release_card.ReleaseCardPresenter;

public final class ReleaseCard_Component implements ReleaseCardComponent {

  private final ReleaseCardModule cardModule;

  private final AppComponent coreComponent;

  private ReleaseCard_Component(
      ReleaseCardModule cardModule,
      AppComponent coreComponent) {

    this.cardModule = cardModule;
    this.coreComponent = coreComponent;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(ReleaseCardPresenter presenter) {
    injectReleaseCardPresenter(presenter);
  }

  @Override
  public void inject(ReleaseCardFragment fragment) {
    injectReleaseCardFragment(fragment);
  }

  /**
   * A null from AppComponent aborts injection with NullPointerException partway through, leaving
   * the fields set before it already assigned; Retrofit and Context are checked before being
   * passed on to build the service and the store.
   */
  private ReleaseCardPresenter injectReleaseCardPresenter(ReleaseCardPresenter instance) {
    instance.presenterModel = ReleaseCardPresenterFactoryProvider.provideFactory(cardModule);
    instance.analyticsScreenInfo = EntityProvider.provideEntity(cardModule);
    instance.analytics = Preconditions.checkNotNull(coreComponent.getSender(), "Cannot return null from a non-@Nullable component method");
    instance.errorHandler = Preconditions.checkNotNull(coreComponent.getErrorHandler(), "Cannot return null from a non-@Nullable component method");
    instance.releaseCardService = ReleaseCardServiceFactory.provideReleaseCardService(Preconditions.checkNotNull(coreComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    instance.deviceIdSource = Preconditions.checkNotNull(coreComponent.getProfile(), "Cannot return null from a non-@Nullable component method");
    instance.releaseManager = ReleaseCardRepositoryProvider.provideRepository(Preconditions.checkNotNull(coreComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Fragment injection reads only AppComponent and uses nothing from the card module.
   */
  private ReleaseCardFragment injectReleaseCardFragment(ReleaseCardFragment instance) {
    instance.picasso = Preconditions.checkNotNull(coreComponent.getPicasso(), "Cannot return null from a non-@Nullable component method");
    instance.appInfo = Preconditions.checkNotNull(coreComponent.getDynamicAppInfo(), "Cannot return null from a non-@Nullable component method");
    return instance;
  }

  public static final class Builder {
    private ReleaseCardModule cardModule;

    private AppComponent coreComponent;

    private Builder() {
    }

    public Builder cardModule(ReleaseCardModule cardModule) {
      // Null is rejected immediately, so build() only has to catch setters that were never called.
      this.cardModule = Preconditions.checkNotNull(cardModule);
      return this;
    }

    public Builder coreComponent(AppComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    public ReleaseCardComponent build() {
      // Each check throws IllegalStateException naming the missing class, so a forgotten
      // cardModule or coreComponent call fails here and not during injection.
      Preconditions.checkBuilderRequirement(cardModule, ReleaseCardModule.class);
      Preconditions.checkBuilderRequirement(coreComponent, AppComponent.class);
      return new ReleaseCard_Component(
          cardModule,
          coreComponent);
    }
  }
}
