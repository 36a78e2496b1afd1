/*
 * Supplies the profile settings presenter model from a PresenterHolder; the static provideRouter
 * lets the component call it without a factory instance, and get() delegates to the same method.
 */
package ru.zenriza.cinema.profile.setting.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.zenriza.cinema.profile.setting.presentation.ProfileSettingsPresenterModel;

public final class ProfileSettingsRouterProvider implements Factory<ProfileSettingsPresenterModel> {
  private PresenterHolder module;

  public ProfileSettingsRouterProvider(PresenterHolder module) {
    this.module = module;
  }

  public static ProfileSettingsPresenterModel provideRouter(PresenterHolder instance) {
    return Preconditions.checkNotNull(instance.getPresenterModel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ProfileSettingsPresenterModel get() {
    return provideRouter(module);
  }
}
