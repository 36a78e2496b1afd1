/*
 * Moxy view state for the seating-scheme screen. Each SchemeView method becomes a command that is
 * offered to viewCommands.beforeApply, forwarded to every attached view when at least one exists,
 * and then closed with afterApply. The strategy class given to each command decides whether it is
 * replayed to a view that attaches later. The content, loading, empty and error commands pass
 * ViewStateTag, seat check and uncheck pass their own tag classes, and the cart and price updates
 * use AddToEndSingleStrategy. The popups use OneExecutionStateStrategy, and the remaining notices
 * use SkipStrategy.
 */
package ru.zenriza.cinema.scheme.presentation;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

import ru.zenriza.cinema.g.strategy.ViewStateTag;
import ru.zenriza.cinema.payment.model.entity.Seat;

public final class SchemeViewState extends MvpViewState<SchemeView> implements SchemeView {

  // ------------------------------------------------------------------------------------
  // ShowContentCommand
  // ------------------------------------------------------------------------------------
  public final class ShowContentCommand extends ViewCommand<SchemeView> {

    public final SchemeContent content;

    ShowContentCommand(SchemeContent content) {
      // ViewStateTag is shared with showLoading, showEmpty and showError, so how these four
      // commands replace one another in the queue depends on that strategy class.
      super("showContent", ViewStateTag.class);
      this.content = content;
    }

    @Override
    public void apply(SchemeView view) {
      // Used when a stored command is replayed to a newly attached view; live calls go through the
      // loop in showContent.
      view.showContent(content);
    }
  }

  @Override
  public void showContent(SchemeContent content) {
    ShowContentCommand command = new ShowContentCommand(content);
    // Recording happens before the view check, so a command whose strategy keeps it survives a
    // call made while the screen is detached.
    viewCommands.beforeApply(command);

    // Skipping afterApply here means the strategy is told of delivery only when some view really
    // got the call.
    if (hasNotView()) {
      return;
    }

    // Each attached view receives the same content object; nothing is copied per view.
    for (SchemeView view : views) {
      view.showContent(content);
    }

    viewCommands.afterApply(command);
  }

  // ------------------------------------------------------------------------------------
  // SeatCheckedCommand
  // ------------------------------------------------------------------------------------
  public final class SeatCheckedCommand extends ViewCommand<SchemeView> {

    public final SeatViewModel seat;

    SeatCheckedCommand(SeatViewModel seat) {
      // Passes SeatCheckedTag rather than ViewStateTag, and unchecking below passes
      // SeatUncheckedTag, so these commands are queued under strategies separate from the content
      // commands.
      super("seatChecked", SeatCheckedTag.class);
      this.seat = seat;
    }

    @Override
    public void apply(SchemeView view) {
      view.seatChecked(seat);
    }
  }

  @Override
  public void seatChecked(SeatViewModel seat) {
    SeatCheckedCommand command = new SeatCheckedCommand(seat);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (SchemeView view : views) {
      view.seatChecked(seat);
    }

    viewCommands.afterApply(command);
  }

  // ------------------------------------------------------------------------------------
  // SeatUncheckedCommand
  // ------------------------------------------------------------------------------------
  public final class SeatUncheckedCommand extends ViewCommand<SchemeView> {

    public final SeatViewModel seat;

    SeatUncheckedCommand(SeatViewModel seat) {
      super("seatUnchecked", SeatUncheckedTag.class);
      this.seat = seat;
    }

    @Override
    public void apply(SchemeView view) {
      view.seatUnchecked(seat);
    }
  }

  @Override
  public void seatUnchecked(SeatViewModel seat) {
    SeatUncheckedCommand command = new SeatUncheckedCommand(seat);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (SchemeView view : views) {
      view.seatUnchecked(seat);
    }

    viewCommands.afterApply(command);
  }

  // ------------------------------------------------------------------------------------
  // UpdateTicketListCommand
  // ------------------------------------------------------------------------------------
  public final class UpdateTicketListCommand extends ViewCommand<SchemeView> {

    public final List<SeatViewModel> tickets;

    UpdateTicketListCommand(List<SeatViewModel> tickets) {
      // SkipStrategy keeps nothing in the queue, so a ticket list sent while no view is attached
      // never reaches a view that attaches later.
      super("updateTicketList", SkipStrategy.class);
      this.tickets = tickets;
    }

    @Override
    public void apply(SchemeView view) {
      view.updateTicketList(tickets);
    }
  }

  @Override
  public void updateTicketList(List<SeatViewModel> tickets) {
    UpdateTicketListCommand command = new UpdateTicketListCommand(tickets);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (SchemeView view : views) {
      view.updateTicketList(tickets);
    }

    viewCommands.afterApply(command);
  }

  // ------------------------------------------------------------------------------------
  // SeatsLimitReachedCommand
  // ------------------------------------------------------------------------------------
  public final class SeatsLimitReachedCommand extends ViewCommand<SchemeView> {

    public final SeatViewModel seat;
    /**
     * Boxed, so a null limit is passed through to the view unchanged.
     */
    public final Integer limit;

    SeatsLimitReachedCommand(SeatViewModel seat, Integer limit) {
      // Like the ticket list, this notice reaches only the views attached at the moment of the
      // call and is never replayed.
      super("seatsLimitReached", SkipStrategy.class);
      this.seat = seat;
      this.limit = limit;
    }

    @Override
    public void apply(SchemeView view) {
      view.seatsLimitReached(seat, limit);
    }
  }

  @Override
  public void seatsLimitReached(SeatViewModel seat, Integer limit) {
    SeatsLimitReachedCommand command = new SeatsLimitReachedCommand(seat, limit);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (SchemeView view : views) {
      view.seatsLimitReached(seat, limit);
    }

    viewCommands.afterApply(command);
  }

  // ------------------------------------------------------------------------------------
  // GroupSeatCheckedCommand
  // ------------------------------------------------------------------------------------
  public final class GroupSeatCheckedCommand extends ViewCommand<SchemeView> {

    public final SeatViewModel seat;

    GroupSeatCheckedCommand(SeatViewModel seat) {
      // SkipStrategy again: a group seat check made while detached is lost, not queued.
      super("groupSeatChecked", SkipStrategy.class);
      this.seat = seat;
    }

    @Override
    public void apply(SchemeView view) {
      view.groupSeatChecked(seat);
    }
  }

  @Override
  public void groupSeatChecked(SeatViewModel seat) {
    GroupSeatCheckedCommand command = new GroupSeatCheckedCommand(seat);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (SchemeView view : views) {
      view.groupSeatChecked(seat);
    }

    viewCommands.afterApply(command);
  }

  // ------------------------------------------------------------------------------------
  // CartCompletionStateUpdatedCommand
  // ------------------------------------------------------------------------------------
  public final class CartCompletionStateUpdatedCommand extends ViewCommand<SchemeView> {

    public final boolean completed;
    public final int itemCount;
    public final boolean valid;

    CartCompletionStateUpdatedCommand(boolean completed, int itemCount, boolean valid) {
      // AddToEndSingleStrategy drops an earlier command of this kind when the new one is added, so
      // a view attaching later gets only the latest values; for example, calls with itemCount 1
      // and then 3 while detached leave only the second for replay.
      super("cartCompletionStateUpdated", AddToEndSingleStrategy.class);
      this.completed = completed;
      this.itemCount = itemCount;
      this.valid = valid;
    }

    @Override
    public void apply(SchemeView view) {
      view.cartCompletionStateUpdated(completed, itemCount, valid);
    }
  }

  @Override
  public void cartCompletionStateUpdated(boolean completed, int itemCount, boolean valid) {
    CartCompletionStateUpdatedCommand command =
        new CartCompletionStateUpdatedCommand(completed, itemCount, valid);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (SchemeView view : views) {
      view.cartCompletionStateUpdated(completed, itemCount, valid);
    }

    viewCommands.afterApply(command);
  }

  // ------------------------------------------------------------------------------------
  // PriceUpdatedCommand
  // ------------------------------------------------------------------------------------
  public final class PriceUpdatedCommand extends ViewCommand<SchemeView> {

    /**
     * Primitive and so always present, while previousPrice and currentPrice are boxed Long values
     * that may be null and are passed on as received.
     */
    public final long price;
    public final Long previousPrice;
    public final Long currentPrice;

    PriceUpdatedCommand(long price, Long previousPrice, Long currentPrice) {
      // Same single-survivor strategy as the cart state: only the most recent price triple is kept
      // for replay.
      super("priceUpdated", AddToEndSingleStrategy.class);
      this.price = price;
      this.previousPrice = previousPrice;
      this.currentPrice = currentPrice;
    }

    @Override
    public void apply(SchemeView view) {
      view.priceUpdated(price, previousPrice, currentPrice);
    }
  }

  @Override
  public void priceUpdated(long price, Long previousPrice, Long currentPrice) {
    PriceUpdatedCommand command = new PriceUpdatedCommand(price, previousPrice, currentPrice);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (SchemeView view : views) {
      view.priceUpdated(price, previousPrice, currentPrice);
    }

    viewCommands.afterApply(command);
  }

  // ------------------------------------------------------------------------------------
  // ContinueConfirmedCommand
  // ------------------------------------------------------------------------------------
  public final class ContinueConfirmedCommand extends ViewCommand<SchemeView> {

    /**
     * Payment Seat entities, not the SeatViewModel objects the other seat commands carry.
     */
    public final List<Seat> seats;
    public final boolean confirmed;
    public final boolean repeated;

    ContinueConfirmedCommand(List<Seat> seats, boolean confirmed, boolean repeated) {
      // With SkipStrategy a continue confirmation issued while no view is attached is dropped
      // rather than delivered later.
      super("continueConfirmed", SkipStrategy.class);
      this.seats = seats;
      this.confirmed = confirmed;
      this.repeated = repeated;
    }

    @Override
    public void apply(SchemeView view) {
      view.continueConfirmed(seats, confirmed, repeated);
    }
  }

  @Override
  public void continueConfirmed(List<Seat> seats, boolean confirmed, boolean repeated) {
    ContinueConfirmedCommand command = new ContinueConfirmedCommand(seats, confirmed, repeated);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (SchemeView view : views) {
      view.continueConfirmed(seats, confirmed, repeated);
    }

    viewCommands.afterApply(command);
  }

  // ------------------------------------------------------------------------------------
  // ShowPopupsCommand
  // ------------------------------------------------------------------------------------
  public final class ShowPopupsCommand extends ViewCommand<SchemeView> {

    public final StaticPopupsViewModel popups;

    ShowPopupsCommand(StaticPopupsViewModel popups) {
      // OneExecutionStateStrategy keeps the command until afterApply has run once. Popups sent
      // while detached therefore wait in the queue, are shown to the first view that attaches, and
      // are then removed.
      super("showPopups", OneExecutionStateStrategy.class);
      this.popups = popups;
    }

    @Override
    public void apply(SchemeView view) {
      view.showPopups(popups);
    }
  }

  @Override
  public void showPopups(StaticPopupsViewModel popups) {
    ShowPopupsCommand command = new ShowPopupsCommand(popups);
    viewCommands.beforeApply(command);

    if (hasNotView()) {
      return;
    }

    for (SchemeView view : views) {
      view.showPopups(popups);
    }

    viewCommands.afterApply(command);
  }

  // ------------------------------------------------------------------------------------
  // ShowLoadingCommand
  // ------------------------------------------------------------------------------------
  public final class ShowLoadingCommand extends ViewCommand<SchemeView> {

    ShowLoadingCommand() {
      // Same strategy class as showContent, showEmpty and showError, so the four are handled
      // together by ViewStateTag.
      super("showLoading", ViewStateTag.class);
    }

    @Override
    public void apply(SchemeView view) {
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

    for (SchemeView view : views) {
      view.showLoading();
    }

    viewCommands.afterApply(command);
  }

  // ------------------------------------------------------------------------------------
  // ShowEmptyCommand
  // ------------------------------------------------------------------------------------
  public final class ShowEmptyCommand extends ViewCommand<SchemeView> {

    ShowEmptyCommand() {
      // Carries no data; only its strategy placement matters for replay.
      super("showEmpty", ViewStateTag.class);
    }

    @Override
    public void apply(SchemeView view) {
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

    for (SchemeView view : views) {
      view.showEmpty();
    }

    viewCommands.afterApply(command);
  }

  // ------------------------------------------------------------------------------------
  // ShowErrorCommand
  // ------------------------------------------------------------------------------------
  public final class ShowErrorCommand extends ViewCommand<SchemeView> {

    /**
     * Passed to the view as an opaque Object, with no type check here.
     */
    public final Object error;

    ShowErrorCommand(Object error) {
      super("showError", ViewStateTag.class);
      this.error = error;
    }

    @Override
    public void apply(SchemeView view) {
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

    for (SchemeView view : views) {
      view.showError(error);
    }

    // Reached only after every attached view has been called, which is when strategies such as
    // OneExecutionStateStrategy drop the command.
    viewCommands.afterApply(command);
  }
}
