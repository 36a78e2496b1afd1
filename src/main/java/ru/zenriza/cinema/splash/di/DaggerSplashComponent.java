/*
 * Fills the injected fields of the splash presenter and the splash activity, mostly from
 * AppComponent. The builder must be given a CityComponent and an AppComponent. The AppPrefsFactory
 * singleton and a new FirebaseModule are filled in by build, since the Builder has no setter for
 * either. Presenter injection makes app preferences from AppComponent's context through
 * AppPrefsFactory and a city service from AppComponent's Retrofit through CityModule. It also
 * takes the contact, app info, profile, analytics and error handling objects. Activity injection
 * takes the contact provider, settings, session and Picasso instance, and builds a push
 * subscriber. Every AppComponent value is checked for null as it is injected.
 */
package ru.zenriza.cinema.splash.di;

import dagger.internal.Preconditions;

import ru.zenriza.cinema.city.di.CityComponent;
import ru.zenriza.cinema.city.di.CityModule;
import ru.zenriza.cinema.core.component.AppComponent;
import ru.zenriza.cinema.core.component.AppPrefsFactory;
import ru.zenriza.cinema.firebase.PushSubscriber;
import ru.zenriza.cinema.firebase.di.FirebaseModule;
import ru.zenriza.cinema.firebase.di.FirebaseProvidesModule;
import ru.zenriza.cinema.splash.presentation.SplashActivity;
import ru.zenriza.cinema.splash.presentation.SplashPresenter;

public final class DaggerSplashComponent implements SplashComponent {
  private final FirebaseModule firebaseModule;

  private final AppPrefsFactory networkModule;

  private final CityComponent cityComponent;

  private final AppComponent appComponent;

  private DaggerSplashComponent(AppPrefsFactory networkModuleParam,
      FirebaseModule firebaseModuleParam, CityComponent cityComponentParam,
      AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
    this.networkModule = networkModuleParam;
    this.cityComponent = cityComponentParam;
    this.firebaseModule = firebaseModuleParam;

  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public final void inject(SplashPresenter presenter) {
    injectSplashPresenter(presenter);
  }

  @Override
  public final void inject(SplashActivity activity) {
    injectSplashActivity(activity);
  }

  private SplashPresenter injectSplashPresenter(SplashPresenter instance) {
    // Preferences are made through the AppPrefsFactory singleton from the app context, and the
    // context passes the null check before createAppPrefs receives it.
    instance.storage = AppPrefsFactory.INSTANCE.createAppPrefs(Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    instance.contactManager = Preconditions.checkNotNull(appComponent.getContactManager(), "Cannot return null from a non-@Nullable component method");
    instance.appInfoManager = Preconditions.checkNotNull(appComponent.getAppInfoManager(), "Cannot return null from a non-@Nullable component method");
    instance.service = CityModule.provideCityService(Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method"));
    // udidRetriever is given AppComponent's profile; getProfile is called again for the
    // PushSubscriber when the activity is injected.
    instance.udidRetriever = Preconditions.checkNotNull(appComponent.getProfile(), "Cannot return null from a non-@Nullable component method");
    instance.analytics = Preconditions.checkNotNull(appComponent.getSender(), "Cannot return null from a non-@Nullable component method");
    instance.errorHandler = Preconditions.checkNotNull(appComponent.getErrorHandler(), "Cannot return null from a non-@Nullable component method");
    return instance;
  }

  private SplashActivity injectSplashActivity(SplashActivity instance) {
    instance.fetchManager = Preconditions.checkNotNull(appComponent.getContactProvider(), "Cannot return null from a non-@Nullable component method");
    instance.configuration = Preconditions.checkNotNull(appComponent.getSettings(), "Cannot return null from a non-@Nullable component method");
    instance.userInfoManager = Preconditions.checkNotNull(appComponent.getSession(), "Cannot return null from a non-@Nullable component method");
    instance.picasso = Preconditions.checkNotNull(appComponent.getPicasso(), "Cannot return null from a non-@Nullable component method");
    // Each activity injection builds a new PushSubscriber from three AppComponent values: the
    // profile, a notification service made from Retrofit by FirebaseProvidesModule, and the
    // analytics sender. Each is null-checked before the constructor runs, so a null from any of
    // them throws here.
    instance.pushNotificationSubscriber = new PushSubscriber(Preconditions.checkNotNull(appComponent.getProfile(), "Cannot return null from a non-@Nullable component method"), FirebaseProvidesModule.provideNotificationService(Preconditions.checkNotNull(appComponent.getRetrofit(), "Cannot return null from a non-@Nullable component method")), Preconditions.checkNotNull(appComponent.getSender(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private AppPrefsFactory networkModule;

    private FirebaseModule firebaseModule;

    private CityComponent cityComponent;

    private AppComponent appComponent;

    private Builder() {
    }

    public final Builder cityComponent(CityComponent cityComponent) {
      this.cityComponent = Preconditions.checkNotNull(cityComponent);
      return this;
    }

    public final Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public final SplashComponent build() {
      // build fills both modules itself when they are unset. Because the Builder offers no setter
      // for them, they always take these defaults.
      if (networkModule == null) {
        this.networkModule = AppPrefsFactory.INSTANCE;
      }
      if (firebaseModule == null) {
        this.firebaseModule = new FirebaseModule();
      }
      // These two have no default, so build throws if cityComponent or appComponent was never
      // called on the builder.
      Preconditions.checkBuilderRequirement(cityComponent, CityComponent.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerSplashComponent(networkModule, firebaseModule, cityComponent, appComponent);
    }
  }
}
