/*
 * Injects a CinemaInfoPresenter. The CinemaInfoServiceFactory given to the builder supplies the
 * presenter model, while the AppComponent supplies Retrofit for the service, plus the error
 * handler and the analytics sender. Both must be given to the builder, or build throws.
 */
package ru.zenriza.cinema.repertory.di;

import dagger.internal.Preconditions;
import ru.zenriza.cinema.core.component.AppComponent;
import ru.zenriza.cinema.repertory.presentation.info.CinemaInfoPresenter;

public final class DaggerCinemaInfoComponent implements CinemaInfoComponent {
  private final AppComponent appComponent;

  /**
   * Kept for every inject call, but only CinemaInfoFactory.provideInfo reads it; the service comes
   * from a static factory method that takes Retrofit.
   */
  private final CinemaInfoServiceFactory module;

  private DaggerCinemaInfoComponent(CinemaInfoServiceFactory cinemaInfoServiceFactory, AppComponent coreComponent) {
    this.appComponent = coreComponent;
    this.module = cinemaInfoServiceFactory;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public final void inject(CinemaInfoPresenter cinemaInfoPresenter) {
    injectCinemaInfoPresenter(cinemaInfoPresenter);
  }

  private CinemaInfoPresenter injectCinemaInfoPresenter(CinemaInfoPresenter instance) {
    // Each inject asks the AppComponent again, so a presenter injected twice gets freshly fetched
    // values rather than ones this component holds.
    instance.cinemaInfoService = CinemaInfoServiceFactory.createCinemaInfoService(Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    instance.presenterModel = CinemaInfoFactory.provideInfo(module);
    instance.errorHandler = Preconditions.checkNotNull(appComponent.getErrorHandler(), "Cannot return null from a non-@Nullable component method");
    instance.analytics = Preconditions.checkNotNull(appComponent.getSender(), "Cannot return null from a non-@Nullable component method");
    return instance;
  }

  public static final class Builder {
    private CinemaInfoServiceFactory module;

    private AppComponent coreComponent;

    private Builder() {
    }

    public Builder module(CinemaInfoServiceFactory cinemaInfoServiceFactory) {
      this.module = Preconditions.checkNotNull(cinemaInfoServiceFactory);
      return this;
    }

    /**
     * The builder stores this AppComponent as coreComponent, and the component stores the same
     * object as appComponent.
     */
    public Builder coreComponent(AppComponent appComponent) {
      this.coreComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public CinemaInfoComponent build() {
      Preconditions.checkBuilderRequirement(module, CinemaInfoServiceFactory.class);
      Preconditions.checkBuilderRequirement(coreComponent, AppComponent.class);
      return new DaggerCinemaInfoComponent(module, coreComponent);
    }
  }
}
