/*
 * Records each ConfirmView call as a Moxy command and forwards it to every attached view, so that
 * a view attaching later can have the recorded commands replayed. Each public method builds its
 * command and passes it to viewCommands.beforeApply. It then returns early when no view is
 * attached, or calls the same method on each view and finishes with afterApply. Each command's
 * strategy class decides what stays queued: the content, loading, empty and error commands use
 * ViewStateTag, and the payment command uses OneExecutionStateStrategy.
 */
package ru.zenriza.cinema.confirm.presentation;

import java.util.Iterator;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import ru.zenriza.cinema.confirm.presentation.model.SaleInfoViewModel;
import ru.zenriza.cinema.core.model.entity.AnalyticsPayInfo;
import ru.zenriza.cinema.core.model.entity.PushkinCardHolder;
import ru.zenriza.cinema.g.strategy.ViewStateTag;

public final class ConfirmViewState extends MvpViewState<ConfirmView> implements ConfirmView
{
    public ConfirmViewState()
    {
    }

    @Override
    public void showContent(SaleInfoViewModel content)
    {
        ShowContentCommand plusListenerCommand = new ShowContentCommand(content);
        // The command is queued before the view check, so it is kept even when no view is
        // attached; the early return below still leaves it for replay.
        viewCommands.beforeApply(plusListenerCommand);

        if (hasNotView())
    {
        return;
    }

        // Each attached view receives the same call, in the iteration order of the views
        // collection.
        Iterator iterator = views.iterator();

        while (iterator.hasNext())
    {
        ConfirmView view = (ConfirmView) iterator.next();
        view.showContent(content);
    }

        // afterApply runs only after a live delivery and lets the command's strategy act on the
        // queue once the views have been updated.
        viewCommands.afterApply(plusListenerCommand);
    }

    @Override
    public void showPaymentInfo(AnalyticsPayInfo order, String email, String phone, String total, PushkinCardHolder profile)
    {
        // The total argument is stored in the command's promoCode field and is passed back in the
        // same argument position when the command is replayed.
        NavigateToPaymentCommand plusListenerCommand = new NavigateToPaymentCommand(order, email, phone, total, profile);
        viewCommands.beforeApply(plusListenerCommand);
        if (hasNotView())
        return;

        Iterator iterator = views.iterator();

        while (iterator.hasNext())
        {
            ConfirmView view = (ConfirmView) iterator.next();
            view.showPaymentInfo(order, email, phone, total, profile);
        }

        viewCommands.afterApply(plusListenerCommand);
    }


    @Override
    public void showLoading()
    {
        ShowLoadingCommand plusListenerCommand = new ShowLoadingCommand();
        viewCommands.beforeApply(plusListenerCommand);

        if (hasNotView())
        return;

        Iterator iterator = views.iterator();

        while (iterator.hasNext())
    {
        ConfirmView view = (ConfirmView) iterator.next();
        view.showLoading();
    }

        viewCommands.afterApply(plusListenerCommand);
    }

    @Override
    public void showEmpty()
    {
        ShowEmptyCommand plusListenerCommand = new ShowEmptyCommand();
        viewCommands.beforeApply(plusListenerCommand);

        if (hasNotView())
        return;

        Iterator iterator = views.iterator();

        while (iterator.hasNext())
    {
        ConfirmView view = (ConfirmView) iterator.next();
        view.showEmpty();
    }

        viewCommands.afterApply(plusListenerCommand);
    }

    @Override
    public void showError(Object error)
    {
        // The error is held as a plain Object, so whatever value the caller passes is replayed
        // unchanged.
        ShowErrorCommand plusListenerCommand = new ShowErrorCommand(error);
        viewCommands.beforeApply(plusListenerCommand);

        if (hasNotView())
    {
        return;
    }

        Iterator iterator = views.iterator();

        while (iterator.hasNext())
    {
        ConfirmView view = (ConfirmView) iterator.next();
        view.showError(error);
    }

        viewCommands.afterApply(plusListenerCommand);
    }

    /**
     * Replays showError with the stored error; the public final field exposes the recorded
     * argument.
     */
    public final class ShowErrorCommand extends ViewCommand<ConfirmView> {
        public final Object error;

        @Override
        public void apply(ConfirmView mvpView) {
            mvpView.showError(this.error);
        }

        ShowErrorCommand(Object error) {
            // The string is the command's tag, and the class argument selects the queueing
            // strategy used by beforeApply and afterApply.
            super("showError", ViewStateTag.class);
            this.error = error;
        }
    }

    public final class ShowContentCommand extends ViewCommand<ConfirmView> {
        public final SaleInfoViewModel content;

        @Override
        public void apply(ConfirmView mvpView) {
            mvpView.showContent(this.content);
        }

        ShowContentCommand(SaleInfoViewModel content) {
            super("showContent", ViewStateTag.class);
            this.content = content;
        }
    }

    public final class ShowLoadingCommand extends ViewCommand<ConfirmView> {
        @Override
        public void apply(ConfirmView mvpView) {
            mvpView.showLoading();
        }

        /**
         * Carries no arguments, so replaying it only repeats the loading call.
         */
        ShowLoadingCommand() {
            super("showLoading", ViewStateTag.class);
        }
    }
    public final class ShowEmptyCommand extends ViewCommand<ConfirmView> {
        @Override
        public void apply(ConfirmView mvpView) {
            mvpView.showEmpty();
        }

        ShowEmptyCommand() {
            super("showEmpty", ViewStateTag.class);
        }
    }

    public final class NavigateToPaymentCommand extends ViewCommand<ConfirmView> {

        public final AnalyticsPayInfo order;
        public final String email;
        public final String phone;
        /**
         * Receives the fourth argument of showPaymentInfo, which the view state passes in as
         * total.
         */
        public final String promoCode;
        public final PushkinCardHolder profile;

        @Override
        public void apply(ConfirmView mvpView) {
            mvpView.showPaymentInfo(this.order, this.email, this.phone, this.promoCode, this.profile);
        }

        NavigateToPaymentCommand(AnalyticsPayInfo order, String email, String phone, String promoCode, PushkinCardHolder profile) {
            // OneExecutionStateStrategy runs this command only once: if no view is attached it
            // waits in the queue, and it is removed after being applied, so a view that reattaches
            // does not receive the payment call again.
            super("navigateToPayment", OneExecutionStateStrategy.class);
            this.order = order;
            this.email = email;
            this.phone = phone;
            this.promoCode = promoCode;
            this.profile = profile;
        }
    }

}
