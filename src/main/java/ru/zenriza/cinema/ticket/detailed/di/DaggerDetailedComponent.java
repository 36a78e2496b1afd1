/*
 * Takes a single AppComponent, named screenComponent here. It hands the component's sender to
 * DetailedPresenter and its settings and Picasso to DetailedFragment. The two inject methods are
 * independent, so the presenter and the fragment must each be injected.
 */
package ru.zenriza.cinema.ticket.detailed.di;

import dagger.internal.Preconditions;

import ru.zenriza.cinema.core.component.AppComponent;
import ru.zenriza.cinema.ticket.detailed.presentation.DetailedFragment;
import ru.zenriza.cinema.ticket.detailed.presentation.DetailedPresenter;

/**
 * Injects the order sheet and its presenter from the AppComponent.
 */
public final class DaggerDetailedComponent {
  private final AppComponent screenComponent;

  private DaggerDetailedComponent(AppComponent screenComponentParam) {
    this.screenComponent = screenComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  public void inject(DetailedPresenter instance) {
    // analytics is lateinit in DetailedPresenter, so reading it before this call throws.
    instance.analytics = Preconditions.checkNotNull(screenComponent.getSender(), "Cannot return null from a non-@Nullable component method");
  }

  public void inject(DetailedFragment instance) {
    // The fragment's configuration receives the AppComponent's settings.
    instance.configuration = Preconditions.checkNotNull(screenComponent.getSettings(), "Cannot return null from a non-@Nullable component method");
    instance.picasso = Preconditions.checkNotNull(screenComponent.getPicasso(), "Cannot return null from a non-@Nullable component method");
  }

  public static final class Builder {
    private AppComponent screenComponent;

    private Builder() {
    }

    public Builder screenComponent(AppComponent screenComponent) {
      this.screenComponent = Preconditions.checkNotNull(screenComponent);
      return this;
    }

    public DaggerDetailedComponent build() {
      // Throws an IllegalStateException if screenComponent was never set.
      Preconditions.checkBuilderRequirement(screenComponent, AppComponent.class);
      return new DaggerDetailedComponent(screenComponent);
    }
  }
}
