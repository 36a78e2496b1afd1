/*
 * Each CitySelectorView call becomes a Command carrying a tag, a strategy and a lambda that
 * repeats the call, and apply passes it through the strategy and on to every attached view. Screen
 * states use ViewStateTag, while showCity uses AddToEndStrategy.
 */
package ru.zenriza.cinema.city.presentation;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.StateStrategy;

import ru.zenriza.cinema.city.model.CitySelectorContent;
import ru.zenriza.cinema.g.strategy.ViewStateTag;
import ru.zenriza.cinema.shared.model.entity.City;

/**
 * Records the selector's commands by their strategies, so a view that attaches late gets the screen state and every
 * chosen city.
 */
public final class CitySelectorViewState extends MvpViewState<CitySelectorView> implements CitySelectorView {

  /**
   * The strategy stores or drops the command first, so it is kept even with no view attached.
   * afterApply runs only after delivery, and it is skipped when no view is attached.
   */
  private void apply(ViewCommand<CitySelectorView> command) {
    viewCommands.beforeApply(command);
    if (hasNotView()) return;
    for (CitySelectorView view : views) {
      command.apply(view);
    }
    viewCommands.afterApply(command);
  }

  @Override
  public final void showLoading() {
    apply(new Command("showLoading", ViewStateTag.class, view -> view.showLoading()));
  }

  @Override
  public final void showEmpty() {
    apply(new Command("showEmpty", ViewStateTag.class, view -> view.showEmpty()));
  }

  @Override
  public final void showError(Object error) {
    apply(new Command("showError", ViewStateTag.class, view -> view.showError(error)));
  }

  @Override
  public final void showContent(CitySelectorContent content) {
    apply(new Command("showContent", ViewStateTag.class, view -> view.showContent(content)));
  }

  @Override
  public final void showCity(City city) {
    // This is the only command that is never replaced, so a late view also receives a showCity
    // from earlier.
    apply(new Command("showCity", AddToEndStrategy.class, view -> view.showCity(city)));
  }

  /**
   * The target of each lambda, so that one Command class serves every view method.
   */
  private interface Call {
    void on(CitySelectorView view);
  }

  private static final class Command extends ViewCommand<CitySelectorView> {
    private final Call call;

    Command(String tag, Class<? extends StateStrategy> strategy, Call call) {
      super(tag, strategy);
      this.call = call;
    }

    @Override
    public void apply(CitySelectorView mvpView) {
      // Replays the recorded call on whichever view is being attached or updated.
      call.on(mvpView);
    }
  }
}
