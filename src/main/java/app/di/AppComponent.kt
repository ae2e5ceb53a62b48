package app.di

import app.adapter.SourceAdapter
import app.bundle.DependencyBundle
import app.di.ApiClient
import app.clientapi.ClientApi
import app.clientlocal.ClientLocalSource
import app.common.TaggedWrapper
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

@Suppress("unused")
class AppComponent(@JvmField val module: S7.a_2) : AppDependencies, AppEntryPoint, O7.a_2, R7.d_2, T7.a_2 {

  @JvmField val self: AppComponent = this

  /**
   * Each provider is wrapped by U7.a_2.a, while mirrorFactory below is kept unwrapped and creates
   * a new instance per get.
   */
  @JvmField val purchaseFlow: U7.b_2 = U7.a_2.a(ServiceProvider(this, 0))
  @JvmField val userData: U7.b_2 = U7.a_2.a(ServiceProvider(this, 1))
  /**
   * Declared before the config and mirror providers that read it, though wrapping defers creation
   * until get.
   */
  @JvmField val cacheHolder: U7.b_2 = U7.a_2.a(ServiceProvider(this, 3))
  @JvmField val moshi: U7.b_2 = U7.a_2.a(ServiceProvider(this, 4))
  @JvmField val configLoader: U7.b_2 = U7.a_2.a(ServiceProvider(this, 2))
  @JvmField val storage: U7.b_2 = U7.a_2.a(ServiceProvider(this, 5))
  @JvmField val mirrorRepository: U7.b_2 = U7.a_2.a(ServiceProvider(this, 7))
  @JvmField val mirrorFactory: ServiceProvider = ServiceProvider(this, 6)
  @JvmField val onboarding: U7.b_2 = U7.a_2.a(ServiceProvider(this, 8))
  @JvmField val confirmEmailTime: U7.b_2 = U7.a_2.a(ServiceProvider(this, 9))

  /**
   * Not cached, so every caller receives a new client and local source.
   */
  fun createApiClient(): ApiClient {
    val api = RetrofitProvider.retrofit().create(ClientApi::class.java)
    val remoteSource = RemoteSource(api, 16)
    val context = module.b
    U4.c_2.e(context)
    val clientLocalSource = ClientLocalSource(context)
    val localSource = DataSource(clientLocalSource, 18)
    return ApiClient(3, remoteSource, localSource)
  }

  fun createHelper(): UseCase {
    return UseCase(configLoader.get() as CustomConfigRepository)
  }

  fun createNetworkHelper(): NetworkHelper {
    return NetworkHelper(configLoader.get() as CustomConfigRepository)
  }

  fun createBundle(): DependencyBundle {
    val client = createApiClient()
    val context = module.b
    U4.c_2.e(context)
    val deviceLocalSource = DeviceLocalSource(context)
    val deviceHolder = ValueHolder(deviceLocalSource)
    val adapter = SourceAdapter(deviceHolder, 2)
    val useCase = UseCase(adapter, 8)
    val factory = DefaultFactory(9)
    val factoryHolder = ValueHolder(factory)
    // Shared through the wrapped provider, unlike the client, use case and factory built fresh
    // here.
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
    @JvmStatic
    fun createFactory(): TaggedWrapper = TaggedWrapper(DefaultFactory(9), 6)
  }
}
