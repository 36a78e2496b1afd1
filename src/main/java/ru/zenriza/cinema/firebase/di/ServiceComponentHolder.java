/*
 * Fills ReleaseMessagingService's cityManager from an AppComponent. Build it first through
 * builder().screenComponent(...).build(). screenComponent rejects null with NullPointerException,
 * and build throws IllegalStateException if screenComponent was never called. The context is read
 * from the component on each inject.
 */
package ru.zenriza.cinema.firebase.di;

import dagger.internal.Preconditions;

import ru.zenriza.cinema.core.component.AppComponent;
import ru.zenriza.cinema.core.component.AppPrefsFactory;
import ru.zenriza.cinema.firebase.ReleaseMessagingService;

/**
 * Injects the push messaging service with the stored city's repository, built over the AppComponent's context.
 */
public final class ServiceComponentHolder {
  private final AppComponent screenComponent;

  private ServiceComponentHolder(AppComponent screenComponent) {
    this.screenComponent = screenComponent;
  }

  public static Builder builder() {
    return new Builder();
  }

  public final void inject(ReleaseMessagingService service) {
    // Calls createAppPrefs on every inject. A null context throws NullPointerException with the
    // message shown instead of passing null on.
    service.cityManager = AppPrefsFactory.INSTANCE.createAppPrefs(Preconditions.checkNotNull(screenComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
  }

  public static final class Builder {
    private AppComponent screenComponent;

    private Builder() {
    }

    public final Builder screenComponent(AppComponent screenComponent) {
      this.screenComponent = Preconditions.checkNotNull(screenComponent);
      return this;
    }

    public final ServiceComponentHolder build() {
      Preconditions.checkBuilderRequirement(screenComponent, AppComponent.class);
      return new ServiceComponentHolder(screenComponent);
    }
  }
}
