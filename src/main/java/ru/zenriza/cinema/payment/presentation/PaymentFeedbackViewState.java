/*
 * Records each FeedBackView call as a Moxy view command and forwards it to every attached view, so
 * a view attached later gets the recorded state replayed. Both commands use SingleStateStrategy,
 * so the latest of the sent or error call replaces whatever was stored before.
 */
package ru.zenriza.cinema.payment.presentation;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.SingleStateStrategy;

public final class PaymentFeedbackViewState extends MvpViewState<FeedBackView> implements FeedBackView {
  @Override
  public final void onFeedBackSent() {
    PaymentFeedbackViewState.OnFeedBackSentCommand command = this.new OnFeedBackSentCommand();
    // The command is stored before the view check, so it is kept even when no view is attached;
    // afterApply then runs only after the views have received the call.
    viewCommands.beforeApply(command);

    if (this.hasNotView()) {
      return;
    }

    for (FeedBackView v : this.views) {
      v.onFeedBackSent();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public final void onFeedBackSendError() {
    PaymentFeedbackViewState.OnFeedBackSendErrorCommand command = this.new OnFeedBackSendErrorCommand();
    viewCommands.beforeApply(command);

    if (this.hasNotView()) {
      return;
    }

    for (FeedBackView v : this.views) {
      v.onFeedBackSendError();
    }

    viewCommands.afterApply(command);
  }

  public final class OnFeedBackSendErrorCommand extends ViewCommand<FeedBackView> {
    @Override
    public final void apply(FeedBackView v) {
      v.onFeedBackSendError();
    }

    OnFeedBackSendErrorCommand() {
      super("onFeedBackSendError", SingleStateStrategy.class);
    }
  }

  public final class OnFeedBackSentCommand extends ViewCommand<FeedBackView> {
    @Override
    public final void apply(FeedBackView v) {
      v.onFeedBackSent();
    }

    OnFeedBackSentCommand() {
      super("onFeedBackSent", SingleStateStrategy.class);
    }
  }
}
