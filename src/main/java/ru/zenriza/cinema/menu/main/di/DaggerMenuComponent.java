/*
 * Fills the menu presenter's and the menu fragment's fields from an AppComponent. The presenter
 * gets profile and page services made from the component's Retrofit and a city store built from
 * its Context. Settings, session, error handler, analytics, card store and app info are taken
 * directly. The fragment gets only settings and Picasso. Only the Builder can make an instance,
 * and build requires the AppComponent.
 */
package ru.zenriza.cinema.menu.main.di;

import dagger.internal.Preconditions;

import ru.zenriza.cinema.core.component.AppComponent;
import ru.zenriza.cinema.core.component.AppPrefsFactory;
import ru.zenriza.cinema.menu.main.component.MainMenuRouterModule;
import ru.zenriza.cinema.menu.main.presentation.MenuFragment;
import ru.zenriza.cinema.menu.main.presentation.MenuPresenter;

/**
 * Injects the menu from the AppComponent. The city repository is not offered by it and is built on
 * the same "default" preferences the app keeps the city in.
 */
public final class DaggerMenuComponent {
  private final AppComponent dependencies;

  private DaggerMenuComponent(AppComponent dependenciesParam) {
    this.dependencies = dependenciesParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each getter is passed through Preconditions.checkNotNull, so a null throws
   * NullPointerException with the quoted message, and fields assigned before that point stay set.
   * getRetrofit is called once for each service.
   */
  public void inject(MenuPresenter instance) {
    instance.profileService = MainMenuRouterModule.provideProfileService(Preconditions.checkNotNull(dependencies.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    // A new preferences object is made on every inject rather than taken from the component.
    instance.cityManager = AppPrefsFactory.INSTANCE.createAppPrefs(Preconditions.checkNotNull(dependencies.getContext(), "Cannot return null from a non-@Nullable component method"));
    instance.configuration = Preconditions.checkNotNull(dependencies.getSettings(), "Cannot return null from a non-@Nullable component method");
    instance.pageService = MainMenuRouterModule.providePageService(Preconditions.checkNotNull(dependencies.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    instance.manager = Preconditions.checkNotNull(dependencies.getSession(), "Cannot return null from a non-@Nullable component method");
    instance.errorHandler = Preconditions.checkNotNull(dependencies.getErrorHandler(), "Cannot return null from a non-@Nullable component method");
    instance.analytics = Preconditions.checkNotNull(dependencies.getSender(), "Cannot return null from a non-@Nullable component method");
    instance.cardStore = Preconditions.checkNotNull(dependencies.getStatus(), "Cannot return null from a non-@Nullable component method");
    instance.appInfoManager = Preconditions.checkNotNull(dependencies.getAppInfoManager(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Settings and the Picasso image loader are all the fragment takes from the component.
   */
  public void inject(MenuFragment instance) {
    instance.configuration = Preconditions.checkNotNull(dependencies.getSettings(), "Cannot return null from a non-@Nullable component method");
    instance.picasso = Preconditions.checkNotNull(dependencies.getPicasso(), "Cannot return null from a non-@Nullable component method");
  }

  public static final class Builder {
    private AppComponent dependencies;

    private Builder() {
    }

    public Builder dependencies(AppComponent dependencies) {
      this.dependencies = Preconditions.checkNotNull(dependencies);
      return this;
    }

    /**
     * Throws IllegalStateException when dependencies was never set; the setter already refuses
     * null.
     */
    public DaggerMenuComponent build() {
      Preconditions.checkBuilderRequirement(dependencies, AppComponent.class);
      return new DaggerMenuComponent(dependencies);
    }
  }
}
