/*
 * Implements TicketInjector for the QR sheet using one AppComponent; inject passes that
 * component's Picasso to TicketQrDialogFragment. build returns the interface type, not this class,
 * and throws an IllegalStateException if screenComponent was never set.
 */
package ru.zenriza.cinema.ticket.di;

import dagger.internal.Preconditions;

import ru.zenriza.cinema.core.component.AppComponent;
import ru.zenriza.cinema.ticket.presentation.TicketQrDialogFragment;

/**
 * The TicketInjector of the QR sheet, built on the AppComponent.
 */
public final class DaggerTicketQrComponent implements TicketInjector {
  private final AppComponent screenComponent;

  private DaggerTicketQrComponent(AppComponent screenComponentParam) {
    this.screenComponent = screenComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(TicketQrDialogFragment target) {
    // Throws a NullPointerException if the AppComponent returns no Picasso.
    target.setPicasso(Preconditions.checkNotNull(screenComponent.getPicasso(), "Cannot return null from a non-@Nullable component method"));
  }

  public static final class Builder {
    private AppComponent screenComponent;

    private Builder() {
    }

    public Builder screenComponent(AppComponent screenComponent) {
      this.screenComponent = Preconditions.checkNotNull(screenComponent);
      return this;
    }

    public TicketInjector build() {
      Preconditions.checkBuilderRequirement(screenComponent, AppComponent.class);
      return new DaggerTicketQrComponent(screenComponent);
    }
  }
}
