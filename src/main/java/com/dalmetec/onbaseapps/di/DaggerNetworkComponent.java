/*
 * Builds and wires the object graph for the app's activities, fragments and application object,
 * using Dagger's Android injection support. A Builder takes a NetworkModule and an AppComponent;
 * the private constructor then runs initialize, which creates every root provider in dependency
 * order and memoizes the Retrofit client, ApiService and the three repositories so the component
 * holds one of each. injectApp hands the application a dispatching injector keyed by five activity
 * classes. Injecting one of those activities fetches a new builder, seeds it with the activity and
 * builds a subcomponent that sets a ViewModelFactory and a fragment injector on it. Three fragment
 * subcomponents are nested inside each activity subcomponent and reuse the root's shared
 * providers.
 */
package com.dalmetec.onbaseapps.di;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.ViewModel;
import android.support.v4.app.Fragment;

import com.dalmetec.minotaur.MinotaurDataFragment;
import com.dalmetec.onbaseapps.OnBaseAppsApplication;
import com.dalmetec.onbaseapps.OnBaseAppsApplication_MembersInjector;
import com.dalmetec.onbaseapps.applist.AppListActivity;
import com.dalmetec.onbaseapps.applist.AppListActivity_MembersInjector;
import com.dalmetec.onbaseapps.applist.AppListViewModel;
import com.dalmetec.onbaseapps.applist.AppListViewModel_Factory;
import com.dalmetec.onbaseapps.applist.AppListWebView;
import com.dalmetec.onbaseapps.authentication.AuthenticationActivity;
import com.dalmetec.onbaseapps.authentication.AuthenticationActivity_MembersInjector;
import com.dalmetec.onbaseapps.authentication.AuthenticationRepository;
import com.dalmetec.onbaseapps.authentication.AuthenticationRepository_Factory;
import com.dalmetec.onbaseapps.authentication.AuthenticationViewModel;
import com.dalmetec.onbaseapps.authentication.AuthenticationViewModel_Factory;
import com.dalmetec.onbaseapps.authentication.FingerprintAuthenticationDialogFragment;
import com.dalmetec.onbaseapps.authentication.FingerprintAuthenticationDialogFragment_MembersInjector;
import com.dalmetec.onbaseapps.authentication.FingerprintAuthenticationService;
import com.dalmetec.onbaseapps.authentication.FingerprintAuthenticationService_Factory;
import com.dalmetec.onbaseapps.configuration.ConfigurationActivity;
import com.dalmetec.onbaseapps.configuration.ConfigurationActivity_MembersInjector;
import com.dalmetec.onbaseapps.configuration.ConfigurationRepository;
import com.dalmetec.onbaseapps.configuration.ConfigurationRepository_Factory;
import com.dalmetec.onbaseapps.configuration.ConfigurationViewModel;
import com.dalmetec.onbaseapps.configuration.ConfigurationViewModel_Factory;
import com.dalmetec.onbaseapps.crypto.CryptoService_Factory;
import com.dalmetec.onbaseapps.mobilepop.MobilePopActivity;
import com.dalmetec.onbaseapps.mobilepop.MobilePopActivity_MembersInjector;
import com.dalmetec.onbaseapps.mobilepop.MobilePopViewModel;
import com.dalmetec.onbaseapps.mobilepop.MobilePopViewModel_Factory;
import com.dalmetec.onbaseapps.network.ApiService;
import com.dalmetec.onbaseapps.session.BackgroundListener;
import com.dalmetec.onbaseapps.session.SessionRepository;
import com.dalmetec.onbaseapps.session.SessionRepository_Factory;
import com.dalmetec.onbaseapps.webapp.WebAppActivity;
import com.dalmetec.onbaseapps.webapp.WebAppActivity_MembersInjector;
import com.dalmetec.onbaseapps.webapp.WebAppDataFragment;
import com.dalmetec.onbaseapps.webapp.WebAppDataFragment_MembersInjector;
import com.dalmetec.onbaseapps.webapp.WebAppViewModel;
import com.dalmetec.onbaseapps.webapp.WebAppViewModel_Factory;
import com.dalmetec.onbaseapps.webapp.WebAppWebView;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Provider fields are assigned once, inside initialize during construction. The nested non-static
 * subcomponent classes read them through the enclosing instance, so every activity and fragment
 * injected through one component shares the same memoized repositories.
 */
public final class DaggerNetworkComponent implements NetworkComponent {
  /**
   * Memoized in initialize, so one Retrofit exists per component; the ApiService provider is built
   * from it, and changing its scope changes how many clients the graph holds.
   */
  private Provider<Retrofit> provideRetrofitProvider;

  /**
   * Memoized and built from the Retrofit provider; in this class only the session repository
   * provider consumes it.
   */
  private Provider<ApiService> provideApiServiceProvider;

  /**
   * Not memoized: each get() calls AppComponent.application() again, and a null result becomes a
   * NullPointerException inside AppComponentApplicationProvider.
   */
  private Provider<Application> applicationProvider;

  /**
   * One SessionRepository per component. It goes to the background listener, to every
   * WebAppDataFragment, and to four of the five view model factories in each activity
   * subcomponent; only the configuration view model does not take it.
   */
  private Provider<SessionRepository> sessionRepositoryProvider;

  /**
   * Left without DoubleCheck, so each get() builds a new FingerprintAuthenticationService with a
   * new CryptoService from its factory. In this class its only consumer is the memoized
   * authentication repository provider.
   */
  private Provider<FingerprintAuthenticationService> fingerprintAuthenticationServiceProvider;

  /**
   * Memoized; every activity subcomponent passes it to both its authentication and configuration
   * view model factories.
   */
  private Provider<AuthenticationRepository> authenticationRepositoryProvider;

  /**
   * Memoized and built with no dependencies; only the configuration view model factories read it.
   */
  private Provider<ConfigurationRepository> configurationRepositoryProvider;

  /**
   * Builder providers for the five activity subcomponents. Each get() returns a new, unseeded
   * builder, so the activity seeded into one builder never carries over into the next injection.
   */
  private Provider<ActivityModule_ContributeAppListActivity.AppListActivitySubcomponent.Builder>
      appListActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeAuthenticationActivity.AuthenticationActivitySubcomponent.Builder>
      authenticationActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeConfigurationActivity.ConfigurationActivitySubcomponent.Builder>
      configurationActivitySubcomponentBuilderProvider;

  private Provider<ActivityModule_ContributeMobilePopActivity.MobilePopActivitySubcomponent.Builder>
      mobilePopActivitySubcomponentBuilderProvider;

  /**
   * Last of the five activity builder providers; the class key it is paired with in the activity
   * map must match the activity type its builder's seedInstance accepts, or the dispatcher would
   * hand an activity to the wrong subcomponent.
   */
  private Provider<ActivityModule_ContributeWebAppActivity.WebAppActivitySubcomponent.Builder>
      webAppActivitySubcomponentBuilderProvider;

  /**
   * Private, so an instance comes only from Builder.build, which has already rejected a missing
   * NetworkModule or AppComponent.
   */
  private DaggerNetworkComponent(Builder builder) {
    // All provider fields are set before the constructor returns; the memoized values themselves
    // are only created on the first get().
    this.initialize(builder);
  }

  /**
   * Starts an empty builder. networkModule and appComponent must both be set before build, or
   * build throws IllegalStateException.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The raw Provider casts below turn each typed builder provider into the factory-provider type
   * the dispatcher expects; the compiler can no longer check that pairing, so that warning is
   * suppressed.
   */
  @SuppressWarnings("unchecked")
  private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
      getMapOfClassOfAndProviderOfFactoryOf() {
    // Maps the five activity classes to their builder providers, in a map sized for those five
    // entries and rebuilt on every call. For example, injecting an AuthenticationActivity looks up
    // AuthenticationActivity.class and draws a new builder from
    // authenticationActivitySubcomponentBuilderProvider. A class missing from this map has no
    // factory to dispatch to.
    return MapBuilder.<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>newMapBuilder(5).put(AppListActivity.class, (Provider) appListActivitySubcomponentBuilderProvider).put(AuthenticationActivity.class, (Provider) authenticationActivitySubcomponentBuilderProvider).put(ConfigurationActivity.class, (Provider) configurationActivitySubcomponentBuilderProvider).put(MobilePopActivity.class, (Provider) mobilePopActivitySubcomponentBuilderProvider).put(WebAppActivity.class, (Provider) webAppActivitySubcomponentBuilderProvider).build();
  }

  /**
   * Wraps a fresh copy of the activity map in a new dispatching injector, which routes an activity
   * to the builder registered for its class and leaves the seeding and building to that builder.
   */
  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
  }

  /**
   * Creates a new BackgroundListener on each call, but the repository it receives is the
   * component-wide memoized one, so the listener and the fragments hold the same SessionRepository
   * instance.
   */
  private BackgroundListener getBackgroundListener() {
    return new BackgroundListener(sessionRepositoryProvider.get());
  }

  /**
   * Some assignments below use raw Provider casts to pass typed providers into factories, so
   * unchecked warnings are suppressed for the whole method.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The five builder providers are anonymous inner classes that create their builder only at
    // get() time, so they read no field assigned later in this method and may come first.
    this.appListActivitySubcomponentBuilderProvider = new Provider<ActivityModule_ContributeAppListActivity.AppListActivitySubcomponent.Builder>() {
      @Override
      public ActivityModule_ContributeAppListActivity.AppListActivitySubcomponent.Builder get() {
        return new AppListActivitySubcomponentBuilder();
      }
    };
    this.authenticationActivitySubcomponentBuilderProvider = new Provider<ActivityModule_ContributeAuthenticationActivity.AuthenticationActivitySubcomponent.Builder>() {
      @Override
      public ActivityModule_ContributeAuthenticationActivity.AuthenticationActivitySubcomponent.Builder get() {
        return new AuthenticationActivitySubcomponentBuilder();
      }
    };
    this.configurationActivitySubcomponentBuilderProvider = new Provider<ActivityModule_ContributeConfigurationActivity.ConfigurationActivitySubcomponent.Builder>() {
      @Override
      public ActivityModule_ContributeConfigurationActivity.ConfigurationActivitySubcomponent.Builder get() {
        return new ConfigurationActivitySubcomponentBuilder();
      }
    };
    this.mobilePopActivitySubcomponentBuilderProvider = new Provider<ActivityModule_ContributeMobilePopActivity.MobilePopActivitySubcomponent.Builder>() {
      @Override
      public ActivityModule_ContributeMobilePopActivity.MobilePopActivitySubcomponent.Builder get() {
        return new MobilePopActivitySubcomponentBuilder();
      }
    };
    this.webAppActivitySubcomponentBuilderProvider = new Provider<ActivityModule_ContributeWebAppActivity.WebAppActivitySubcomponent.Builder>() {
      @Override
      public ActivityModule_ContributeWebAppActivity.WebAppActivitySubcomponent.Builder get() {
        return new WebAppActivitySubcomponentBuilder();
      }
    };
    // From here on, order matters: each factory keeps the provider objects passed to it at
    // creation, so a field must be assigned before any line that passes it on. Moving the session
    // repository line above the application or API service lines would hand null providers to its
    // factory.
    this.applicationProvider = new AppComponentApplicationProvider(builder.appComponent);
    // DoubleCheck wraps the factory so the first get() builds the value and every later get()
    // returns that same instance; the Retrofit provider has to exist before the ApiService factory
    // on the next line takes it.
    this.provideRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideRetrofitFactory.create(builder.networkModule));
    this.provideApiServiceProvider = DoubleCheck.provider(NetworkModule_ProvideApiServiceFactory.create(builder.networkModule, provideRetrofitProvider));
    this.sessionRepositoryProvider = DoubleCheck.provider(SessionRepository_Factory.create(applicationProvider, provideApiServiceProvider));
    // No DoubleCheck here, and CryptoService_Factory.create() supplies an unscoped CryptoService
    // provider, so each fingerprint service built gets its own crypto service.
    this.fingerprintAuthenticationServiceProvider = FingerprintAuthenticationService_Factory.create(applicationProvider, CryptoService_Factory.create());
    // Memoizing this repository means its factory asks for a fingerprint service only when the
    // repository is first built.
    this.authenticationRepositoryProvider = DoubleCheck.provider(AuthenticationRepository_Factory.create(fingerprintAuthenticationServiceProvider));
    // Needs no inputs, so it could go anywhere in this method; it is memoized like the other
    // repositories.
    this.configurationRepositoryProvider = DoubleCheck.provider(ConfigurationRepository_Factory.create());
  }

  /**
   * In the code shown, this is the only way the application receives its activity injector and
   * background listener.
   */
  @Override
  public void injectApp(OnBaseAppsApplication app) {
    injectOnBaseAppsApplication(app);
  }

  /**
   * Sets the activity injector first, then the background listener, and returns the same instance
   * it was given. Each call builds a new dispatching injector and a new listener, so injecting
   * twice replaces both with new objects that still share the same repositories.
   */
  private OnBaseAppsApplication injectOnBaseAppsApplication(OnBaseAppsApplication instance) {
    OnBaseAppsApplication_MembersInjector.injectActivityInjector(instance, getDispatchingAndroidInjectorOfActivity());
    OnBaseAppsApplication_MembersInjector.injectBackgroundListener(instance, getBackgroundListener());
    return instance;
  }

  @Override
  public void injectAppListWebView(AppListWebView appListWebView) {
  }

  @Override
  public void injectWebAppWebView(WebAppWebView webAppWebView) {
  }

  /**
   * Builder for the app-list activity subcomponent; a new one comes from its provider for each
   * injection. seedInstance has to run before build, which otherwise throws IllegalStateException
   * naming AppListActivity.
   */
  private final class AppListActivitySubcomponentBuilder extends ActivityModule_ContributeAppListActivity.AppListActivitySubcomponent.Builder {
    /**
     * Set only by seedInstance; build checks it for null.
     */
    private AppListActivity seedInstance;

    @Override
    public ActivityModule_ContributeAppListActivity.AppListActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(AppListActivity.class.getCanonicalName() + " must be set");
      }
      return new AppListActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AppListActivity instance) {
      // checkNotNull throws NullPointerException on a null activity, so a null argument fails here
      // rather than later in build.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * One instance is built per injected AppListActivity. Its view model providers are unscoped
   * factories over the root's memoized repositories, so each get() makes a new view model while
   * the repositories stay shared. Its three nested fragment subcomponents are inner classes and
   * reach both this instance's providers and the root component's fields.
   */
  private final class AppListActivitySubcomponentImpl implements ActivityModule_ContributeAppListActivity.AppListActivitySubcomponent {
    /**
     * Five view model providers, one per key in the view model map; each is assigned in initialize
     * before any injection can read it.
     */
    private Provider<AppListViewModel> appListViewModelProvider;

    private Provider<AuthenticationViewModel> authenticationViewModelProvider;

    private Provider<ConfigurationViewModel> configurationViewModelProvider;

    private Provider<MobilePopViewModel> mobilePopViewModelProvider;

    private Provider<WebAppViewModel> webAppViewModelProvider;

    /**
     * Builder providers for the three fragment subcomponents nested in this activity subcomponent;
     * each get() returns a new builder.
     */
    private Provider<FragmentModule_ContributeWebAppDataFragment.WebAppDataFragmentSubcomponent.Builder>
        webAppDataFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_ContributeMinotaurDataFragment.MinotaurDataFragmentSubcomponent.Builder>
        minotaurDataFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_ContributeFingerprintAuthenticationDialog.FingerprintAuthenticationDialogFragmentSubcomponent.Builder>
        fingerprintAuthenticationDialogFragmentSubcomponentBuilderProvider;

    /**
     * initialize runs in the constructor, so every provider is in place before the dispatcher's
     * builder returns this subcomponent for injection.
     */
    private AppListActivitySubcomponentImpl(AppListActivitySubcomponentBuilder builder) {
      this.initialize(builder);
    }

    /**
     * Raw Provider casts widen each typed view model provider to Provider<ViewModel>, so unchecked
     * warnings are suppressed here.
     */
    @SuppressWarnings("unchecked")
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModel(
        ) {
      // Maps the five view model classes to their providers in a map sized for five and built
      // again on every call, so each ViewModelFactory gets its own map over the same provider
      // objects.
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(5).put(AppListViewModel.class, (Provider) appListViewModelProvider).put(AuthenticationViewModel.class, (Provider) authenticationViewModelProvider).put(ConfigurationViewModel.class, (Provider) configurationViewModelProvider).put(MobilePopViewModel.class, (Provider) mobilePopViewModelProvider).put(WebAppViewModel.class, (Provider) webAppViewModelProvider).build();
    }

    /**
     * Returns a new factory per call: the activity and any fingerprint dialog injected under it
     * each receive a separate factory object backed by the same five providers.
     */
    private ViewModelFactory getViewModelFactory() {
      return new ViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
    }

    @SuppressWarnings("unchecked")
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf(
        ) {
      // Maps the three fragment classes to their builder providers, using the same raw-cast
      // pattern as the root's activity map; a fragment class absent here has no factory to
      // dispatch to.
      return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(3).put(WebAppDataFragment.class, (Provider) webAppDataFragmentSubcomponentBuilderProvider).put(MinotaurDataFragment.class, (Provider) minotaurDataFragmentSubcomponentBuilderProvider).put(FingerprintAuthenticationDialogFragment.class, (Provider) fingerprintAuthenticationDialogFragmentSubcomponentBuilderProvider).build();
    }

    /**
     * A new dispatching injector over a fresh fragment map; it routes each fragment to the builder
     * registered for its class.
     */
    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    /**
     * The view model providers below are unscoped, and the raw casts on the session provider
     * bypass the generic check on the factory parameters; all five reuse the root's memoized
     * repository providers.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final AppListActivitySubcomponentBuilder builder) {
      this.appListViewModelProvider = AppListViewModel_Factory.create((Provider) sessionRepositoryProvider);
      this.authenticationViewModelProvider = AuthenticationViewModel_Factory.create((Provider) sessionRepositoryProvider, authenticationRepositoryProvider);
      this.configurationViewModelProvider = ConfigurationViewModel_Factory.create(configurationRepositoryProvider, authenticationRepositoryProvider);
      this.mobilePopViewModelProvider = MobilePopViewModel_Factory.create((Provider) sessionRepositoryProvider);
      this.webAppViewModelProvider = WebAppViewModel_Factory.create((Provider) sessionRepositoryProvider);
      // Because the fragment builders are inner classes of this subcomponent, a fingerprint dialog
      // subcomponent built from one of them reads this subcomponent's view model providers.
      this.webAppDataFragmentSubcomponentBuilderProvider = new Provider<FragmentModule_ContributeWebAppDataFragment.WebAppDataFragmentSubcomponent.Builder>() {
        @Override
        public FragmentModule_ContributeWebAppDataFragment.WebAppDataFragmentSubcomponent.Builder get() {
          return new WebAppDataFragmentSubcomponentBuilder();
        }
      };
      this.minotaurDataFragmentSubcomponentBuilderProvider = new Provider<FragmentModule_ContributeMinotaurDataFragment.MinotaurDataFragmentSubcomponent.Builder>() {
        @Override
        public FragmentModule_ContributeMinotaurDataFragment.MinotaurDataFragmentSubcomponent.Builder get() {
          return new MinotaurDataFragmentSubcomponentBuilder();
        }
      };
      this.fingerprintAuthenticationDialogFragmentSubcomponentBuilderProvider = new Provider<FragmentModule_ContributeFingerprintAuthenticationDialog.FingerprintAuthenticationDialogFragmentSubcomponent.Builder>() {
        @Override
        public FragmentModule_ContributeFingerprintAuthenticationDialog.FingerprintAuthenticationDialogFragmentSubcomponent.Builder get() {
          return new FingerprintAuthenticationDialogFragmentSubcomponentBuilder();
        }
      };
    }

    /**
     * Entry point for the subcomponent: the activity passed here is the one seeded into the
     * builder, and this call sets its fields.
     */
    @Override
    public void inject(AppListActivity activity) {
      injectAppListActivity(activity);
    }

    /**
     * Sets the view model factory first, then the fragment injector, returning the same activity;
     * both objects are new for each injection.
     */
    private AppListActivity injectAppListActivity(AppListActivity instance) {
      AppListActivity_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      AppListActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    /**
     * Builder for the web app data fragment subcomponent, with the same contract as the activity
     * builders: seed a non-null fragment, then build, or build throws IllegalStateException.
     */
    private final class WebAppDataFragmentSubcomponentBuilder extends FragmentModule_ContributeWebAppDataFragment.WebAppDataFragmentSubcomponent.Builder {
      private WebAppDataFragment seedInstance;

      @Override
      public FragmentModule_ContributeWebAppDataFragment.WebAppDataFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(WebAppDataFragment.class.getCanonicalName() + " must be set");
        }
        return new WebAppDataFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(WebAppDataFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * The constructor ignores its builder; injecting this fragment needs only the root session
     * repository provider.
     */
    private final class WebAppDataFragmentSubcomponentImpl implements FragmentModule_ContributeWebAppDataFragment.WebAppDataFragmentSubcomponent {
      private WebAppDataFragmentSubcomponentImpl(WebAppDataFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(WebAppDataFragment fragment) {
        injectWebAppDataFragment(fragment);
      }

      private WebAppDataFragment injectWebAppDataFragment(WebAppDataFragment instance) {
        // get() on the memoized provider returns the component's single SessionRepository, so this
        // fragment shares it with the background listener and the view models.
        WebAppDataFragment_MembersInjector.injectRepository(instance, sessionRepositoryProvider.get());
        return instance;
      }
    }

    /**
     * Builder for the Minotaur data fragment subcomponent; build fails with IllegalStateException
     * unless seedInstance received a non-null fragment first.
     */
    private final class MinotaurDataFragmentSubcomponentBuilder extends FragmentModule_ContributeMinotaurDataFragment.MinotaurDataFragmentSubcomponent.Builder {
      private MinotaurDataFragment seedInstance;

      @Override
      public FragmentModule_ContributeMinotaurDataFragment.MinotaurDataFragmentSubcomponent build(
          ) {
        if (seedInstance == null) {
          throw new IllegalStateException(MinotaurDataFragment.class.getCanonicalName() + " must be set");
        }
        return new MinotaurDataFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(MinotaurDataFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    private final class MinotaurDataFragmentSubcomponentImpl implements FragmentModule_ContributeMinotaurDataFragment.MinotaurDataFragmentSubcomponent {
      private MinotaurDataFragmentSubcomponentImpl(MinotaurDataFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(MinotaurDataFragment fragment) {
      }
    }

    /**
     * Builder for the fingerprint dialog subcomponent; the same seed-then-build rule applies, with
     * the error naming FingerprintAuthenticationDialogFragment.
     */
    private final class FingerprintAuthenticationDialogFragmentSubcomponentBuilder extends FragmentModule_ContributeFingerprintAuthenticationDialog.FingerprintAuthenticationDialogFragmentSubcomponent.Builder {
      private FingerprintAuthenticationDialogFragment seedInstance;

      @Override
      public FragmentModule_ContributeFingerprintAuthenticationDialog.FingerprintAuthenticationDialogFragmentSubcomponent build(
          ) {
        if (seedInstance == null) {
          throw new IllegalStateException(FingerprintAuthenticationDialogFragment.class.getCanonicalName() + " must be set");
        }
        return new FingerprintAuthenticationDialogFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(FingerprintAuthenticationDialogFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Carries no state of its own; injection draws on the enclosing app-list subcomponent.
     */
    private final class FingerprintAuthenticationDialogFragmentSubcomponentImpl implements FragmentModule_ContributeFingerprintAuthenticationDialog.FingerprintAuthenticationDialogFragmentSubcomponent {
      private FingerprintAuthenticationDialogFragmentSubcomponentImpl(FingerprintAuthenticationDialogFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(FingerprintAuthenticationDialogFragment fragment) {
        injectFingerprintAuthenticationDialogFragment(fragment);
      }

      private FingerprintAuthenticationDialogFragment injectFingerprintAuthenticationDialogFragment(
          FingerprintAuthenticationDialogFragment instance) {
        // Calls the enclosing app-list subcomponent's getViewModelFactory, so the dialog gets a
        // new factory over the same five providers the activity uses.
        FingerprintAuthenticationDialogFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
        return instance;
      }
    }
  }

  /**
   * Builder for the authentication activity subcomponent; a new one is drawn per injection and
   * must be seeded with a non-null activity before build.
   */
  private final class AuthenticationActivitySubcomponentBuilder extends ActivityModule_ContributeAuthenticationActivity.AuthenticationActivitySubcomponent.Builder {
    private AuthenticationActivity seedInstance;

    @Override
    public ActivityModule_ContributeAuthenticationActivity.AuthenticationActivitySubcomponent build(
        ) {
      if (seedInstance == null) {
        throw new IllegalStateException(AuthenticationActivity.class.getCanonicalName() + " must be set");
      }
      return new AuthenticationActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AuthenticationActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Same layout as the app-list subcomponent, but with its own provider fields and its own copies
   * of the three fragment builder and subcomponent classes. Each of the five activity
   * subcomponents repeats these bindings, so a change to one binding has to be made in all five.
   */
  private final class AuthenticationActivitySubcomponentImpl implements ActivityModule_ContributeAuthenticationActivity.AuthenticationActivitySubcomponent {
    private Provider<AppListViewModel> appListViewModelProvider;

    private Provider<AuthenticationViewModel> authenticationViewModelProvider;

    private Provider<ConfigurationViewModel> configurationViewModelProvider;

    private Provider<MobilePopViewModel> mobilePopViewModelProvider;

    private Provider<WebAppViewModel> webAppViewModelProvider;

    private Provider<FragmentModule_ContributeWebAppDataFragment.WebAppDataFragmentSubcomponent.Builder>
        webAppDataFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_ContributeMinotaurDataFragment.MinotaurDataFragmentSubcomponent.Builder>
        minotaurDataFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_ContributeFingerprintAuthenticationDialog.FingerprintAuthenticationDialogFragmentSubcomponent.Builder>
        fingerprintAuthenticationDialogFragmentSubcomponentBuilderProvider;

    /**
     * Providers are created in the constructor, one set per injected AuthenticationActivity.
     */
    private AuthenticationActivitySubcomponentImpl(AuthenticationActivitySubcomponentBuilder builder) {
      this.initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModel(
        ) {
      // Same five keys as every other activity subcomponent's view model map, rebuilt on each call
      // from this subcomponent's providers.
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(5).put(AppListViewModel.class, (Provider) appListViewModelProvider).put(AuthenticationViewModel.class, (Provider) authenticationViewModelProvider).put(ConfigurationViewModel.class, (Provider) configurationViewModelProvider).put(MobilePopViewModel.class, (Provider) mobilePopViewModelProvider).put(WebAppViewModel.class, (Provider) webAppViewModelProvider).build();
    }

    private ViewModelFactory getViewModelFactory() {
      return new ViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
    }

    @SuppressWarnings("unchecked")
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf(
        ) {
      return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(3).put(WebAppDataFragment.class, (Provider) webAppDataFragmentSubcomponentBuilderProvider).put(MinotaurDataFragment.class, (Provider) minotaurDataFragmentSubcomponentBuilderProvider).put(FingerprintAuthenticationDialogFragment.class, (Provider) fingerprintAuthenticationDialogFragmentSubcomponentBuilderProvider).build();
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    /**
     * The authentication view model provider combines the shared session repository with the
     * shared authentication repository, so view models from several activities still operate on
     * the same two repositories.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final AuthenticationActivitySubcomponentBuilder builder) {
      this.appListViewModelProvider = AppListViewModel_Factory.create((Provider) sessionRepositoryProvider);
      this.authenticationViewModelProvider = AuthenticationViewModel_Factory.create((Provider) sessionRepositoryProvider, authenticationRepositoryProvider);
      this.configurationViewModelProvider = ConfigurationViewModel_Factory.create(configurationRepositoryProvider, authenticationRepositoryProvider);
      this.mobilePopViewModelProvider = MobilePopViewModel_Factory.create((Provider) sessionRepositoryProvider);
      this.webAppViewModelProvider = WebAppViewModel_Factory.create((Provider) sessionRepositoryProvider);
      // Fragment builder providers local to this subcomponent; fragments injected under an
      // AuthenticationActivity are served by the nested classes below, not by the app-list ones.
      this.webAppDataFragmentSubcomponentBuilderProvider = new Provider<FragmentModule_ContributeWebAppDataFragment.WebAppDataFragmentSubcomponent.Builder>() {
        @Override
        public FragmentModule_ContributeWebAppDataFragment.WebAppDataFragmentSubcomponent.Builder get() {
          return new WebAppDataFragmentSubcomponentBuilder();
        }
      };
      this.minotaurDataFragmentSubcomponentBuilderProvider = new Provider<FragmentModule_ContributeMinotaurDataFragment.MinotaurDataFragmentSubcomponent.Builder>() {
        @Override
        public FragmentModule_ContributeMinotaurDataFragment.MinotaurDataFragmentSubcomponent.Builder get(
            ) {
          return new MinotaurDataFragmentSubcomponentBuilder();
        }
      };
      this.fingerprintAuthenticationDialogFragmentSubcomponentBuilderProvider = new Provider<FragmentModule_ContributeFingerprintAuthenticationDialog.FingerprintAuthenticationDialogFragmentSubcomponent.Builder>() {
        @Override
        public FragmentModule_ContributeFingerprintAuthenticationDialog.FingerprintAuthenticationDialogFragmentSubcomponent.Builder get(
            ) {
          return new FingerprintAuthenticationDialogFragmentSubcomponentBuilder();
        }
      };
    }

    @Override
    public void inject(AuthenticationActivity activity) {
      injectAuthenticationActivity(activity);
    }

    /**
     * Sets the view model factory, then the fragment injector, on the authentication activity, and
     * returns it.
     */
    private AuthenticationActivity injectAuthenticationActivity(AuthenticationActivity instance) {
      AuthenticationActivity_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      AuthenticationActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    private final class WebAppDataFragmentSubcomponentBuilder extends FragmentModule_ContributeWebAppDataFragment.WebAppDataFragmentSubcomponent.Builder {
      private WebAppDataFragment seedInstance;

      @Override
      public FragmentModule_ContributeWebAppDataFragment.WebAppDataFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(WebAppDataFragment.class.getCanonicalName() + " must be set");
        }
        return new WebAppDataFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(WebAppDataFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    private final class WebAppDataFragmentSubcomponentImpl implements FragmentModule_ContributeWebAppDataFragment.WebAppDataFragmentSubcomponent {
      private WebAppDataFragmentSubcomponentImpl(WebAppDataFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(WebAppDataFragment fragment) {
        injectWebAppDataFragment(fragment);
      }

      private WebAppDataFragment injectWebAppDataFragment(WebAppDataFragment instance) {
        // Uses the root's memoized session repository, the same object given to the web app data
        // fragments under the other four activity subcomponents.
        WebAppDataFragment_MembersInjector.injectRepository(instance, sessionRepositoryProvider.get());
        return instance;
      }
    }

    private final class MinotaurDataFragmentSubcomponentBuilder extends FragmentModule_ContributeMinotaurDataFragment.MinotaurDataFragmentSubcomponent.Builder {
      private MinotaurDataFragment seedInstance;

      @Override
      public FragmentModule_ContributeMinotaurDataFragment.MinotaurDataFragmentSubcomponent build(
          ) {
        if (seedInstance == null) {
          throw new IllegalStateException(MinotaurDataFragment.class.getCanonicalName() + " must be set");
        }
        return new MinotaurDataFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(MinotaurDataFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    private final class MinotaurDataFragmentSubcomponentImpl implements FragmentModule_ContributeMinotaurDataFragment.MinotaurDataFragmentSubcomponent {
      private MinotaurDataFragmentSubcomponentImpl(MinotaurDataFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(MinotaurDataFragment fragment) {
      }
    }

    private final class FingerprintAuthenticationDialogFragmentSubcomponentBuilder extends FragmentModule_ContributeFingerprintAuthenticationDialog.FingerprintAuthenticationDialogFragmentSubcomponent.Builder {
      private FingerprintAuthenticationDialogFragment seedInstance;

      @Override
      public FragmentModule_ContributeFingerprintAuthenticationDialog.FingerprintAuthenticationDialogFragmentSubcomponent build(
          ) {
        if (seedInstance == null) {
          throw new IllegalStateException(FingerprintAuthenticationDialogFragment.class.getCanonicalName() + " must be set");
        }
        return new FingerprintAuthenticationDialogFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(FingerprintAuthenticationDialogFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    private final class FingerprintAuthenticationDialogFragmentSubcomponentImpl implements FragmentModule_ContributeFingerprintAuthenticationDialog.FingerprintAuthenticationDialogFragmentSubcomponent {
      private FingerprintAuthenticationDialogFragmentSubcomponentImpl(FingerprintAuthenticationDialogFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(FingerprintAuthenticationDialogFragment fragment) {
        injectFingerprintAuthenticationDialogFragment(fragment);
      }

      private FingerprintAuthenticationDialogFragment injectFingerprintAuthenticationDialogFragment(
          FingerprintAuthenticationDialogFragment instance) {
        // Uses this authentication subcomponent's getViewModelFactory, so the dialog's view models
        // come from the providers created in this subcomponent's initialize.
        FingerprintAuthenticationDialogFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
        return instance;
      }
    }
  }

  /**
   * Builder for the configuration activity subcomponent; without a seeded activity, build throws
   * IllegalStateException naming ConfigurationActivity.
   */
  private final class ConfigurationActivitySubcomponentBuilder extends ActivityModule_ContributeConfigurationActivity.ConfigurationActivitySubcomponent.Builder {
    private ConfigurationActivity seedInstance;

    @Override
    public ActivityModule_ContributeConfigurationActivity.ConfigurationActivitySubcomponent build(
        ) {
      if (seedInstance == null) {
        throw new IllegalStateException(ConfigurationActivity.class.getCanonicalName() + " must be set");
      }
      return new ConfigurationActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(ConfigurationActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Configuration activity subcomponent, holding its own set of view model and fragment builder
   * providers created once per injected activity.
   */
  private final class ConfigurationActivitySubcomponentImpl implements ActivityModule_ContributeConfigurationActivity.ConfigurationActivitySubcomponent {
    private Provider<AppListViewModel> appListViewModelProvider;

    private Provider<AuthenticationViewModel> authenticationViewModelProvider;

    private Provider<ConfigurationViewModel> configurationViewModelProvider;

    private Provider<MobilePopViewModel> mobilePopViewModelProvider;

    private Provider<WebAppViewModel> webAppViewModelProvider;

    private Provider<FragmentModule_ContributeWebAppDataFragment.WebAppDataFragmentSubcomponent.Builder>
        webAppDataFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_ContributeMinotaurDataFragment.MinotaurDataFragmentSubcomponent.Builder>
        minotaurDataFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_ContributeFingerprintAuthenticationDialog.FingerprintAuthenticationDialogFragmentSubcomponent.Builder>
        fingerprintAuthenticationDialogFragmentSubcomponentBuilderProvider;

    private ConfigurationActivitySubcomponentImpl(ConfigurationActivitySubcomponentBuilder builder) {
      this.initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModel(
        ) {
      // A new five-entry map per call; the ConfigurationViewModel key is served by a provider
      // built from the configuration and authentication repositories.
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(5).put(AppListViewModel.class, (Provider) appListViewModelProvider).put(AuthenticationViewModel.class, (Provider) authenticationViewModelProvider).put(ConfigurationViewModel.class, (Provider) configurationViewModelProvider).put(MobilePopViewModel.class, (Provider) mobilePopViewModelProvider).put(WebAppViewModel.class, (Provider) webAppViewModelProvider).build();
    }

    private ViewModelFactory getViewModelFactory() {
      return new ViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
    }

    @SuppressWarnings("unchecked")
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf(
        ) {
      return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(3).put(WebAppDataFragment.class, (Provider) webAppDataFragmentSubcomponentBuilderProvider).put(MinotaurDataFragment.class, (Provider) minotaurDataFragmentSubcomponentBuilderProvider).put(FingerprintAuthenticationDialogFragment.class, (Provider) fingerprintAuthenticationDialogFragmentSubcomponentBuilderProvider).build();
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    /**
     * Repeats the provider setup of the other activity subcomponents; only the injected activity
     * type differs.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ConfigurationActivitySubcomponentBuilder builder) {
      this.appListViewModelProvider = AppListViewModel_Factory.create((Provider) sessionRepositoryProvider);
      this.authenticationViewModelProvider = AuthenticationViewModel_Factory.create((Provider) sessionRepositoryProvider, authenticationRepositoryProvider);
      // Takes the memoized configuration and authentication repositories; this is the only view
      // model provider that does not take the session repository.
      this.configurationViewModelProvider = ConfigurationViewModel_Factory.create(configurationRepositoryProvider, authenticationRepositoryProvider);
      this.mobilePopViewModelProvider = MobilePopViewModel_Factory.create((Provider) sessionRepositoryProvider);
      this.webAppViewModelProvider = WebAppViewModel_Factory.create((Provider) sessionRepositoryProvider);
      this.webAppDataFragmentSubcomponentBuilderProvider = new Provider<FragmentModule_ContributeWebAppDataFragment.WebAppDataFragmentSubcomponent.Builder>() {
        @Override
        public FragmentModule_ContributeWebAppDataFragment.WebAppDataFragmentSubcomponent.Builder get() {
          return new WebAppDataFragmentSubcomponentBuilder();
        }
      };
      this.minotaurDataFragmentSubcomponentBuilderProvider = new Provider<FragmentModule_ContributeMinotaurDataFragment.MinotaurDataFragmentSubcomponent.Builder>() {
        @Override
        public FragmentModule_ContributeMinotaurDataFragment.MinotaurDataFragmentSubcomponent.Builder get(
            ) {
          return new MinotaurDataFragmentSubcomponentBuilder();
        }
      };
      this.fingerprintAuthenticationDialogFragmentSubcomponentBuilderProvider = new Provider<FragmentModule_ContributeFingerprintAuthenticationDialog.FingerprintAuthenticationDialogFragmentSubcomponent.Builder>() {
        @Override
        public FragmentModule_ContributeFingerprintAuthenticationDialog.FingerprintAuthenticationDialogFragmentSubcomponent.Builder get(
            ) {
          return new FingerprintAuthenticationDialogFragmentSubcomponentBuilder();
        }
      };
    }

    @Override
    public void inject(ConfigurationActivity activity) {
      injectConfigurationActivity(activity);
    }

    /**
     * The activity receives a new view model factory and a new fragment injector on each call.
     */
    private ConfigurationActivity injectConfigurationActivity(ConfigurationActivity instance) {
      ConfigurationActivity_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      ConfigurationActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    private final class WebAppDataFragmentSubcomponentBuilder extends FragmentModule_ContributeWebAppDataFragment.WebAppDataFragmentSubcomponent.Builder {
      private WebAppDataFragment seedInstance;

      @Override
      public FragmentModule_ContributeWebAppDataFragment.WebAppDataFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(WebAppDataFragment.class.getCanonicalName() + " must be set");
        }
        return new WebAppDataFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(WebAppDataFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    private final class WebAppDataFragmentSubcomponentImpl implements FragmentModule_ContributeWebAppDataFragment.WebAppDataFragmentSubcomponent {
      private WebAppDataFragmentSubcomponentImpl(WebAppDataFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(WebAppDataFragment fragment) {
        injectWebAppDataFragment(fragment);
      }

      private WebAppDataFragment injectWebAppDataFragment(WebAppDataFragment instance) {
        // Reads the component's single SessionRepository through its memoized provider.
        WebAppDataFragment_MembersInjector.injectRepository(instance, sessionRepositoryProvider.get());
        return instance;
      }
    }

    private final class MinotaurDataFragmentSubcomponentBuilder extends FragmentModule_ContributeMinotaurDataFragment.MinotaurDataFragmentSubcomponent.Builder {
      private MinotaurDataFragment seedInstance;

      @Override
      public FragmentModule_ContributeMinotaurDataFragment.MinotaurDataFragmentSubcomponent build(
          ) {
        if (seedInstance == null) {
          throw new IllegalStateException(MinotaurDataFragment.class.getCanonicalName() + " must be set");
        }
        return new MinotaurDataFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(MinotaurDataFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    private final class MinotaurDataFragmentSubcomponentImpl implements FragmentModule_ContributeMinotaurDataFragment.MinotaurDataFragmentSubcomponent {
      private MinotaurDataFragmentSubcomponentImpl(MinotaurDataFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(MinotaurDataFragment fragment) {
      }
    }

    private final class FingerprintAuthenticationDialogFragmentSubcomponentBuilder extends FragmentModule_ContributeFingerprintAuthenticationDialog.FingerprintAuthenticationDialogFragmentSubcomponent.Builder {
      private FingerprintAuthenticationDialogFragment seedInstance;

      @Override
      public FragmentModule_ContributeFingerprintAuthenticationDialog.FingerprintAuthenticationDialogFragmentSubcomponent build(
          ) {
        if (seedInstance == null) {
          throw new IllegalStateException(FingerprintAuthenticationDialogFragment.class.getCanonicalName() + " must be set");
        }
        return new FingerprintAuthenticationDialogFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(FingerprintAuthenticationDialogFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    private final class FingerprintAuthenticationDialogFragmentSubcomponentImpl implements FragmentModule_ContributeFingerprintAuthenticationDialog.FingerprintAuthenticationDialogFragmentSubcomponent {
      private FingerprintAuthenticationDialogFragmentSubcomponentImpl(FingerprintAuthenticationDialogFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(FingerprintAuthenticationDialogFragment fragment) {
        injectFingerprintAuthenticationDialogFragment(fragment);
      }

      private FingerprintAuthenticationDialogFragment injectFingerprintAuthenticationDialogFragment(
          FingerprintAuthenticationDialogFragment instance) {
        // Draws from this configuration subcomponent's view model providers through a fresh
        // factory object.
        FingerprintAuthenticationDialogFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
        return instance;
      }
    }
  }

  /**
   * Builder for the MobilePopActivity subcomponent; each injection draws a new one, and
   * seedInstance rejects null with NullPointerException.
   */
  private final class MobilePopActivitySubcomponentBuilder extends ActivityModule_ContributeMobilePopActivity.MobilePopActivitySubcomponent.Builder {
    private MobilePopActivity seedInstance;

    @Override
    public ActivityModule_ContributeMobilePopActivity.MobilePopActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(MobilePopActivity.class.getCanonicalName() + " must be set");
      }
      return new MobilePopActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(MobilePopActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * MobilePopActivity subcomponent; like the others, its fragment subcomponents are nested inner
   * classes bound to this instance.
   */
  private final class MobilePopActivitySubcomponentImpl implements ActivityModule_ContributeMobilePopActivity.MobilePopActivitySubcomponent {
    private Provider<AppListViewModel> appListViewModelProvider;

    private Provider<AuthenticationViewModel> authenticationViewModelProvider;

    private Provider<ConfigurationViewModel> configurationViewModelProvider;

    private Provider<MobilePopViewModel> mobilePopViewModelProvider;

    private Provider<WebAppViewModel> webAppViewModelProvider;

    private Provider<FragmentModule_ContributeWebAppDataFragment.WebAppDataFragmentSubcomponent.Builder>
        webAppDataFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_ContributeMinotaurDataFragment.MinotaurDataFragmentSubcomponent.Builder>
        minotaurDataFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_ContributeFingerprintAuthenticationDialog.FingerprintAuthenticationDialogFragmentSubcomponent.Builder>
        fingerprintAuthenticationDialogFragmentSubcomponentBuilderProvider;

    private MobilePopActivitySubcomponentImpl(MobilePopActivitySubcomponentBuilder builder) {
      this.initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModel(
        ) {
      // View model map for this subcomponent, keyed by the same five classes as the others.
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(5).put(AppListViewModel.class, (Provider) appListViewModelProvider).put(AuthenticationViewModel.class, (Provider) authenticationViewModelProvider).put(ConfigurationViewModel.class, (Provider) configurationViewModelProvider).put(MobilePopViewModel.class, (Provider) mobilePopViewModelProvider).put(WebAppViewModel.class, (Provider) webAppViewModelProvider).build();
    }

    private ViewModelFactory getViewModelFactory() {
      return new ViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
    }

    @SuppressWarnings("unchecked")
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf(
        ) {
      return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(3).put(WebAppDataFragment.class, (Provider) webAppDataFragmentSubcomponentBuilderProvider).put(MinotaurDataFragment.class, (Provider) minotaurDataFragmentSubcomponentBuilderProvider).put(FingerprintAuthenticationDialogFragment.class, (Provider) fingerprintAuthenticationDialogFragmentSubcomponentBuilderProvider).build();
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    /**
     * Unscoped view model providers over the root's memoized repositories; each get() yields a new
     * view model.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final MobilePopActivitySubcomponentBuilder builder) {
      this.appListViewModelProvider = AppListViewModel_Factory.create((Provider) sessionRepositoryProvider);
      this.authenticationViewModelProvider = AuthenticationViewModel_Factory.create((Provider) sessionRepositoryProvider, authenticationRepositoryProvider);
      this.configurationViewModelProvider = ConfigurationViewModel_Factory.create(configurationRepositoryProvider, authenticationRepositoryProvider);
      // The MobilePopViewModel provider takes only the shared session repository.
      this.mobilePopViewModelProvider = MobilePopViewModel_Factory.create((Provider) sessionRepositoryProvider);
      this.webAppViewModelProvider = WebAppViewModel_Factory.create((Provider) sessionRepositoryProvider);
      this.webAppDataFragmentSubcomponentBuilderProvider = new Provider<FragmentModule_ContributeWebAppDataFragment.WebAppDataFragmentSubcomponent.Builder>() {
        @Override
        public FragmentModule_ContributeWebAppDataFragment.WebAppDataFragmentSubcomponent.Builder get() {
          return new WebAppDataFragmentSubcomponentBuilder();
        }
      };
      this.minotaurDataFragmentSubcomponentBuilderProvider = new Provider<FragmentModule_ContributeMinotaurDataFragment.MinotaurDataFragmentSubcomponent.Builder>() {
        @Override
        public FragmentModule_ContributeMinotaurDataFragment.MinotaurDataFragmentSubcomponent.Builder get(
            ) {
          return new MinotaurDataFragmentSubcomponentBuilder();
        }
      };
      this.fingerprintAuthenticationDialogFragmentSubcomponentBuilderProvider = new Provider<FragmentModule_ContributeFingerprintAuthenticationDialog.FingerprintAuthenticationDialogFragmentSubcomponent.Builder>() {
        @Override
        public FragmentModule_ContributeFingerprintAuthenticationDialog.FingerprintAuthenticationDialogFragmentSubcomponent.Builder get(
            ) {
          return new FingerprintAuthenticationDialogFragmentSubcomponentBuilder();
        }
      };
    }

    @Override
    public void inject(MobilePopActivity activity) {
      injectMobilePopActivity(activity);
    }

    /**
     * Sets the view model factory and then the fragment injector on the activity, returning the
     * same instance.
     */
    private MobilePopActivity injectMobilePopActivity(MobilePopActivity instance) {
      MobilePopActivity_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      MobilePopActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    private final class WebAppDataFragmentSubcomponentBuilder extends FragmentModule_ContributeWebAppDataFragment.WebAppDataFragmentSubcomponent.Builder {
      private WebAppDataFragment seedInstance;

      @Override
      public FragmentModule_ContributeWebAppDataFragment.WebAppDataFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(WebAppDataFragment.class.getCanonicalName() + " must be set");
        }
        return new WebAppDataFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(WebAppDataFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    private final class WebAppDataFragmentSubcomponentImpl implements FragmentModule_ContributeWebAppDataFragment.WebAppDataFragmentSubcomponent {
      private WebAppDataFragmentSubcomponentImpl(WebAppDataFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(WebAppDataFragment fragment) {
        injectWebAppDataFragment(fragment);
      }

      private WebAppDataFragment injectWebAppDataFragment(WebAppDataFragment instance) {
        // The memoized provider returns the same repository instance across all fragments and
        // activities in this component.
        WebAppDataFragment_MembersInjector.injectRepository(instance, sessionRepositoryProvider.get());
        return instance;
      }
    }

    private final class MinotaurDataFragmentSubcomponentBuilder extends FragmentModule_ContributeMinotaurDataFragment.MinotaurDataFragmentSubcomponent.Builder {
      private MinotaurDataFragment seedInstance;

      @Override
      public FragmentModule_ContributeMinotaurDataFragment.MinotaurDataFragmentSubcomponent build(
          ) {
        if (seedInstance == null) {
          throw new IllegalStateException(MinotaurDataFragment.class.getCanonicalName() + " must be set");
        }
        return new MinotaurDataFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(MinotaurDataFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    private final class MinotaurDataFragmentSubcomponentImpl implements FragmentModule_ContributeMinotaurDataFragment.MinotaurDataFragmentSubcomponent {
      private MinotaurDataFragmentSubcomponentImpl(MinotaurDataFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(MinotaurDataFragment fragment) {
      }
    }

    private final class FingerprintAuthenticationDialogFragmentSubcomponentBuilder extends FragmentModule_ContributeFingerprintAuthenticationDialog.FingerprintAuthenticationDialogFragmentSubcomponent.Builder {
      private FingerprintAuthenticationDialogFragment seedInstance;

      @Override
      public FragmentModule_ContributeFingerprintAuthenticationDialog.FingerprintAuthenticationDialogFragmentSubcomponent build(
          ) {
        if (seedInstance == null) {
          throw new IllegalStateException(FingerprintAuthenticationDialogFragment.class.getCanonicalName() + " must be set");
        }
        return new FingerprintAuthenticationDialogFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(FingerprintAuthenticationDialogFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    private final class FingerprintAuthenticationDialogFragmentSubcomponentImpl implements FragmentModule_ContributeFingerprintAuthenticationDialog.FingerprintAuthenticationDialogFragmentSubcomponent {
      private FingerprintAuthenticationDialogFragmentSubcomponentImpl(FingerprintAuthenticationDialogFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(FingerprintAuthenticationDialogFragment fragment) {
        injectFingerprintAuthenticationDialogFragment(fragment);
      }

      private FingerprintAuthenticationDialogFragment injectFingerprintAuthenticationDialogFragment(
          FingerprintAuthenticationDialogFragment instance) {
        // A new factory from this subcomponent's providers, separate from the one set on the
        // MobilePopActivity.
        FingerprintAuthenticationDialogFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
        return instance;
      }
    }
  }

  /**
   * Builder for the WebAppActivity subcomponent, the last of the five registered in the root
   * activity map.
   */
  private final class WebAppActivitySubcomponentBuilder extends ActivityModule_ContributeWebAppActivity.WebAppActivitySubcomponent.Builder {
    private WebAppActivity seedInstance;

    @Override
    public ActivityModule_ContributeWebAppActivity.WebAppActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(WebAppActivity.class.getCanonicalName() + " must be set");
      }
      return new WebAppActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(WebAppActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * WebAppActivity subcomponent; one is built per injected activity, with providers created in its
   * constructor.
   */
  private final class WebAppActivitySubcomponentImpl implements ActivityModule_ContributeWebAppActivity.WebAppActivitySubcomponent {
    private Provider<AppListViewModel> appListViewModelProvider;

    private Provider<AuthenticationViewModel> authenticationViewModelProvider;

    private Provider<ConfigurationViewModel> configurationViewModelProvider;

    private Provider<MobilePopViewModel> mobilePopViewModelProvider;

    private Provider<WebAppViewModel> webAppViewModelProvider;

    private Provider<FragmentModule_ContributeWebAppDataFragment.WebAppDataFragmentSubcomponent.Builder>
        webAppDataFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_ContributeMinotaurDataFragment.MinotaurDataFragmentSubcomponent.Builder>
        minotaurDataFragmentSubcomponentBuilderProvider;

    private Provider<FragmentModule_ContributeFingerprintAuthenticationDialog.FingerprintAuthenticationDialogFragmentSubcomponent.Builder>
        fingerprintAuthenticationDialogFragmentSubcomponentBuilderProvider;

    private WebAppActivitySubcomponentImpl(WebAppActivitySubcomponentBuilder builder) {
      this.initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModel(
        ) {
      // The same five view model keys as every activity subcomponent, rebuilt per call.
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(5).put(AppListViewModel.class, (Provider) appListViewModelProvider).put(AuthenticationViewModel.class, (Provider) authenticationViewModelProvider).put(ConfigurationViewModel.class, (Provider) configurationViewModelProvider).put(MobilePopViewModel.class, (Provider) mobilePopViewModelProvider).put(WebAppViewModel.class, (Provider) webAppViewModelProvider).build();
    }

    private ViewModelFactory getViewModelFactory() {
      return new ViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
    }

    @SuppressWarnings("unchecked")
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> getMapOfClassOfAndProviderOfFactoryOf(
        ) {
      return MapBuilder.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>newMapBuilder(3).put(WebAppDataFragment.class, (Provider) webAppDataFragmentSubcomponentBuilderProvider).put(MinotaurDataFragment.class, (Provider) minotaurDataFragmentSubcomponentBuilderProvider).put(FingerprintAuthenticationDialogFragment.class, (Provider) fingerprintAuthenticationDialogFragmentSubcomponentBuilderProvider).build();
    }

    private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
      return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(getMapOfClassOfAndProviderOfFactoryOf());
    }

    /**
     * Same provider setup as the other four activity subcomponents; all of them read the root's
     * memoized repository providers.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final WebAppActivitySubcomponentBuilder builder) {
      this.appListViewModelProvider = AppListViewModel_Factory.create((Provider) sessionRepositoryProvider);
      this.authenticationViewModelProvider = AuthenticationViewModel_Factory.create((Provider) sessionRepositoryProvider, authenticationRepositoryProvider);
      this.configurationViewModelProvider = ConfigurationViewModel_Factory.create(configurationRepositoryProvider, authenticationRepositoryProvider);
      this.mobilePopViewModelProvider = MobilePopViewModel_Factory.create((Provider) sessionRepositoryProvider);
      // The WebAppViewModel provider takes only the shared session repository.
      this.webAppViewModelProvider = WebAppViewModel_Factory.create((Provider) sessionRepositoryProvider);
      this.webAppDataFragmentSubcomponentBuilderProvider = new Provider<FragmentModule_ContributeWebAppDataFragment.WebAppDataFragmentSubcomponent.Builder>() {
        @Override
        public FragmentModule_ContributeWebAppDataFragment.WebAppDataFragmentSubcomponent.Builder get() {
          return new WebAppDataFragmentSubcomponentBuilder();
        }
      };
      this.minotaurDataFragmentSubcomponentBuilderProvider = new Provider<FragmentModule_ContributeMinotaurDataFragment.MinotaurDataFragmentSubcomponent.Builder>() {
        @Override
        public FragmentModule_ContributeMinotaurDataFragment.MinotaurDataFragmentSubcomponent.Builder get(
            ) {
          return new MinotaurDataFragmentSubcomponentBuilder();
        }
      };
      this.fingerprintAuthenticationDialogFragmentSubcomponentBuilderProvider = new Provider<FragmentModule_ContributeFingerprintAuthenticationDialog.FingerprintAuthenticationDialogFragmentSubcomponent.Builder>() {
        @Override
        public FragmentModule_ContributeFingerprintAuthenticationDialog.FingerprintAuthenticationDialogFragmentSubcomponent.Builder get(
            ) {
          return new FingerprintAuthenticationDialogFragmentSubcomponentBuilder();
        }
      };
    }

    @Override
    public void inject(WebAppActivity activity) {
      injectWebAppActivity(activity);
    }

    /**
     * Sets the view model factory first, then the fragment injector, on the web app activity.
     */
    private WebAppActivity injectWebAppActivity(WebAppActivity instance) {
      WebAppActivity_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
      WebAppActivity_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
      return instance;
    }

    private final class WebAppDataFragmentSubcomponentBuilder extends FragmentModule_ContributeWebAppDataFragment.WebAppDataFragmentSubcomponent.Builder {
      private WebAppDataFragment seedInstance;

      @Override
      public FragmentModule_ContributeWebAppDataFragment.WebAppDataFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(WebAppDataFragment.class.getCanonicalName() + " must be set");
        }
        return new WebAppDataFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(WebAppDataFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    private final class WebAppDataFragmentSubcomponentImpl implements FragmentModule_ContributeWebAppDataFragment.WebAppDataFragmentSubcomponent {
      private WebAppDataFragmentSubcomponentImpl(WebAppDataFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(WebAppDataFragment fragment) {
        injectWebAppDataFragment(fragment);
      }

      private WebAppDataFragment injectWebAppDataFragment(WebAppDataFragment instance) {
        // Hands the fragment the component's single SessionRepository via the memoized provider.
        WebAppDataFragment_MembersInjector.injectRepository(instance, sessionRepositoryProvider.get());
        return instance;
      }
    }

    private final class MinotaurDataFragmentSubcomponentBuilder extends FragmentModule_ContributeMinotaurDataFragment.MinotaurDataFragmentSubcomponent.Builder {
      private MinotaurDataFragment seedInstance;

      @Override
      public FragmentModule_ContributeMinotaurDataFragment.MinotaurDataFragmentSubcomponent build(
          ) {
        if (seedInstance == null) {
          throw new IllegalStateException(MinotaurDataFragment.class.getCanonicalName() + " must be set");
        }
        return new MinotaurDataFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(MinotaurDataFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    private final class MinotaurDataFragmentSubcomponentImpl implements FragmentModule_ContributeMinotaurDataFragment.MinotaurDataFragmentSubcomponent {
      private MinotaurDataFragmentSubcomponentImpl(MinotaurDataFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(MinotaurDataFragment fragment) {
      }
    }

    private final class FingerprintAuthenticationDialogFragmentSubcomponentBuilder extends FragmentModule_ContributeFingerprintAuthenticationDialog.FingerprintAuthenticationDialogFragmentSubcomponent.Builder {
      private FingerprintAuthenticationDialogFragment seedInstance;

      @Override
      public FragmentModule_ContributeFingerprintAuthenticationDialog.FingerprintAuthenticationDialogFragmentSubcomponent build(
          ) {
        if (seedInstance == null) {
          throw new IllegalStateException(FingerprintAuthenticationDialogFragment.class.getCanonicalName() + " must be set");
        }
        return new FingerprintAuthenticationDialogFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(FingerprintAuthenticationDialogFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    private final class FingerprintAuthenticationDialogFragmentSubcomponentImpl implements FragmentModule_ContributeFingerprintAuthenticationDialog.FingerprintAuthenticationDialogFragmentSubcomponent {
      private FingerprintAuthenticationDialogFragmentSubcomponentImpl(FingerprintAuthenticationDialogFragmentSubcomponentBuilder builder) {
      }

      @Override
      public void inject(FingerprintAuthenticationDialogFragment fragment) {
        injectFingerprintAuthenticationDialogFragment(fragment);
      }

      private FingerprintAuthenticationDialogFragment injectFingerprintAuthenticationDialogFragment(
          FingerprintAuthenticationDialogFragment instance) {
        // Uses this web app subcomponent's view model providers through a new factory object.
        FingerprintAuthenticationDialogFragment_MembersInjector.injectViewModelFactory(instance, getViewModelFactory());
        return instance;
      }
    }
  }

  /**
   * Adapts the AppComponent into a Provider<Application> so the factories can take the application
   * like any other dependency.
   */
  private static class AppComponentApplicationProvider implements Provider<Application> {
    private final AppComponent appComponent;

    AppComponentApplicationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      // Asks the AppComponent on every call rather than caching; a null application throws
      // NullPointerException with this message instead of reaching a factory.
      return Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Collects the two required inputs. Each build() returns a new component with its own memoized
   * Retrofit, ApiService and repositories, so two components never share them.
   */
  public static final class Builder {
    private NetworkModule networkModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Checks networkModule first and then appComponent, so when both are missing the error names
     * NetworkModule.
     */
    public NetworkComponent build() {
      if (networkModule == null) {
        throw new IllegalStateException(NetworkModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerNetworkComponent(this);
    }

    /**
     * Rejects null at once with NullPointerException; calling it again replaces the earlier
     * module, and returns this builder for chaining.
     */
    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    /**
     * Same null check and chaining as networkModule; the AppComponent set here supplies the
     * Application for every get() of the application provider.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
