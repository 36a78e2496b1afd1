/*
 * Fills a DaySchedulePresenter's fields from two sources the component keeps. The
 * DayScheduleModule supplies the presenter model and the release card link. The AppComponent
 * supplies the Retrofit-built service, the analytics sender and the error handler. The builder
 * requires both before build.
 */
package ru.zenriza.cinema.release.card.di;

import dagger.internal.Preconditions;
import ru.zenriza.cinema.core.component.AppComponent;
import ru.zenriza.cinema.release.card.presentation.day_schedule.DaySchedulePresenter;

public final class DaggerDayScheduleComponent implements DayScheduleComponent {

  private final AppComponent coreComponent;

  private DaggerDayScheduleComponent(
      DayScheduleModule releaseCardModule,
      AppComponent coreComponent) {

    this.coreComponent = coreComponent;
    this.releaseCardModule = releaseCardModule;
  }

  public static Builder builder() {
    return new Builder();
  }

  private final DayScheduleModule releaseCardModule;

  @Override
  public void inject(DaySchedulePresenter presenter) {
    // Injection works on a presenter that already exists, so it runs after construction; the
    // returned instance is not used.
    injectDaySchedulePresenter(presenter);
  }

  private DaySchedulePresenter injectDaySchedulePresenter(
      DaySchedulePresenter instance) {
    // The service comes from passing the core Retrofit instance to ReleaseCardServiceProvider on
    // every inject call; nothing is cached in this component.
    instance.service = ReleaseCardServiceProvider.provideReleaseCardService(Preconditions.checkNotNull(coreComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    // The presenter model and the release card link are both read from the same DayScheduleModule,
    // so they come from one module instance per component.
    instance.presenterModel = DaySchedulePresenterProvider.provideDaySchedulePresenter(releaseCardModule);
    instance.releasePresenterLink = ReleaseCardPresenterProvider.provideReleaseCardPresenter(releaseCardModule);
    instance.analytics = Preconditions.checkNotNull(coreComponent.getSender(), "Cannot return null from a non-@Nullable component method");
    instance.errorHandler = Preconditions.checkNotNull(coreComponent.getErrorHandler(), "Cannot return null from a non-@Nullable component method");
    return instance;
  }

  public static final class Builder {
    private DayScheduleModule releaseCardModule;

    private AppComponent coreComponent;

    private Builder() {
    }

    public Builder dayScheduleModule(DayScheduleModule releaseCardModule) {
      this.releaseCardModule = Preconditions.checkNotNull(releaseCardModule);
      return this;
    }

    public Builder screenComponent(AppComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    public DayScheduleComponent build() {
      Preconditions.checkBuilderRequirement(releaseCardModule, DayScheduleModule.class);
      Preconditions.checkBuilderRequirement(coreComponent, AppComponent.class);
      return new DaggerDayScheduleComponent(
          releaseCardModule,
          coreComponent);
    }
  }
}
