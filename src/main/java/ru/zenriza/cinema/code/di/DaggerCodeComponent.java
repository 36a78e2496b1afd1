/*
 * The Builder collects a RouterHolder and an AppComponent. It rejects nulls in its setters and
 * requires both before build. The inject methods then copy values from these two sources into a
 * CodePresenter or a CodeFragment when called, not at build time.
 */
package ru.zenriza.cinema.code.di;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import ru.zenriza.cinema.code.model.CodeService;
import ru.zenriza.cinema.code.presentation.CodeFragment;
import ru.zenriza.cinema.code.presentation.CodePresenter;
import ru.zenriza.cinema.core.component.AppComponent;
import ru.zenriza.cinema.core.component.RouterHolder;

/**
 * Injects CodePresenter from the AppComponent and CodeFragment from the RouterHolder. The presenter's
 * fields carry no @Inject, so they are assigned here by name.
 */
public final class DaggerCodeComponent {
  private final RouterHolder routerHolder;

  private final AppComponent component;

  /**
   * This constructor is private, so instances come only from the Builder.
   */
  private DaggerCodeComponent(RouterHolder routerHolderParam, AppComponent componentParam) {
    this.routerHolder = routerHolderParam;
    this.component = componentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  public void inject(CodePresenter instance) {
    // Every getter result is checked. A null throws a NullPointerException with this message, and
    // the fields assigned before it stay set.
    Retrofit retrofit = Preconditions.checkNotNull(component.getRetrofit(), "Cannot return null from a non-@Nullable component method");
    // A new CodeService is created from Retrofit on each inject call.
    instance.service = retrofit.create(CodeService.class);
    instance.accountStore = Preconditions.checkNotNull(component.getSession(), "Cannot return null from a non-@Nullable component method");
    instance.errorHandler = Preconditions.checkNotNull(component.getErrorHandler(), "Cannot return null from a non-@Nullable component method");
    instance.deviceIdSource = Preconditions.checkNotNull(component.getProfile(), "Cannot return null from a non-@Nullable component method");
    instance.analytics = Preconditions.checkNotNull(component.getSender(), "Cannot return null from a non-@Nullable component method");
  }

  public void inject(CodeFragment instance) {
    // The router is read from the holder when inject runs, not when the component is built.
    instance.router = routerHolder.getRouter();
  }

  public static final class Builder {
    private RouterHolder routerHolder;

    private AppComponent component;

    private Builder() {
    }

    public Builder routerHolder(RouterHolder routerHolder) {
      // A null argument throws at once, before build.
      this.routerHolder = Preconditions.checkNotNull(routerHolder);
      return this;
    }

    public Builder component(AppComponent component) {
      this.component = Preconditions.checkNotNull(component);
      return this;
    }

    public DaggerCodeComponent build() {
      // Throws IllegalStateException when a setter was never called, naming the missing type.
      Preconditions.checkBuilderRequirement(routerHolder, RouterHolder.class);
      Preconditions.checkBuilderRequirement(component, AppComponent.class);
      return new DaggerCodeComponent(routerHolder, component);
    }
  }
}
