/*
 * Sits between the day-schedule presenter and its attached views: each display call is wrapped in
 * a ViewCommand, handed to the command queue, then forwarded to every attached view. Because
 * commands are recorded before the attachment check, a state shown while no view is attached can
 * be replayed later through the command's apply method, which repeats the same view call with the
 * stored argument. All four commands name ViewStateTag as their strategy, so that class decides
 * which commands the queue keeps.
 */
package ru.zenriza.cinema.release.card.presentation.day_schedule;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;

import ru.zenriza.cinema.g.strategy.ViewStateTag;

public final class DaySchedulePresenterView extends MvpViewState<DayScheduleView>  implements DayScheduleView {

    @Override
    public final void showContent(DayScheduleViewModel viewModel) {

        ViewCommand<DayScheduleView> command = new showContent(
        viewModel);

        // Recording comes first; returning before this would lose the command for views that
        // attach later.
        this.viewCommands.beforeApply(command);

        // With no view attached the method stops after recording, so afterApply runs only once the
        // command has been delivered.
        if (hasNotView()) {
            return;
        }

        for (DayScheduleView view : views) {
            view.showContent(
            viewModel);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Holds the view model so apply can repeat showContent on a view being restored from the
     * queue.
     */
    public class showContent extends ViewCommand<DayScheduleView> {
    public final DayScheduleViewModel viewModel;

    showContent (DayScheduleViewModel viewModel){
        // The tag names the command, and ViewStateTag is the strategy class the queue consults for
        // it.
        super("showContent", ViewStateTag.class);

        this.viewModel = viewModel;

    }

    @Override
    public void apply (DayScheduleView mvpView){
        mvpView.showContent(
                viewModel);
    }
}

    @Override
    public final void showLoading() {

        ViewCommand<DayScheduleView> command = new showLoading(
        );

        this.viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DayScheduleView view : views) {
            view.showLoading(
            );
        }

        this.viewCommands.afterApply(command);
    }

    public class showLoading extends ViewCommand<DayScheduleView> {


    showLoading (){
        super("showLoading", ViewStateTag.class);

    }

    @Override
    public void apply (DayScheduleView mvpView){
        mvpView.showLoading(
            );
    }
}

    @Override
    public final void showEmpty() {

        ViewCommand<DayScheduleView> command = new showEmpty(
        );

        this.viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DayScheduleView view : views) {
            view.showEmpty(
            );
        }

        this.viewCommands.afterApply(command);
    }

    public class showEmpty extends ViewCommand<DayScheduleView> {


    showEmpty (){
        super("showEmpty", ViewStateTag.class);

    }

    @Override
    public void apply (DayScheduleView mvpView){
        mvpView.showEmpty(
            );
    }
}

    @Override
    public final void showError(Object object) {

        ViewCommand<DayScheduleView> command = new showError(
        object);

        this.viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DayScheduleView view : views) {
            view.showError(
                    object);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Keeps the error object exactly as given, of any type, so a replayed showError passes the
     * same value.
     */
    public class showError extends ViewCommand<DayScheduleView> {

        public final Object error;

        showError (Object error){
        super("showError", ViewStateTag.class);

            this.error = error;

    }

    @Override
    public void apply (DayScheduleView mvpView){
        mvpView.showError(
                error);
    }
}
}
