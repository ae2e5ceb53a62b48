/*
 * Holds the application-level dependency graph. It owns the application context module, keeps one
 * Provider field per shared service, and builds short-lived objects on demand through its create
 * methods. Each field provider is a ServiceProvider given this component and a numeric id. Every
 * one except mirrorFactory is wrapped by DoubleCheck.provider, so those services are built on the
 * first get and reused afterwards. The providers read sibling fields only when get runs, so
 * configLoader can be declared before the cacheHolder and moshi fields it depends on, as long as
 * nothing calls get during construction. The create methods build fresh objects on each call and
 * pull shared ones from the cached providers.
 */
package app.di

import app.adapter.SourceAdapter
import app.bundle.DependencyBundle
import app.clientrepo.ClientRepository as ApiClient
import app.clientapi.ClientApi
import app.clientlocal.ClientLocalSource
import app.ads.DispatchHandler
import app.common.ValueHolder
import app.configrepo.CustomConfigRepository
import app.confirmemail.ConfirmEmailTimeMediator
import app.devicelocal.DeviceLocalSource
import app.entry.AppEntryPoint
import app.network.NetworkHelper
import app.remote.RemoteSource
import app.source.DataSource
import app.usecase.UseCase
import app.util.DefaultFactory
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import javax.inject.Provider

/**
 * Implements the entry point interfaces so the Hilt managers can ask this object for the
 * fragment-context flag and for the activity-retained component builder.
 */
@Suppress("unused")
class AppComponent(@JvmField val module: ApplicationContextModule) : AppDependencies, AppEntryPoint, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, GeneratedComponent, SplashActivityInjector {

  @JvmField val self: AppComponent = this

  /**
   * Each provider is wrapped by DoubleCheck.provider, while mirrorFactory below is kept unwrapped and creates
   * a new instance per get.
   */
  @JvmField val purchaseFlow: Provider<Any> = DoubleCheck.provider(ServiceProvider(this, 0))
  @JvmField val userData: Provider<Any> = DoubleCheck.provider(ServiceProvider(this, 1))
  @JvmField val cacheHolder: Provider<Any> = DoubleCheck.provider(ServiceProvider(this, 3))
  @JvmField val moshi: Provider<Any> = DoubleCheck.provider(ServiceProvider(this, 4))
  /**
   * Built from ids 3 and 4 through cacheHolder and moshi. createHelper, createNetworkHelper and
   * createBundle all share this one CustomConfigRepository.
   */
  @JvmField val configLoader: Provider<Any> = DoubleCheck.provider(ServiceProvider(this, 2))
  @JvmField val storage: Provider<Any> = DoubleCheck.provider(ServiceProvider(this, 5))
  @JvmField val mirrorRepository: Provider<Any> = DoubleCheck.provider(ServiceProvider(this, 7))
  /**
   * Every MirrorFactory it returns holds the single MirrorRepository cached in mirrorRepository.
   */
  @JvmField val mirrorFactory: ServiceProvider = ServiceProvider(this, 6)
  @JvmField val onboarding: Provider<Any> = DoubleCheck.provider(ServiceProvider(this, 8))
  @JvmField val confirmEmailTime: Provider<Any> = DoubleCheck.provider(ServiceProvider(this, 9))
  @JvmField val rewardMediator: Provider<Any> = DoubleCheck.provider(ServiceProvider(this, 10))

  /**
   * The empty set contributes no value for the disable flag.
   */
  override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()

  /** The activity-retained component of each activity; it keeps no saved state of its own. */
  override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder = object : ActivityRetainedComponentBuilder {
    // The holder is ignored and the same builder is returned, so build can be chained after it.
    override fun savedStateHandleHolder(holder: SavedStateHandleHolder): ActivityRetainedComponentBuilder = this
    // Each build call creates a new retained component bound to this application component.
    override fun build(): ActivityRetainedComponent = ActivityRetainedComponentImpl(this@AppComponent)
  }

  /**
   * Builds a new client on each call, and nothing caches it, so createBundle and ServiceProvider
   * ids 8 and 9 each get their own remote and local sources. checkNotNull throws
   * NullPointerException if the module yields no context.
   */
  fun createApiClient(): ApiClient {
    val api = RetrofitProvider.retrofit().create(ClientApi::class.java)
    val remoteSource = RemoteSource(api, 16)
    val context = ApplicationContextModule_ProvideContextFactory.provideContext(module)
    Preconditions.checkNotNull(context)
    val clientLocalSource = ClientLocalSource(context)
    val localSource = DataSource(clientLocalSource, 18)
    return ApiClient(3, remoteSource, localSource)
  }

  /**
   * Only the use case is new per call; the config repository inside it is the shared singleton.
   */
  fun createHelper(): UseCase {
    return UseCase(configLoader.get() as CustomConfigRepository)
  }

  fun createNetworkHelper(): NetworkHelper {
    return NetworkHelper(configLoader.get() as CustomConfigRepository)
  }

  /**
   * Assembles a new bundle by assigning its properties after construction. The client and network
   * helper are freshly built, and the device source is wrapped in a holder inside an adapter. Only
   * the confirm-email mediator comes from a cached provider, so bundles from separate calls share
   * that mediator and nothing else built here.
   */
  fun createBundle(): DependencyBundle {
    val client = createApiClient()
    val context = ApplicationContextModule_ProvideContextFactory.provideContext(module)
    Preconditions.checkNotNull(context)
    val deviceLocalSource = DeviceLocalSource(context)
    val deviceHolder = ValueHolder(deviceLocalSource)
    val adapter = SourceAdapter(deviceHolder, 2)
    val useCase = UseCase(adapter, 8)
    val factory = DefaultFactory(9)
    val factoryHolder = ValueHolder(factory)
    val confirmEmailTimeMediator = confirmEmailTime.get() as ConfirmEmailTimeMediator
    val networkHelper = createNetworkHelper()
    val bundle = DependencyBundle()
    bundle.client = client
    bundle.useCase = useCase
    bundle.holder = factoryHolder
    bundle.confirmEmailTimeMediator = confirmEmailTimeMediator
    bundle.networkHelper = networkHelper
    return bundle
  }

  companion object {
    /**
     * Static on the JVM so Java callers need no Companion reference; each call returns a new
     * handler with a new factory.
     */
    @JvmStatic
    fun createFactory(): DispatchHandler = DispatchHandler(DefaultFactory(9), 6)
  }
}
