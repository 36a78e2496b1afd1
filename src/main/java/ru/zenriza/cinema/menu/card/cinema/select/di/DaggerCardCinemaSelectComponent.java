/*
 * Fills CardCinemaSelectPresenter's fields from an AppComponent. The profile service is made from
 * the component's Retrofit, and the analytics sender and error handler are taken as they are.
 * Instances are made only through the Builder, whose build needs both a RouterHolder and an
 * AppComponent.
 */
package ru.zenriza.cinema.menu.card.cinema.select.di;

import dagger.internal.Preconditions;

import ru.zenriza.cinema.core.component.AppComponent;
import ru.zenriza.cinema.core.component.RouterHolder;
import ru.zenriza.cinema.menu.card.cinema.select.CardCinemaSelectPresenter;
import ru.zenriza.cinema.menu.main.component.MainMenuRouterModule;

/**
 * Injects CardCinemaSelectPresenter from the AppComponent.
 */
public final class DaggerCardCinemaSelectComponent {
  /**
   * Read on every inject call.
   */
  private final AppComponent appComponent;

  private DaggerCardCinemaSelectComponent(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each getter result is checked, so a null from the AppComponent throws NullPointerException
   * with the quoted message instead of leaving a field null.
   */
  public void inject(CardCinemaSelectPresenter instance) {
    instance.profileService = MainMenuRouterModule.provideProfileService(Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    instance.analytics = Preconditions.checkNotNull(appComponent.getSender(), "Cannot return null from a non-@Nullable component method");
    instance.errorHandler = Preconditions.checkNotNull(appComponent.getErrorHandler(), "Cannot return null from a non-@Nullable component method");
  }

  public static final class Builder {
    private RouterHolder routerHolder;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder routerHolder(RouterHolder routerHolder) {
      this.routerHolder = Preconditions.checkNotNull(routerHolder);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Throws IllegalStateException if either value was never set; the setters already refuse null.
     */
    public DaggerCardCinemaSelectComponent build() {
      Preconditions.checkBuilderRequirement(routerHolder, RouterHolder.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerCardCinemaSelectComponent(appComponent);
    }
  }
}
