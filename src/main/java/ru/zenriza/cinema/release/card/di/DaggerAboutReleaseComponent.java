/*
 * The builder's screenComponent setter is its only input, and build will not run without it;
 * inject does nothing but copy values from that AppComponent into the fragment's fields.
 */
package ru.zenriza.cinema.release.card.di;

import dagger.internal.Preconditions;
import ru.zenriza.cinema.core.component.AppComponent;
import ru.zenriza.cinema.release.card.presentation.about.AboutReleaseFragment;

/**
 * Gives AboutReleaseFragment its image loader, remote config and analytics sender, all read from the
 * AppComponent on every inject call.
 */
public final class DaggerAboutReleaseComponent implements ScheduleComponent {

  private final AppComponent coreComponent;

  private DaggerAboutReleaseComponent(AppComponent coreComponent) {
    this.coreComponent = coreComponent;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(AboutReleaseFragment fragment) {
    // Fields are set in order, so a null from a later getter throws NullPointerException after the
    // earlier fields are already set, and the remaining fields stay unset.
    fragment.picasso = Preconditions.checkNotNull(coreComponent.getPicasso(), "Cannot return null from a non-@Nullable component method");
    fragment.coreConfiguration = Preconditions.checkNotNull(coreComponent.getSettings(), "Cannot return null from a non-@Nullable component method");
    fragment.analytics = Preconditions.checkNotNull(coreComponent.getSender(), "Cannot return null from a non-@Nullable component method");
  }

  public static final class Builder {
    private AppComponent coreComponent;

    private Builder() {
    }

    public Builder screenComponent(AppComponent coreComponent) {
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    public ScheduleComponent build() {
      // Throws IllegalStateException when screenComponent was never called.
      Preconditions.checkBuilderRequirement(coreComponent, AppComponent.class);
      return new DaggerAboutReleaseComponent(coreComponent);
    }
  }
}
