/*
 * Stands in for SplashView under Moxy. Each of the seven view methods builds a command, queues it
 * with viewCommands.beforeApply, then, if views are attached, calls each one and finishes with
 * afterApply. Queuing first means calls made while the screen is detached are replayed when a view
 * attaches, subject to each command's strategy. Content, loading, empty and error commands use the
 * ViewStateTag strategy. showCity uses SingleStateStrategy, which clears the queue. showCityAlerts
 * and showFullscreenBanner run once and are not replayed. Command class names do not always match
 * the method that creates them: showCity builds DiscoverCommand and showCityAlerts builds
 * ContinueStartNextActivityCommand.
 */
package ru.zenriza.cinema.splash.presentation;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SingleStateStrategy;

import ru.zenriza.cinema.core.model.entity.Alert;
import ru.zenriza.cinema.core.model.entity.FullscreenBanner;
import ru.zenriza.cinema.g.strategy.ViewStateTag;
import ru.zenriza.cinema.shared.model.entity.City;

public final class SplashViewState extends MvpViewState<SplashView> implements SplashView {
  @Override
  public final void showContent(SplashContentViewModel result) {
    ShowContentCommand showContentCommand = new ShowContentCommand(result);
    // beforeApply must precede the hasNotView check; otherwise a detached screen would miss this
    // content when it reattaches.
    viewCommands.beforeApply(showContentCommand);

    if (hasNotView()) return;

    for (SplashView view : views) {
      view.showContent(result);
    }

    // Called only after every attached view has received the content, so the strategy sees the
    // command as already delivered.
    viewCommands.afterApply(showContentCommand);
  }

  @Override
  public final void showCity(City city, boolean disabledRateApp,
      FullscreenBanner fullscreenBanner) {
    // All three arguments are stored in the command so a replay calls showCity with the same city,
    // flag and banner.
    DiscoverCommand discoverCommand = new DiscoverCommand(city, disabledRateApp, fullscreenBanner);
    viewCommands.beforeApply(discoverCommand);

    if (hasNotView()) return;

    for (SplashView view : views) {
      view.showCity(city, disabledRateApp, fullscreenBanner);
    }

    viewCommands.afterApply(discoverCommand);
  }

  @Override
  public final void showFullscreenBanner(FullscreenBanner fullscreenBanner) {
    ShowFullscreenBannerCommand showFullscreenBannerCommand = new ShowFullscreenBannerCommand(fullscreenBanner);
    // Unlike the SplashScreenView banner command, this one uses a one-shot strategy, so the banner
    // is not shown again to a recreated view.
    viewCommands.beforeApply(showFullscreenBannerCommand);

    if (hasNotView()) return;

    for (SplashView view : views) {
      view.showFullscreenBanner(fullscreenBanner);
    }

    viewCommands.afterApply(showFullscreenBannerCommand);
  }

  @Override
  public final void showCityAlerts(City result, List<Alert> alerts) {
    // The command is tagged continueStartNextActivity, yet applying it calls showCityAlerts with
    // the stored city and alerts list.
    ContinueStartNextActivityCommand continueStartNextActivityCommand = new ContinueStartNextActivityCommand(result, alerts);
    viewCommands.beforeApply(continueStartNextActivityCommand);

    if (hasNotView()) return;

    for (SplashView view : views) {
      view.showCityAlerts(result, alerts);
    }

    viewCommands.afterApply(continueStartNextActivityCommand);
  }

  @Override
  public final void showLoading() {
    ShowLoadingCommand showLoadingCommand = new ShowLoadingCommand();
    viewCommands.beforeApply(showLoadingCommand);

    if (hasNotView()) return;

    for (SplashView view : views) {
      view.showLoading();
    }

    viewCommands.afterApply(showLoadingCommand);
  }

  @Override
  public final void showEmpty() {
    ShowEmptyCommand showEmptyCommand = new ShowEmptyCommand();
    viewCommands.beforeApply(showEmptyCommand);

    if (hasNotView()) return;

    for (SplashView view : views) {
      view.showEmpty();
    }

    viewCommands.afterApply(showEmptyCommand);
  }

  @Override
  public final void showError(Object error) {
    ShowErrorCommand showErrorCommand = new ShowErrorCommand(error);
    viewCommands.beforeApply(showErrorCommand);

    if (hasNotView()) return;

    for (SplashView view : views) {
      view.showError(error);
    }

    viewCommands.afterApply(showErrorCommand);
  }

  /**
   * Keeps the error object from showError so a later replay forwards the identical value.
   */
  public final class ShowErrorCommand extends ViewCommand<SplashView> {
    public final Object error;

    ShowErrorCommand(Object error) {
      super("showError", ViewStateTag.class);
      this.error = error;
    }

    @Override
    public final void apply(SplashView mvpView) {
      mvpView.showError(this.error);
    }
  }

  public final class ShowEmptyCommand extends ViewCommand<SplashView> {
    ShowEmptyCommand() {
      super("showEmpty", ViewStateTag.class);
    }

    @Override
    public final void apply(SplashView mvpView) {
      mvpView.showEmpty();
    }
  }

  /**
   * Holds the SplashContentViewModel passed to showContent for replay to views that attach later.
   */
  public final class ShowContentCommand extends ViewCommand<SplashView> {
    public final SplashContentViewModel content;

    ShowContentCommand(SplashContentViewModel content) {
      super("showContent", ViewStateTag.class);
      this.content = content;
    }

    @Override
    public final void apply(SplashView mvpView) {
      mvpView.showContent(this.content);
    }
  }

  public final class ShowLoadingCommand extends ViewCommand<SplashView> {
    ShowLoadingCommand() {
      super("showLoading", ViewStateTag.class);
    }

    @Override
    public final void apply(SplashView mvpView) {
      mvpView.showLoading();
    }
  }

  /**
   * Carries the city and alerts list for a single deferred showCityAlerts call.
   */
  public final class ContinueStartNextActivityCommand extends ViewCommand<SplashView> {
    public final City result;

    public final List<Alert> alerts;

    ContinueStartNextActivityCommand(City result, List<Alert> alerts) {
      // OneExecutionStateStrategy waits for a view if none is attached, applies the command once,
      // and then removes it, so the alerts are not shown twice.
      super("continueStartNextActivity", OneExecutionStateStrategy.class);
      this.result = result;
      this.alerts = alerts;
    }

    @Override
    public final void apply(SplashView mvpView) {
      mvpView.showCityAlerts(this.result, this.alerts);
    }
  }

  public final class ShowFullscreenBannerCommand extends ViewCommand<SplashView> {
    public final FullscreenBanner banner;

    ShowFullscreenBannerCommand(FullscreenBanner banner) {
      // One-shot delivery: once applied, the banner command is removed from the queue.
      super("showFullscreenBanner", OneExecutionStateStrategy.class);
      this.banner = banner;
    }

    @Override
    public final void apply(SplashView mvpView) {
      mvpView.showFullscreenBanner(this.banner);
    }
  }

  /**
   * Carries the showCity arguments, with the city held as result and the fullscreen banner held as
   * banner.
   */
  public final class DiscoverCommand extends ViewCommand<SplashView> {
    public final City result;

    public final boolean disabledRateApp;

    public final FullscreenBanner banner;

    DiscoverCommand(City result, boolean disabledRateApp, FullscreenBanner banner) {
      // SingleStateStrategy clears every queued command before adding this one, so a view
      // attaching afterwards replays only the showCity call. For example, if loading, content and
      // then showCity were queued, a new view receives just showCity.
      super("discover", SingleStateStrategy.class);
      this.result = result;
      this.disabledRateApp = disabledRateApp;
      this.banner = banner;
    }

    @Override
    public final void apply(SplashView mvpView) {
      mvpView.showCity(this.result, this.disabledRateApp, this.banner);
    }
  }
}
