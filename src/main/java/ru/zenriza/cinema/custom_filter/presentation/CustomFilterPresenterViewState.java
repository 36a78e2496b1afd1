/*
 * Sits between the custom-filter presenter and any attached CustomFilterView. Each view method
 * wraps its arguments in a ViewCommand, records it with the command queue, then forwards the call
 * to every attached view. Recording happens before the attachment check, so a call made while no
 * view is attached is still handled according to the command's strategy and can later be replayed
 * through apply. showEmpty, showError, showLoading and showContent are tagged with ViewStateTag,
 * while notifyError and notifyContent use SkipStrategy.
 */
package ru.zenriza.cinema.custom_filter.presentation;

import java.util.Iterator;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.SkipStrategy;

import ru.zenriza.cinema.custom_filter.model.CustomFilterViewModel;
import ru.zenriza.cinema.g.strategy.ViewStateTag;

public final class CustomFilterPresenterViewState extends MvpViewState<CustomFilterView> implements CustomFilterView {

	public final class ShowEmptyCommand extends ViewCommand<CustomFilterView> {
		ShowEmptyCommand() { super("showEmpty", ViewStateTag.class); }

		public void apply(CustomFilterView value) {
			value.showEmpty();
		}
	}

	@Override
	public final void showEmpty() {
		ShowEmptyCommand cmd = new ShowEmptyCommand();
		// beforeApply runs first so the strategy can update the stored queue even when no view is
		// attached; without it, a view that attaches later would not receive this state.
		viewCommands.beforeApply(cmd);
		if(hasNotView()) {
			return;
		}
		Iterator<CustomFilterView> it = views.iterator();
		while(it.hasNext()) {
			it.next().showEmpty();
		}
		// afterApply runs only once the call has reached the attached views; when no view is
		// attached, the method returns before this line.
		viewCommands.afterApply(cmd);
	}

	public final class ShowErrorCommand extends ViewCommand<CustomFilterView> {
		public final  Object message;

		ShowErrorCommand( Object message) { super("showError", ViewStateTag.class); this.message = message; }

		public void apply(CustomFilterView value) {
			value.showError(message);
		}
	}

	@Override
	public final void showError( Object message) {
		ShowErrorCommand cmd = new ShowErrorCommand(message);
		viewCommands.beforeApply(cmd);
		if(hasNotView()) {
			return;
		}
		Iterator<CustomFilterView> it = views.iterator();
		while(it.hasNext()) {
			it.next().showError(message);
		}
		viewCommands.afterApply(cmd);
	}

	public final class ShowLoadingCommand extends ViewCommand<CustomFilterView> {
		ShowLoadingCommand() { super("showLoading", ViewStateTag.class); }

		public void apply(CustomFilterView value) {
			value.showLoading();
		}
	}

	@Override
	public final void showLoading() {
		ShowLoadingCommand cmd = new ShowLoadingCommand();
		viewCommands.beforeApply(cmd);
		if(hasNotView()) {
			return;
		}
		Iterator<CustomFilterView> it = views.iterator();
		while(it.hasNext()) {
			it.next().showLoading();
		}
		viewCommands.afterApply(cmd);
	}

	public final class NotifyErrorCommand extends ViewCommand<CustomFilterView> {
		public final  Object message;

		/**
		 * Under SkipStrategy the command is not kept in the queue, so an error sent while no view
		 * is attached is lost rather than shown later.
		 */
		NotifyErrorCommand( Object message) { super("notifyError", SkipStrategy.class); this.message = message; }

		public void apply(CustomFilterView value) {
			value.notifyError(message);
		}
	}

	@Override
	public final void notifyError( Object message) {
		NotifyErrorCommand cmd = new NotifyErrorCommand(message);
		viewCommands.beforeApply(cmd);
		if(hasNotView()) {
			return;
		}
		Iterator<CustomFilterView> it = views.iterator();
		while(it.hasNext()) {
			it.next().notifyError(message);
		}
		viewCommands.afterApply(cmd);
	}

	public final class NotifyContentCommand extends ViewCommand<CustomFilterView> {
		public final CustomFilterViewModel model;

		/**
		 * The same SkipStrategy rule applies here: the model reaches only the views attached at
		 * call time.
		 */
		NotifyContentCommand(CustomFilterViewModel model) { super("notifyContent", SkipStrategy.class); this.model = model; }

		public void apply(CustomFilterView value) {
			value.notifyContent(model);
		}
	}

	@Override
	public final void notifyContent(CustomFilterViewModel model) {
		NotifyContentCommand cmd = new NotifyContentCommand(model);
		viewCommands.beforeApply(cmd);
		if(hasNotView()) {
			return;
		}
		Iterator<CustomFilterView> it = views.iterator();
		while(it.hasNext()) {
			it.next().notifyContent(model);
		}
		viewCommands.afterApply(cmd);
	}

	public final class ShowContentCommand extends ViewCommand<CustomFilterView> {
		public final CustomFilterViewModel model;

		/**
		 * Unlike notifyContent, this command carries the model under ViewStateTag, so that
		 * strategy decides whether the model is applied again to a newly attached view.
		 */
		ShowContentCommand(CustomFilterViewModel model) { super("showContent", ViewStateTag.class); this.model = model; }

		public void apply(CustomFilterView value) {
			value.showContent(model);
		}
	}

	@Override
	public final void showContent(CustomFilterViewModel model) {
		ShowContentCommand cmd = new ShowContentCommand(model);
		viewCommands.beforeApply(cmd);
		if(hasNotView()) {
			return;
		}
		Iterator<CustomFilterView> it = views.iterator();
		while(it.hasNext()) {
			it.next().showContent(model);
		}
		viewCommands.afterApply(cmd);
	}
}
