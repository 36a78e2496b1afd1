package ru.zenriza.cinema.release.card.presentation.release_card;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;

import ru.zenriza.cinema.g.strategy.ViewStateTag;

/**
 * Mirrors the release-card view contract: the presenter calls these methods, and each one builds a
 * ViewCommand, records it in viewCommands, and then passes the call to every currently attached
 * ReleaseCardView. Recording happens before the check for attached views, so a call made while the
 * screen is detached is not simply dropped; the stored command's apply method repeats it when the
 * queue replays it. Which commands survive is left to the ViewStateTag strategy shared by all
 * four.
 */
public final class ReleaseCardViewState extends MvpViewState<ReleaseCardView>  implements ReleaseCardView {

    @Override
    public final void showContent(ReleaseCardViewModel viewModel) {

        ViewCommand<ReleaseCardView> command = new showContent(
        viewModel);

        // Must run before the attachment check so the command is queued even when nothing is
        // listening.
        this.viewCommands.beforeApply(command);

        // An empty view set ends the call here, skipping both delivery and afterApply.
        if (hasNotView()) {
            return;
        }

        for (ReleaseCardView view : views) {
            view.showContent(
            viewModel);
        }

        // Runs only after every attached view got the call, letting the strategy act on a
        // delivered command.
        this.viewCommands.afterApply(command);
    }

    /**
     * Captures the view model at call time; a replay shows this same object, not a newer one.
     */
    public class showContent extends ViewCommand<ReleaseCardView> {
    public final ReleaseCardViewModel viewModel;

    showContent (ReleaseCardViewModel viewModel){
        super("showContent", ViewStateTag.class);

        this.viewModel = viewModel;

    }

    @Override
    public void apply (ReleaseCardView mvpView){
        mvpView.showContent(
                viewModel);
    }
}

    @Override
    public final void showLoading() {

        ViewCommand<ReleaseCardView> command = new showLoading(
        );

        this.viewCommands.beforeApply(command);

        // Loading issued while detached is still queued above and reaches the view on replay.
        if (hasNotView()) {
            return;
        }

        for (ReleaseCardView view : views) {
            view.showLoading(
            );
        }

        this.viewCommands.afterApply(command);
    }

    public class showLoading extends ViewCommand<ReleaseCardView> {


    showLoading (){
        super("showLoading", ViewStateTag.class);

    }

    @Override
    public void apply (ReleaseCardView mvpView){
        mvpView.showLoading(
            );
    }
}

    @Override
    public final void showEmpty() {

        ViewCommand<ReleaseCardView> command = new showEmpty(
        );

        this.viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ReleaseCardView view : views) {
            view.showEmpty(
            );
        }

        this.viewCommands.afterApply(command);
    }

    public class showEmpty extends ViewCommand<ReleaseCardView> {


    showEmpty (){
        super("showEmpty", ViewStateTag.class);

    }

    @Override
    public void apply (ReleaseCardView mvpView){
        mvpView.showEmpty(
            );
    }
}

    @Override
    public final void showError(Object object) {

        ViewCommand<ReleaseCardView> command = new showError(
        object);

        this.viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ReleaseCardView view : views) {
            view.showError(
                    object);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Stores the error as a plain Object, so any value the presenter passes, including null, is
     * replayed unchanged.
     */
    public class showError extends ViewCommand<ReleaseCardView> {

        public final Object error;

        showError (Object error){
        super("showError", ViewStateTag.class);

            this.error = error;

    }

    /**
     * Replay hands the stored error to the view being restored exactly as the live call did.
     */
    @Override
    public void apply (ReleaseCardView mvpView){
        mvpView.showError(
                error);
    }
}
}
