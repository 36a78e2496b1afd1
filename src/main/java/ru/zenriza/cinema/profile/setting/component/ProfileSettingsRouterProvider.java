package ru.zenriza.cinema.profile.setting.component;

import ru.zenriza.cinema.profile.setting.presentation.ProfileSettingsPresenterModel;

public final class ProfileSettingsRouterProvider implements a.a.b_2 {
  private PresenterHolder module;

  /**
   * This method is static so a component can read presenterModel from a PresenterHolder without
   * creating a provider instance.
   */
  public static ProfileSettingsPresenterModel provideRouter(PresenterHolder instance) {
    return a.a.e.a(instance.presenterModel, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object b() {
    return provideRouter(module);
  }
}
