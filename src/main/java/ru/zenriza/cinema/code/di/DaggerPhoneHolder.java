/*
 * The Builder takes a RouterHolder and an AppComponent and requires both. inject gives
 * PhonePresenter its analytics only, and gives PhoneFragment app info and a router.
 */
package ru.zenriza.cinema.code.di;

import dagger.internal.Preconditions;

import ru.zenriza.cinema.code.presentation.PhoneFragment;
import ru.zenriza.cinema.code.presentation.PhonePresenter;
import ru.zenriza.cinema.core.component.AppComponent;
import ru.zenriza.cinema.core.component.RouterHolder;

/**
 * Injects PhonePresenter and PhoneFragment; the fragment's router comes from the RouterHolder.
 */
public final class DaggerPhoneHolder {
  private final RouterHolder routerHolder;

  private final AppComponent screenComponent;

  /**
   * This constructor is private, so instances come only from the Builder.
   */
  private DaggerPhoneHolder(RouterHolder routerHolderParam, AppComponent screenComponentParam) {
    this.routerHolder = routerHolderParam;
    this.screenComponent = screenComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  public void inject(PhonePresenter instance) {
    // The presenter gets nothing else from this component.
    instance.analytics = Preconditions.checkNotNull(screenComponent.getSender(), "Cannot return null from a non-@Nullable component method");
  }

  public void inject(PhoneFragment instance) {
    // appInfo is checked and assigned first, so a null here throws before the router is set.
    instance.appInfo = Preconditions.checkNotNull(screenComponent.getDynamicAppInfo(), "Cannot return null from a non-@Nullable component method");
    // The router is read from the holder at injection time.
    instance.router = routerHolder.getRouter();
  }

  public static final class Builder {
    private RouterHolder routerHolder;

    private AppComponent screenComponent;

    private Builder() {
    }

    public Builder routerHolder(RouterHolder routerHolder) {
      // A null argument throws here rather than at build.
      this.routerHolder = Preconditions.checkNotNull(routerHolder);
      return this;
    }

    public Builder screenComponent(AppComponent screenComponent) {
      this.screenComponent = Preconditions.checkNotNull(screenComponent);
      return this;
    }

    public DaggerPhoneHolder build() {
      // Throws IllegalStateException when a setter was never called.
      Preconditions.checkBuilderRequirement(routerHolder, RouterHolder.class);
      Preconditions.checkBuilderRequirement(screenComponent, AppComponent.class);
      return new DaggerPhoneHolder(routerHolder, screenComponent);
    }
  }
}
