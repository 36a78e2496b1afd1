/*
 * Stands in for SplashScreenView under Moxy, recording each call as a command through
 * viewCommands.beforeApply before it reaches the view. If no view is attached the command is only
 * queued; otherwise every attached view receives the call, followed by afterApply. The two
 * commands differ in strategy, so replay behaves differently: a shown banner is kept for views
 * that attach later, while a close request is delivered only once.
 */
package ru.zenriza.cinema.splash.presentation;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import ru.zenriza.cinema.core.model.entity.FullscreenBanner;

public final class FullscreenBannerViewState extends MvpViewState<SplashScreenView> implements SplashScreenView {
  @Override
  public final void showFullscreenBanner(FullscreenBanner banner) {
    ShowFullscreenBannerCommand showFullscreenBannerCommand = new ShowFullscreenBannerCommand(banner);
    // Queued before the attachment check so that a banner shown while no view is attached still
    // appears once one attaches.
    viewCommands.beforeApply(showFullscreenBannerCommand);

    if (hasNotView()) return;

    for (SplashScreenView view : views) {
      view.showFullscreenBanner(banner);
    }

    viewCommands.afterApply(showFullscreenBannerCommand);
  }

  @Override
  public final void closeFullscreenBanner(int resultCode) {
    // The result code is captured in the command so a deferred delivery passes the same value the
    // presenter gave.
    CloseFullscreenBannerCommand closeFullscreenBannerCommand = new CloseFullscreenBannerCommand(resultCode);
    viewCommands.beforeApply(closeFullscreenBannerCommand);

    if (hasNotView()) return;

    for (SplashScreenView view : views) {
      view.closeFullscreenBanner(resultCode);
    }

    viewCommands.afterApply(closeFullscreenBannerCommand);
  }

  public final class CloseFullscreenBannerCommand extends ViewCommand<SplashScreenView> {
    public final int resultCode;

    CloseFullscreenBannerCommand(int resultCode) {
      // OneExecutionStateStrategy drops the command after it is applied once, so a recreated view
      // is not told to close again.
      super("closeFullscreenBanner", OneExecutionStateStrategy.class);
      this.resultCode = resultCode;
    }

    @Override
    public final void apply(SplashScreenView mvpView) {
      mvpView.closeFullscreenBanner(this.resultCode);
    }
  }

  public final class ShowFullscreenBannerCommand extends ViewCommand<SplashScreenView> {
    public final FullscreenBanner banner;

    ShowFullscreenBannerCommand(FullscreenBanner banner) {
      // AddToEndSingleStrategy removes earlier commands with this tag and keeps this one, so a
      // reattached view sees only the latest banner.
      super("showFullscreenBanner", AddToEndSingleStrategy.class);
      this.banner = banner;
    }

    @Override
    public final void apply(SplashScreenView mvpView) {
      mvpView.showFullscreenBanner(this.banner);
    }
  }
}
