/*
 * Builds the tickets-tab injector from a TicketModule and an AppComponent, and build throws an
 * IllegalStateException if either is missing. injectTo for the presenter takes the service, models
 * and app-wide helpers. injectTo for the fragment takes the session, Picasso and app info. Both
 * methods read from the inputs on every call.
 */
package ru.zenriza.cinema.ticket.di;

import dagger.internal.Preconditions;

import ru.zenriza.cinema.core.component.AppComponent;
import ru.zenriza.cinema.ticket.presentation.TicketFragment;
import ru.zenriza.cinema.ticket.presentation.TicketPresenter;

/**
 * Injects the tickets tab from the AppComponent and the TicketModule (city and analytics screen).
 * The fragment's router is set in its onStart.
 */
public final class DaggerTicketComponent {
  /**
   * Carries per-screen values: the presenter model and the entity model used for analytics.
   */
  private final TicketModule ticketModule;

  private final AppComponent coreComponent;

  private DaggerTicketComponent(TicketModule ticketModuleParam, AppComponent coreComponentParam) {
    this.ticketModule = ticketModuleParam;
    this.coreComponent = coreComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  public void injectTo(TicketPresenter instance) {
    // The static provider needs only the app's Retrofit and is called again on each injectTo.
    instance.ticketService = TicketModule.provideTicketService(Preconditions.checkNotNull(coreComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    instance.presenterModel = ticketModule.getPresenterModel();
    // This is the Kotlin setter of analyticsScreenInfo, which stays null until this runs.
    instance.setAnalyticsScreenInfo(ticketModule.getEntityModel());
    instance.analytics = Preconditions.checkNotNull(coreComponent.getSender(), "Cannot return null from a non-@Nullable component method");
    instance.errorHandler = Preconditions.checkNotNull(coreComponent.getErrorHandler(), "Cannot return null from a non-@Nullable component method");
  }

  public void injectTo(TicketFragment instance) {
    // userInfoManager is the AppComponent's session.
    instance.userInfoManager = Preconditions.checkNotNull(coreComponent.getSession(), "Cannot return null from a non-@Nullable component method");
    instance.picasso = Preconditions.checkNotNull(coreComponent.getPicasso(), "Cannot return null from a non-@Nullable component method");
    instance.appInfo = Preconditions.checkNotNull(coreComponent.getDynamicAppInfo(), "Cannot return null from a non-@Nullable component method");
  }

  public static final class Builder {
    private TicketModule ticketModule;

    private AppComponent coreComponent;

    private Builder() {
    }

    public Builder ticketModule(TicketModule ticketModule) {
      this.ticketModule = Preconditions.checkNotNull(ticketModule);
      return this;
    }

    public Builder coreComponent(AppComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    public DaggerTicketComponent build() {
      // Each missing input throws an IllegalStateException that names its type.
      Preconditions.checkBuilderRequirement(ticketModule, TicketModule.class);
      Preconditions.checkBuilderRequirement(coreComponent, AppComponent.class);
      return new DaggerTicketComponent(ticketModule, coreComponent);
    }
  }
}
