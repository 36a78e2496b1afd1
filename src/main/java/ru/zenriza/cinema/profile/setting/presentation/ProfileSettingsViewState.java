/*
 * Records each ProfileSettingsView call as a Moxy command and forwards it to every attached view,
 * so a reattached view is rebuilt from the stored commands. The strategy of each command decides
 * what survives: profile content, date pickers and the save-enabled flag keep only their latest
 * value, showBirthday and hideSaving reach only views attached at that moment, and the two saving
 * commands share a tag and a custom strategy. Every method stores its command before checking for
 * views and calls afterApply only after delivery.
 */
package ru.zenriza.cinema.profile.setting.presentation;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;

import ru.zenriza.cinema.g.strategy.SavingStateStrategy;
import ru.zenriza.cinema.menu.main.presentation.MenuFooterItem;

public final class ProfileSettingsViewState extends MvpViewState<ProfileSettingsView> implements ProfileSettingsView {
  @Override
  public final void showProfile(ProfileSettingsViewModel content) {
    ProfileSettingsViewState.ShowContentCommand command = this.new ShowContentCommand(content);
    // Stored before the view check, so the profile survives while no view is attached.
    viewCommands.beforeApply(command);

    if (this.hasNotView()) {
      return;
    }

    for (ProfileSettingsView v : this.views) {
      v.showProfile(content);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public final void showBirthday(int year, int month, int day) {
    ProfileSettingsViewState.ShowBirthdayPickerCommand command = this.new ShowBirthdayPickerCommand(year, month, day);
    viewCommands.beforeApply(command);

    if (this.hasNotView()) {
      return;
    }

    for (ProfileSettingsView v : this.views) {
      v.showBirthday(year, month, day);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public final void showDatePickers(MenuFooterItem year, MenuFooterItem month, MenuFooterItem day) {
    // showDatePickers is stored as a ShowValidationErrorCommand; replay calls showDatePickers with
    // the same three items.
    ProfileSettingsViewState.ShowValidationErrorCommand command = this.new ShowValidationErrorCommand(year, month, day);
    viewCommands.beforeApply(command);

    if (this.hasNotView()) {
      return;
    }

    for (ProfileSettingsView v : this.views) {
      v.showDatePickers(year, month, day);
    }

    viewCommands.afterApply(command);
  }

  @Override
  public final void showSaving() {
    ProfileSettingsViewState.ShowSavingCommand command = this.new ShowSavingCommand();
    viewCommands.beforeApply(command);

    if (this.hasNotView()) {
      return;
    }

    for (ProfileSettingsView v : this.views) {
      v.showSaving();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public final void onSaveSuccess() {
    // onSaveSuccess is recorded as a HideSavingCommand, which shares the "saving" tag and
    // SavingStateStrategy with showSaving, so that strategy sees both under one tag.
    ProfileSettingsViewState.HideSavingCommand command = this.new HideSavingCommand();
    viewCommands.beforeApply(command);

    if (this.hasNotView()) {
      return;
    }

    for (ProfileSettingsView v : this.views) {
      v.onSaveSuccess();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public final void hideSaving() {
    // hideSaving is recorded as a ShowSavingErrorCommand with SkipStrategy, so it is not stored
    // and a view attached afterwards does not receive it.
    ProfileSettingsViewState.ShowSavingErrorCommand command = this.new ShowSavingErrorCommand();
    viewCommands.beforeApply(command);

    if (this.hasNotView()) {
      return;
    }

    for (ProfileSettingsView v : this.views) {
      v.hideSaving();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public final void setSaveEnabled(boolean changesDetected) {
    // Each call replaces the stored flag, so a restored view gets only the last true or false.
    ProfileSettingsViewState.OnChangesDetectedCommand command = this.new OnChangesDetectedCommand(changesDetected);
    viewCommands.beforeApply(command);

    if (this.hasNotView()) {
      return;
    }

    for (ProfileSettingsView v : this.views) {
      v.setSaveEnabled(changesDetected);
    }

    viewCommands.afterApply(command);
  }

  public final class OnChangesDetectedCommand extends ViewCommand<ProfileSettingsView> {
    public final boolean changesDetected;

    @Override
    public final void apply(ProfileSettingsView v) {
      v.setSaveEnabled(this.changesDetected);
    }

    OnChangesDetectedCommand(boolean changesDetected) {
      super("onChangesDetected", AddToEndSingleStrategy.class);
      this.changesDetected = changesDetected;
    }
  }

  public final class ShowSavingErrorCommand extends ViewCommand<ProfileSettingsView> {
    @Override
    public final void apply(ProfileSettingsView v) {
      v.hideSaving();
    }

    ShowSavingErrorCommand() {
      super("showSavingError", SkipStrategy.class);
    }
  }

  public final class HideSavingCommand extends ViewCommand<ProfileSettingsView> {
    @Override
    public final void apply(ProfileSettingsView v) {
      v.onSaveSuccess();
    }

    HideSavingCommand() {
      // Shares tag and strategy with ShowSavingCommand; which of the two stays stored is decided
      // by SavingStateStrategy.
      super("saving", SavingStateStrategy.class);
    }
  }

  public final class ShowSavingCommand extends ViewCommand<ProfileSettingsView> {
    @Override
    public final void apply(ProfileSettingsView v) {
      v.showSaving();
    }

    ShowSavingCommand() {
      super("saving", SavingStateStrategy.class);
    }
  }

  public final class ShowValidationErrorCommand extends ViewCommand<ProfileSettingsView> {
    /**
     * Items passed to showDatePickers, held by reference and handed back unchanged on replay.
     */
    public final MenuFooterItem year;

    public final MenuFooterItem month;

    public final MenuFooterItem day;

    @Override
    public final void apply(ProfileSettingsView v) {
      v.showDatePickers(this.year, this.month, this.day);
    }

    ShowValidationErrorCommand(MenuFooterItem year, MenuFooterItem month, MenuFooterItem day) {
      super("showValidationError", AddToEndSingleStrategy.class);
      this.year = year;
      this.month = month;
      this.day = day;
    }
  }

  public final class ShowBirthdayPickerCommand extends ViewCommand<ProfileSettingsView> {
    /**
     * Raw year, month and day values, passed through unchanged with no range check here.
     */
    public final int year;

    public final int month;

    public final int day;

    @Override
    public final void apply(ProfileSettingsView v) {
      v.showBirthday(this.year, this.month, this.day);
    }

    ShowBirthdayPickerCommand(int year, int month, int day) {
      // SkipStrategy means a view attaching later does not get this call replayed.
      super("showBirthdayPicker", SkipStrategy.class);
      this.year = year;
      this.month = month;
      this.day = day;
    }
  }

  public final class ShowContentCommand extends ViewCommand<ProfileSettingsView> {
    public final ProfileSettingsViewModel content;

    @Override
    public final void apply(ProfileSettingsView v) {
      v.showProfile(this.content);
    }

    ShowContentCommand(ProfileSettingsViewModel content) {
      // The tag differs from the method name showProfile; a new profile replaces the previously
      // stored one.
      super("showContent", AddToEndSingleStrategy.class);
      this.content = content;
    }
  }
}
