/*
 * Moxy view state for the payment progress screen: showSuccess and showFailure are each recorded
 * as a command and then forwarded to every attached view. Both commands use SingleStateStrategy,
 * so only the last outcome is kept, and a view that attaches later is restored to just that
 * success content or that failure.
 */
package ru.zenriza.cinema.payment_progress.presentation;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.SingleStateStrategy;


public final class PaymentProgressViewState extends MvpViewState<PaymentProgressView> implements PaymentProgressView {
  @Override
  public final void showSuccess(PaymentProgressViewModel content) {
    PaymentProgressViewState.ShowSuccessCommand command = this.new ShowSuccessCommand(content);
    viewCommands.beforeApply(command);

    // With no view attached the command stays recorded for later replay, but afterApply is not
    // called.
    if (this.hasNotView()) {
      return;
    }

    for (PaymentProgressView v : this.views) {
      v.showSuccess(content);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public final void showFailure() {
    PaymentProgressViewState.ShowFailureCommand command = this.new ShowFailureCommand();
    viewCommands.beforeApply(command);

    if (this.hasNotView()) {
      return;
    }

    for (PaymentProgressView v : this.views) {
      v.showFailure();
    }

    viewCommands.afterApply(command);
  }

  public final class ShowFailureCommand extends ViewCommand<PaymentProgressView> {
    @Override
    public final void apply(PaymentProgressView v) {
      v.showFailure();
    }

    ShowFailureCommand() {
      super("showFailure", SingleStateStrategy.class);
    }
  }

  public final class ShowSuccessCommand extends ViewCommand<PaymentProgressView> {
    /**
     * The view model given to showSuccess, held by reference and handed unchanged to views
     * attached later.
     */
    public final PaymentProgressViewModel state;

    @Override
    public final void apply(PaymentProgressView v) {
      v.showSuccess(this.state);
    }

    ShowSuccessCommand(PaymentProgressViewModel state) {
      super("showSuccess", SingleStateStrategy.class);
      this.state = state;
    }
  }
}
