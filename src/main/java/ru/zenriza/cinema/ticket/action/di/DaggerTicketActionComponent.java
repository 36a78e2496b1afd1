/*
 * Injects TicketActionPresenter from two Builder inputs. A TicketActionModule instance carries the
 * dialog's own presenter model, and the AppComponent provides Retrofit, error handling and
 * analytics. build throws an IllegalStateException unless both inputs are set.
 */
package ru.zenriza.cinema.ticket.action.di;

import dagger.internal.Preconditions;

import ru.zenriza.cinema.core.component.AppComponent;
import ru.zenriza.cinema.ticket.action.presentation.TicketActionDialog;
import ru.zenriza.cinema.ticket.action.presentation.TicketActionPresenter;

/**
 * Injects the refund/remove presenter from the AppComponent and the dialog's TicketActionModule.
 */
public final class DaggerTicketActionComponent {
  /**
   * Each dialog supplies its own module instance, which is read on every inject, so one component
   * serves one dialog's model.
   */
  private final TicketActionModule ticketActionModule;

  private final AppComponent dependencies;

  private DaggerTicketActionComponent(TicketActionModule ticketActionModuleParam, AppComponent dependenciesParam) {
    this.ticketActionModule = ticketActionModuleParam;
    this.dependencies = dependenciesParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  public void inject(TicketActionPresenter instance) {
    instance.presenterModel = ticketActionModule.getPresenterModel();
    // The service comes from the module's static provider and is fed only the app's Retrofit; the
    // module instance is not used for it.
    instance.actionService = TicketActionModule.provideTicketService(Preconditions.checkNotNull(dependencies.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    instance.errorHandler = Preconditions.checkNotNull(dependencies.getErrorHandler(), "Cannot return null from a non-@Nullable component method");
    // The presenter's analytics field receives the AppComponent's sender.
    instance.analytics = Preconditions.checkNotNull(dependencies.getSender(), "Cannot return null from a non-@Nullable component method");
  }

  /**
   * The dialog has no injected fields.
   */
  public void inject(TicketActionDialog instance) {
  }

  public static final class Builder {
    private TicketActionModule ticketActionModule;

    private AppComponent dependencies;

    private Builder() {
    }

    public Builder ticketActionModule(TicketActionModule ticketActionModule) {
      // A null argument throws a NullPointerException here, not later at build.
      this.ticketActionModule = Preconditions.checkNotNull(ticketActionModule);
      return this;
    }

    public Builder dependencies(AppComponent dependencies) {
      this.dependencies = Preconditions.checkNotNull(dependencies);
      return this;
    }

    public DaggerTicketActionComponent build() {
      Preconditions.checkBuilderRequirement(ticketActionModule, TicketActionModule.class);
      Preconditions.checkBuilderRequirement(dependencies, AppComponent.class);
      return new DaggerTicketActionComponent(ticketActionModule, dependencies);
    }
  }
}
