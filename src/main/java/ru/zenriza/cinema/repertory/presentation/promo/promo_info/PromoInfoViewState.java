/*
 * Turns each PromoInfoView call into a Moxy command and forwards it to every attached view, so
 * that a view attaching later can have the stored state replayed. Each public method builds its
 * command and hands it to viewCommands.beforeApply so the command's strategy can record it. It
 * returns early when no view is attached; otherwise it calls the same method on each view and then
 * reports completion through afterApply. All four commands pass the ViewStateTag strategy class.
 */
package ru.zenriza.cinema.repertory.presentation.promo.promo_info;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;

import ru.zenriza.cinema.g.strategy.ViewStateTag;

public final class PromoInfoViewState extends MvpViewState<PromoInfoView> implements PromoInfoView {

  // ------------------------------------------------------------------------------------
  // ShowContentCommand
  // ------------------------------------------------------------------------------------
  public final class ShowContentCommand extends ViewCommand<PromoInfoView> {

    /**
     * Held as given and passed unchanged to the view, both live and on replay.
     */
    public final PromoInfoViewModel content;

    ShowContentCommand(PromoInfoViewModel content) {
      // The first argument is the command's tag and the second is the strategy class that decides
      // how the queue keeps it; the other three commands here pass the same class.
      super("showContent", ViewStateTag.class);
      this.content = content;
    }

    /**
     * The state calls this when it replays a stored command to a view that attaches later; the
     * live path in showContent calls the views directly instead.
     */
    @Override
    public void apply(PromoInfoView view) {
      view.showContent(content);
    }
  }

  @Override
  public void showContent(PromoInfoViewModel content) {
    ShowContentCommand command = new ShowContentCommand(content);
    // Has to come before the view check, because with no view attached this is the only place the
    // command is recorded for later replay.
    viewCommands.beforeApply(command);

    // Returning here also skips afterApply, so the strategy sees completion only when a view
    // actually received the call.
    if (hasNotView()) {
      return;
    }

    // Every attached view gets the same arguments; calling the method directly has the same effect
    // as command.apply.
    for (PromoInfoView view : views) {
      view.showContent(content);
    }

    viewCommands.afterApply(command);
  }

  // ------------------------------------------------------------------------------------
  // ShowLoadingCommand
  // ------------------------------------------------------------------------------------
  public final class ShowLoadingCommand extends ViewCommand<PromoInfoView> {

    ShowLoadingCommand() {
      super("showLoading", ViewStateTag.class);
    }

    @Override
    public void apply(PromoInfoView view) {
      view.showLoading();
    }
  }

  @Override
  public void showLoading() {
    ShowLoadingCommand command = new ShowLoadingCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PromoInfoView view : views) {
      view.showLoading();
    }

    viewCommands.afterApply(command);
  }

  // ------------------------------------------------------------------------------------
  // ShowEmptyCommand
  // ------------------------------------------------------------------------------------
  public final class ShowEmptyCommand extends ViewCommand<PromoInfoView> {

    ShowEmptyCommand() {
      super("showEmpty", ViewStateTag.class);
    }

    @Override
    public void apply(PromoInfoView view) {
      view.showEmpty();
    }
  }

  @Override
  public void showEmpty() {
    ShowEmptyCommand command = new ShowEmptyCommand();
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PromoInfoView view : views) {
      view.showEmpty();
    }

    viewCommands.afterApply(command);
  }

  // ------------------------------------------------------------------------------------
  // ShowErrorCommand
  // ------------------------------------------------------------------------------------
  public final class ShowErrorCommand extends ViewCommand<PromoInfoView> {

    /**
     * Any object is accepted, and this state passes it on without inspecting it.
     */
    public final Object error;

    ShowErrorCommand(Object error) {
      super("showError", ViewStateTag.class);
      this.error = error;
    }

    @Override
    public void apply(PromoInfoView view) {
      view.showError(error);
    }
  }

  @Override
  public void showError(Object error) {
    ShowErrorCommand command = new ShowErrorCommand(error);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (PromoInfoView view : views) {
      view.showError(error);
    }

    viewCommands.afterApply(command);
  }
}
