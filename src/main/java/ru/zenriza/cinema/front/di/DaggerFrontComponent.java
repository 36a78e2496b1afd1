/*
 * Fills FrontActivity's appInfoManager and configuration from an AppComponent, reading both on
 * each inject call. Build it through builder().component(...).build(). component rejects null, and
 * build throws IllegalStateException when no component was given.
 */
package ru.zenriza.cinema.front.di;

import dagger.internal.Preconditions;

import ru.zenriza.cinema.core.component.AppComponent;
import ru.zenriza.cinema.front.presentation.FrontActivity;

/**
 * Injects FrontActivity with the app info store and the remote config reader of the AppComponent.
 */
public final class DaggerFrontComponent {
  private final AppComponent component;

  private DaggerFrontComponent(AppComponent component) {
    this.component = component;
  }

  public static Builder builder() {
    return new Builder();
  }

  public final void inject(FrontActivity activity) {
    // A null returned by the component throws NullPointerException here instead of leaving the
    // field null.
    activity.appInfoManager = Preconditions.checkNotNull(component.getAppInfoManager(), "Cannot return null from a non-@Nullable component method");
    activity.configuration = Preconditions.checkNotNull(component.getSettings(), "Cannot return null from a non-@Nullable component method");
  }

  public static final class Builder {
    private AppComponent component;

    private Builder() {
    }

    public final Builder component(AppComponent component) {
      this.component = Preconditions.checkNotNull(component);
      return this;
    }

    public final DaggerFrontComponent build() {
      Preconditions.checkBuilderRequirement(component, AppComponent.class);
      return new DaggerFrontComponent(component);
    }
  }
}
