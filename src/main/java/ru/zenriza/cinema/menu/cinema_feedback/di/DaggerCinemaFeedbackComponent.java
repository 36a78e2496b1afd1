/*
 * Fills CinemaFeedbackPresenter's fields from an AppComponent held under the name screenComponent.
 * The feedback service is made from its Retrofit, and the session, error handler and analytics
 * sender are copied over. Only the Builder can make an instance, and build needs the AppComponent
 * to be set.
 */
package ru.zenriza.cinema.menu.cinema_feedback.di;

import dagger.internal.Preconditions;

import ru.zenriza.cinema.core.component.AppComponent;
import ru.zenriza.cinema.menu.cinema_feedback.CinemaFeedbackPresenter;
import ru.zenriza.cinema.menu.main.component.MainMenuRouterModule;

/**
 * Injects CinemaFeedbackPresenter from the AppComponent.
 */
public final class DaggerCinemaFeedbackComponent {
  private final AppComponent screenComponent;

  private DaggerCinemaFeedbackComponent(AppComponent screenComponentParam) {
    this.screenComponent = screenComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Every getter is checked, so a null from the AppComponent throws NullPointerException with the
   * quoted message; fields assigned before that point stay set.
   */
  public void inject(CinemaFeedbackPresenter instance) {
    instance.feedbackService = MainMenuRouterModule.provideCinemaFeedbackService(Preconditions.checkNotNull(screenComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    instance.userInfoManager = Preconditions.checkNotNull(screenComponent.getSession(), "Cannot return null from a non-@Nullable component method");
    instance.errorHandler = Preconditions.checkNotNull(screenComponent.getErrorHandler(), "Cannot return null from a non-@Nullable component method");
    instance.analytics = Preconditions.checkNotNull(screenComponent.getSender(), "Cannot return null from a non-@Nullable component method");
  }

  public static final class Builder {
    private AppComponent screenComponent;

    private Builder() {
    }

    public Builder screenComponent(AppComponent screenComponent) {
      this.screenComponent = Preconditions.checkNotNull(screenComponent);
      return this;
    }

    /**
     * Throws IllegalStateException if screenComponent was never set; the setter itself refuses
     * null.
     */
    public DaggerCinemaFeedbackComponent build() {
      Preconditions.checkBuilderRequirement(screenComponent, AppComponent.class);
      return new DaggerCinemaFeedbackComponent(screenComponent);
    }
  }
}
