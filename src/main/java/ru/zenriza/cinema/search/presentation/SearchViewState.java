/*
 * Stands in for SearchView under Moxy, turning each view call into a command object before
 * delivering it. Every method first hands its command to viewCommands.beforeApply, so the call is
 * queued even when no view is attached and can be replayed to a view that attaches later. With
 * views present, the call goes to each attached view in turn, then afterApply lets the strategy
 * decide whether the command stays queued. All four commands use the ViewStateTag strategy, tagged
 * with their method name.
 */
package ru.zenriza.cinema.search.presentation;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;

import ru.zenriza.cinema.g.strategy.ViewStateTag;

public final class SearchViewState extends MvpViewState<SearchView> implements SearchView {
  @Override
  public final void showContent(SearchResultViewModel result) {
    ShowContentCommand showContentCommand = new ShowContentCommand(result);
    // Queuing happens before the hasNotView check; if these two steps were swapped, a call made
    // while detached would be lost instead of replayed on attach.
    viewCommands.beforeApply(showContentCommand);

    if (hasNotView()) return;

    for (SearchView view : views) {
      view.showContent(result);
    }

    // Runs only after every attached view has received the call, letting the strategy keep or drop
    // the command for future replays.
    viewCommands.afterApply(showContentCommand);
  }

  @Override
  public final void showLoading() {
    ShowLoadingCommand showLoadingCommand = new ShowLoadingCommand();
    viewCommands.beforeApply(showLoadingCommand);

    if (hasNotView()) return;

    for (SearchView view : views) {
      view.showLoading();
    }

    viewCommands.afterApply(showLoadingCommand);
  }

  @Override
  public final void showEmpty() {
    ShowEmptyCommand showEmptyCommand = new ShowEmptyCommand();
    viewCommands.beforeApply(showEmptyCommand);

    if (hasNotView()) return;

    for (SearchView view : views) {
      view.showEmpty();
    }

    viewCommands.afterApply(showEmptyCommand);
  }

  @Override
  public final void showError(Object error) {
    ShowErrorCommand showErrorCommand = new ShowErrorCommand(error);
    viewCommands.beforeApply(showErrorCommand);

    if (hasNotView()) return;

    for (SearchView view : views) {
      view.showError(error);
    }

    viewCommands.afterApply(showErrorCommand);
  }

  /**
   * Keeps the result passed to showContent so a replay gives a reattached view the same content.
   */
  public final class ShowContentCommand extends ViewCommand<SearchView> {
    public final SearchResultViewModel content;

    ShowContentCommand(SearchResultViewModel content) {
      // The name and the ViewStateTag strategy class together decide how this command is queued
      // relative to loading, empty and error commands.
      super("showContent", ViewStateTag.class);
      this.content = content;
    }

    @Override
    public final void apply(SearchView mvpView) {
      mvpView.showContent(this.content);
    }
  }

  public final class ShowLoadingCommand extends ViewCommand<SearchView> {
    ShowLoadingCommand() {
      super("showLoading", ViewStateTag.class);
    }

    @Override
    public final void apply(SearchView mvpView) {
      mvpView.showLoading();
    }
  }

  public final class ShowEmptyCommand extends ViewCommand<SearchView> {
    ShowEmptyCommand() {
      super("showEmpty", ViewStateTag.class);
    }

    @Override
    public final void apply(SearchView mvpView) {
      mvpView.showEmpty();
    }
  }

  public final class ShowErrorCommand extends ViewCommand<SearchView> {
    /**
     * Holds the error exactly as passed, with no type narrowing, so replay forwards the same
     * object.
     */
    public final Object error;

    ShowErrorCommand(Object error) {
      super("showError", ViewStateTag.class);
      this.error = error;
    }

    @Override
    public final void apply(SearchView mvpView) {
      mvpView.showError(this.error);
    }
  }
}
