/*
 * Builds the application-wide dependency graph. The Builder collects the module objects and either
 * fills in defaults or rejects missing ones, and the component then answers each getter by calling
 * static provider methods with the matching module it holds. The component caches no result
 * itself, so every getter call runs its provider chain again; whether that yields a new object
 * depends on the provider methods. Network access is assembled in layers: first an OkHttp builder
 * made from the core module and the stored preferences, then Retrofit or the web-socket client on
 * top of it, both using the same HttpUrl and Gson providers.
 */
package ru.zenriza.cinema.di;

import android.content.Context;

import com.squareup.picasso.Picasso;

import dagger.internal.Preconditions;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import ru.zenriza.cinema.core.component.AccountModule;
import ru.zenriza.cinema.core.component.AnalyticsModule;
import ru.zenriza.cinema.core.component.AppInfoHolder;
import ru.zenriza.cinema.core.component.AppInfoStoreModule;
import ru.zenriza.cinema.core.component.BookingParamsModule;
import ru.zenriza.cinema.core.component.CardStoreModule;
import ru.zenriza.cinema.core.component.ClientBuilderModule;
import ru.zenriza.cinema.core.component.ConfigProvider;
import ru.zenriza.cinema.core.component.ContactHolder;
import ru.zenriza.cinema.core.component.ContactStoreModule;
import ru.zenriza.cinema.core.component.ContextHolder;
import ru.zenriza.cinema.core.component.ContextModule;
import ru.zenriza.cinema.core.component.DeviceIdModule;
import ru.zenriza.cinema.core.component.DynamicInfoHolder;
import ru.zenriza.cinema.core.component.EmptyModule;
import ru.zenriza.cinema.core.component.ErrorHandlerHolder;
import ru.zenriza.cinema.core.component.ErrorHandlerModule;
import ru.zenriza.cinema.core.component.FetchSchedulerModule;
import ru.zenriza.cinema.core.component.GsonModule;
import ru.zenriza.cinema.core.component.HttpClientModule;
import ru.zenriza.cinema.core.component.NetworkModule;
import ru.zenriza.cinema.core.component.OkHttpBuilderModule;
import ru.zenriza.cinema.core.component.PicassoModule;
import ru.zenriza.cinema.core.component.PreferencesModule;
import ru.zenriza.cinema.core.component.RemoteConfigModule;
import ru.zenriza.cinema.core.component.RemoteConfigReaderModule;
import ru.zenriza.cinema.core.component.RetrofitModule;
import ru.zenriza.cinema.core.component.RxAdapterModule;
import ru.zenriza.cinema.core.component.SenderHolder;
import ru.zenriza.cinema.core.component.UnusedModule;
import ru.zenriza.cinema.core.component.WebSocketModule;
import ru.zenriza.cinema.core.model.AccountStore;
import ru.zenriza.cinema.core.model.AnalyticsEvents;
import ru.zenriza.cinema.core.model.AppInfoStore;
import ru.zenriza.cinema.core.model.BookingParams;
import ru.zenriza.cinema.core.model.CardStore;
import ru.zenriza.cinema.core.model.ContactStore;
import ru.zenriza.cinema.core.model.DeviceIdSource;
import ru.zenriza.cinema.core.model.FetchScheduler;
import ru.zenriza.cinema.core.model.RemoteConfig;
import ru.zenriza.cinema.core.model.RemoteConfigReader;
import ru.zenriza.cinema.core.websockets.SpbWebSocketClient;
import ru.zenriza.cinema.error.domain.handler.ErrorHandler;

public final class DaggerCinemaComponent implements RoutingTarget {
  /**
   * Source of the OkHttp builder and of the HttpUrl; build puts a new NetworkModule here when the
   * builder was not given one.
   */
  private final NetworkModule coreModule;

  /**
   * Feeds both the Context provider and the preferences provider, so the account store, the card
   * store and the HTTP builder all derive from it.
   */
  private final ContextHolder appModule;

  /**
   * Always a new EmptyModule, since the Builder has no setter for this field.
   */
  private final EmptyModule networkModule;

  /**
   * Source of the AnalyticsEvents returned by getSender.
   */
  private final SenderHolder cacheModule;

  /**
   * Likewise always a new instance created in build, since no setter exists for it.
   */
  private final UnusedModule storageModule;

  private final DynamicInfoHolder filterModule;

  private final ErrorHandlerHolder errorModule;

  /**
   * This one ConfigProvider backs three getters: getConfig, getSettings and getContactProvider.
   */
  private final ConfigProvider sessionModule;

  private final ContactHolder scheduleModule;

  /**
   * Backs getAppInfoManager and nothing else.
   */
  private final AppInfoHolder settingsModule;

  private DaggerCinemaComponent(
      NetworkModule coreModuleParam,
      ContextHolder appModuleParam,
      EmptyModule networkModuleParam,
      SenderHolder cacheModuleParam,
      UnusedModule storageModuleParam,
      DynamicInfoHolder filterModuleParam,
      ErrorHandlerHolder errorModuleParam,
      ConfigProvider sessionModuleParam,
      ContactHolder scheduleModuleParam,
      AppInfoHolder settingsModuleParam) {
    this.networkModule = networkModuleParam;
    this.appModule = appModuleParam;
    this.coreModule = coreModuleParam;
    this.cacheModule = cacheModuleParam;
    this.storageModule = storageModuleParam;
    this.filterModule = filterModuleParam;
    this.errorModule = errorModuleParam;
    this.sessionModule = sessionModuleParam;
    this.scheduleModule = scheduleModuleParam;
    this.settingsModule = settingsModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * getRetrofit and getWebSocketClient each call this separately, so any change to how the builder
   * is made affects both clients.
   */
  private OkHttpClient.Builder createHttpClientBuilder(
      ) {
    return OkHttpBuilderModule.provideOkHttpBuilder(coreModule,
        PreferencesModule.providePreferences(appModule));
  }

  @Override
  public Picasso getPicasso() {
    // Takes no module, so the result depends only on what PicassoModule.providePicasso does.
    return PicassoModule.providePicasso();
  }

  @Override
  public HttpUrl getHttpClient() {
    // Returns an HttpUrl taken from the core module; getRetrofit and getWebSocketClient call the
    // same provider.
    return HttpClientModule.provideHttpClient(coreModule);
  }

  @Override
  public Context getContext() {
    return ContextModule.provideContext(appModule);
  }

  @Override
  public Retrofit getRetrofit() {
    // The steps are: the preferences-aware OkHttp builder goes through ClientBuilderModule, and
    // the result is then combined with the core HttpUrl, a Gson instance and the Rx call adapter.
    return RetrofitModule.provideRetrofit(
        ClientBuilderModule.provideClientBuilder(
            createHttpClientBuilder()),
        HttpClientModule.provideHttpClient(coreModule),
        GsonModule.provideGson(),
        RxAdapterModule.provideRxAdapter()
    );
  }

   @Override
  public AnalyticsEvents getSender() {
    return AnalyticsModule.provideAnalytics(cacheModule);
  }

   @Override
  public ErrorHandler getErrorHandler() {
    return ErrorHandlerModule.provideErrorHandler(errorModule);
  }

  @Override
  public AccountStore getSession() {
    // The account, card and HTTP-builder paths each call providePreferences(appModule) again
    // instead of sharing one value held here.
    return AccountModule.provideAccountStore(PreferencesModule.providePreferences(appModule));
  }

  @Override
  public DeviceIdSource getProfile() {
    // The device id source is built from the Context, not from preferences.
    return DeviceIdModule.provideDeviceIdSource(ContextModule.provideContext(appModule));
  }

  @Override
  public BookingParams getDynamicAppInfo() {
    return BookingParamsModule.provideBookingParams(filterModule);
  }

 @Override
  public RemoteConfig getConfig() {
    return RemoteConfigModule.provideRemoteConfig(sessionModule);
  }

  @Override
  public RemoteConfigReader getSettings() {
    return RemoteConfigReaderModule.provideRemoteConfigReader(sessionModule);
  }

  @Override
  public FetchScheduler getContactProvider() {
    return FetchSchedulerModule.provideFetchScheduler(sessionModule);
  }

  @Override
  public ContactStore getContactManager() {
    return ContactStoreModule.provideContactStore(scheduleModule);
  }

  @Override
  public AppInfoStore getAppInfoManager() {
    return AppInfoStoreModule.provideAppInfoStore(settingsModule);
  }

  @Override
  public CardStore getStatus() {
    return CardStoreModule.provideCardStore(PreferencesModule.providePreferences(appModule));
  }

  @Override
  public SpbWebSocketClient getWebSocketClient() {
    // Uses the same builder, HttpUrl and Gson providers as getRetrofit but skips
    // ClientBuilderModule and the Rx adapter, so whatever ClientBuilderModule adds to the builder
    // is not applied here.
    return WebSocketModule.provideWebSocketClient(
        createHttpClientBuilder(),
        HttpClientModule.provideHttpClient(coreModule),
        GsonModule.provideGson()
    );
  }

  public static final class Builder {
    private NetworkModule coreModule;

    private ContextHolder appModule;

    private EmptyModule networkModule;

    private SenderHolder cacheModule;

    private UnusedModule storageModule;

    private DynamicInfoHolder filterModule;

    private ErrorHandlerHolder errorModule;

    private ConfigProvider sessionModule;

    private ContactHolder scheduleModule;

    private AppInfoHolder settingsModule;

    private Builder() {
    }

    /**
     * Each setter rejects null at once with a NullPointerException, so a null module is caught at
     * the call site rather than in build.
     */
    public Builder setCoreModule(NetworkModule coreModule) {
      this.coreModule = Preconditions.checkNotNull(coreModule);
      return this;
    }

    public Builder setAppModule(ContextHolder appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder setCacheModule(SenderHolder cacheModule) {
      this.cacheModule = Preconditions.checkNotNull(cacheModule);
      return this;
    }

    public Builder setFilterModule(DynamicInfoHolder filterModule) {
      this.filterModule = Preconditions.checkNotNull(filterModule);
      return this;
    }

    public Builder setErrorModule(ErrorHandlerHolder errorModule) {
      this.errorModule = Preconditions.checkNotNull(errorModule);
      return this;
    }

    public Builder setSessionModule(ConfigProvider sessionModule) {
      this.sessionModule = Preconditions.checkNotNull(sessionModule);
      return this;
    }

    public Builder setScheduleModule(ContactHolder scheduleModule) {
      this.scheduleModule = Preconditions.checkNotNull(scheduleModule);
      return this;
    }

    public Builder setSettingsModule(AppInfoHolder settingsModule) {
      this.settingsModule = Preconditions.checkNotNull(settingsModule);
      return this;
    }

    /**
     * coreModule, networkModule and storageModule get new defaults when absent. The seven other
     * modules are required, and the first missing one in check order makes checkBuilderRequirement
     * throw IllegalStateException. For example, with only appModule and cacheModule set, build
     * fails on DynamicInfoHolder.
     */
    public RoutingTarget build() {
      if (coreModule == null) {
        this.coreModule = new NetworkModule();
      }
      Preconditions.checkBuilderRequirement(appModule, ContextHolder.class);
      if (networkModule == null) {
        this.networkModule = new EmptyModule();
      }
      Preconditions.checkBuilderRequirement(cacheModule, SenderHolder.class);
      if (storageModule == null) {
        this.storageModule = new UnusedModule();
      }
      Preconditions.checkBuilderRequirement(filterModule, DynamicInfoHolder.class);
      Preconditions.checkBuilderRequirement(errorModule, ErrorHandlerHolder.class);
      Preconditions.checkBuilderRequirement(sessionModule, ConfigProvider.class);
      Preconditions.checkBuilderRequirement(scheduleModule, ContactHolder.class);
      Preconditions.checkBuilderRequirement(settingsModule, AppInfoHolder.class);
      // No further checks happen after this, so the component keeps the modules the builder holds
      // for its whole life.
      return new DaggerCinemaComponent(coreModule, appModule, networkModule, cacheModule, storageModule, filterModule, errorModule, sessionModule, scheduleModule, settingsModule);
    }
  }
}
