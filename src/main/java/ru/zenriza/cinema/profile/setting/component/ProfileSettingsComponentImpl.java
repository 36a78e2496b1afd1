/*
 * Wires the profile settings screen: the presenter gets a profile service built from the app's
 * Retrofit, plus the session, error handler, presenter model, card store and analytics, while the
 * fragment gets a router from the session holder. All sources are fixed when the builder creates
 * the component; each inject call reads them again and overwrites the target's fields. Values
 * taken from the app component and the presenter holder are null-checked, so a null dependency
 * fails at injection rather than later inside the presenter.
 */
package ru.zenriza.cinema.profile.setting.component;

import dagger.internal.Preconditions;

import ru.zenriza.cinema.core.component.AppComponent;
import ru.zenriza.cinema.core.component.CoreProvidersModule;
import ru.zenriza.cinema.core.component.RouterHolder;
import ru.zenriza.cinema.menu.main.component.MainMenuModule;
import ru.zenriza.cinema.menu.main.component.MainMenuRouterModule;
import ru.zenriza.cinema.profile.setting.presentation.ProfileSettingsFragment;
import ru.zenriza.cinema.profile.setting.presentation.ProfileSettingsPresenter;

public final class ProfileSettingsComponentImpl implements ProfileSettingsComponent {
  /**
   * Always a fresh MainMenuModule created in build(), since the builder has no setter for it.
   */
  private final MainMenuModule menuModule;

  /**
   * Holds the presenter model handed to the presenter through ProfileSettingsRouterProvider.
   */
  private final PresenterHolder module;

  /**
   * Source of the fragment's router.
   */
  private final RouterHolder sessionComponent;

  private final AppComponent coreComponent;

  private ProfileSettingsComponentImpl(PresenterHolder module, MainMenuModule menuModuleParam, RouterHolder sessionComponentParam, AppComponent coreComponentParam) {
    this.coreComponent = coreComponentParam;
    this.menuModule = menuModuleParam;
    this.module = module;
    this.sessionComponent = sessionComponentParam;
  }

  public static ProfileSettingsComponentBuilder builder() {
    return new ProfileSettingsComponentBuilder();
  }

  @Override
  public void injectPresenter(ProfileSettingsPresenter presenter) {
    injectProfileSettingsPresenter(presenter);
  }

  private ProfileSettingsPresenter injectProfileSettingsPresenter(ProfileSettingsPresenter instance) {
    // The profile service is made anew on each injection from the Retrofit instance; only the
    // Retrofit result is null-checked at this point.
    instance.profileService = MainMenuRouterModule.provideProfileService(Preconditions.checkNotNull(coreComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    instance.manager = Preconditions.checkNotNull(coreComponent.getSession(), "Cannot return null from a non-@Nullable component method");
    instance.errorHandler = Preconditions.checkNotNull(coreComponent.getErrorHandler(), "Cannot return null from a non-@Nullable component method");
    // provideRouter throws a NullPointerException if the holder returns a null presenter model.
    instance.presenterModel = ProfileSettingsRouterProvider.provideRouter(module);
    instance.cardStore = Preconditions.checkNotNull(coreComponent.getStatus(), "Cannot return null from a non-@Nullable component method");
    instance.analytics = Preconditions.checkNotNull(coreComponent.getSender(), "Cannot return null from a non-@Nullable component method");

    return instance;
  }

  @Override
  public void injectFragment(ProfileSettingsFragment fragment) {
    injectProfileSettingsFragment(fragment);
  }

  private ProfileSettingsFragment injectProfileSettingsFragment(ProfileSettingsFragment instance) {
    // Only the router is injected into the fragment, and no null check is done at this call.
    instance.router = CoreProvidersModule.provideRouter(sessionComponent);

    return instance;
  }

  public static final class ProfileSettingsComponentBuilder {
    private PresenterHolder module;

    private MainMenuModule menuModule;

    private RouterHolder sessionComponent;

    private AppComponent coreComponent;

    private ProfileSettingsComponentBuilder() {
    }

    public ProfileSettingsComponentBuilder setModule(PresenterHolder module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public ProfileSettingsComponentBuilder setSessionComponent(RouterHolder sessionComponent) {
      this.sessionComponent = Preconditions.checkNotNull(sessionComponent);
      return this;
    }

    public ProfileSettingsComponentBuilder setCoreComponent(AppComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    /**
     * Requirements are checked in field order (holder, then session, then app component), so the
     * first unset one is the one reported by the IllegalStateException.
     */
    public ProfileSettingsComponent build() {
      Preconditions.checkBuilderRequirement(module, PresenterHolder.class);

      if (menuModule == null) {
        this.menuModule = new MainMenuModule();
      }
      Preconditions.checkBuilderRequirement(sessionComponent, RouterHolder.class);
      Preconditions.checkBuilderRequirement(coreComponent, AppComponent.class);
      return new ProfileSettingsComponentImpl(module, menuModule, sessionComponent, coreComponent);
    }
  }
}
