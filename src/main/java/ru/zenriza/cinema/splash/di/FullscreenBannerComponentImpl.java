/*
 * Injects the fullscreen banner presenter and activity as a Dagger component, drawing shared
 * objects from an AppComponent and the banner from a FullscreenBannerModule. Instances exist only
 * through the Builder, whose build call requires both dependencies to have been set. Presenter
 * injection fills errorHandler, fullscreenBanner and analytics; activity injection fills only
 * picasso. Each value comes through a null check, so a missing dependency surfaces as an error at
 * injection time rather than as a later null field.
 */
package ru.zenriza.cinema.splash.di;

import dagger.internal.Preconditions;

import ru.zenriza.cinema.core.component.AppComponent;
import ru.zenriza.cinema.splash.presentation.FullscreenBannerActivity;
import ru.zenriza.cinema.splash.presentation.FullscreenBannerPresenter;

public final class FullscreenBannerComponentImpl implements FullscreenBannerComponent {
  private final FullscreenBannerModule fullscreenBannerModule;

  private final AppComponent appComponent;

  /**
   * Private so that the only way to create a component is Builder.build, which has already checked
   * both arguments.
   */
  private FullscreenBannerComponentImpl(FullscreenBannerModule fullscreenBannerModuleParam,
      AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
    this.fullscreenBannerModule = fullscreenBannerModuleParam;

  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public final void inject(FullscreenBannerPresenter presenter) {
    injectFullscreenBannerPresenter(presenter);
  }

  @Override
  public final void inject(FullscreenBannerActivity activity) {
    injectFullscreenBannerActivity(activity);
  }

  private FullscreenBannerPresenter injectFullscreenBannerPresenter(
      FullscreenBannerPresenter instance) {
    // A null from the AppComponent method raises an error carrying this message instead of leaving
    // errorHandler null.
    instance.errorHandler = Preconditions.checkNotNull(appComponent.getErrorHandler(), "Cannot return null from a non-@Nullable component method");
    // Goes through the factory's static method, which null-checks the banner returned by the
    // module.
    instance.fullscreenBanner = FullscreenBannerFactory.provideFullscreenBanner(fullscreenBannerModule);
    // The analytics field is filled from the AppComponent's getSender method.
    instance.analytics = Preconditions.checkNotNull(appComponent.getSender(), "Cannot return null from a non-@Nullable component method");
    return instance;
  }

  private FullscreenBannerActivity injectFullscreenBannerActivity(
      FullscreenBannerActivity instance) {
    instance.picasso = Preconditions.checkNotNull(appComponent.getPicasso(), "Cannot return null from a non-@Nullable component method");
    return instance;
  }

  public static final class Builder {
    private FullscreenBannerModule fullscreenBannerModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public final Builder fullscreenBannerModule(
        FullscreenBannerModule fullscreenBannerModule) {
      // A null module is rejected here, at the setter, rather than deferred to build.
      this.fullscreenBannerModule = Preconditions.checkNotNull(fullscreenBannerModule);
      return this;
    }

    public final Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public final FullscreenBannerComponent build() {
      // Fails if fullscreenBannerModule was never set; the appComponent check on the next line
      // does the same for the other dependency.
      Preconditions.checkBuilderRequirement(fullscreenBannerModule, FullscreenBannerModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new FullscreenBannerComponentImpl(fullscreenBannerModule, appComponent);
    }
  }
}
