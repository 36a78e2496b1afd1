/*
 * Injects FullscreenPhotosActivity with the Picasso instance taken from the app component. The
 * component can only be made through its builder, which requires the app component to be set
 * before build().
 */
package ru.zenriza.cinema.photo.component;

import dagger.internal.Preconditions;
import ru.zenriza.cinema.core.component.AppComponent;
import ru.zenriza.cinema.photo.presentation.FullscreenPhotosActivity;

public final class FullscreenPhotosComponentImpl implements FullscreenPhotosComponent {
  private final AppComponent coreComponent;

  private FullscreenPhotosComponentImpl(AppComponent coreComponentParam) {
    coreComponent = coreComponentParam;
  }

  public static FullscreenPhotosComponentBuilder builder() {
    return new FullscreenPhotosComponentBuilder();
  }

  @Override
  public void inject(FullscreenPhotosActivity fullscreenPhotosActivity) {
    injectFullscreenPhotosActivity(fullscreenPhotosActivity);
  }

  private FullscreenPhotosActivity injectFullscreenPhotosActivity(FullscreenPhotosActivity instance) {
    // Each inject call asks the app component again; a null result throws a NullPointerException
    // instead of leaving the field null.
    instance.picasso = Preconditions.checkNotNull(coreComponent.getPicasso(), "Cannot return null from a non-@Nullable component method");

    return instance;
  }

  public static final class FullscreenPhotosComponentBuilder {
    private AppComponent coreComponent;

    private FullscreenPhotosComponentBuilder() {
    }

    public FullscreenPhotosComponentBuilder setCoreComponent(AppComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    public FullscreenPhotosComponent build() {
      // Throws IllegalStateException when setCoreComponent was never called; passing null to the
      // setter already fails earlier with a NullPointerException.
      Preconditions.checkBuilderRequirement(coreComponent, AppComponent.class);
      return new FullscreenPhotosComponentImpl(coreComponent);
    }
  }
}
