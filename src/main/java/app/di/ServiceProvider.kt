/*
 * Builds application services on demand, choosing what to construct from the id it was given.
 * AppComponent creates one instance per id and caches every one except id 6, so most branches run
 * once per component. Branches reach shared dependencies through the component's provider fields,
 * which makes some ids depend on others: 1 on 0, 2 on 3 and 4, 6 on 7, and 7 on 3 and 4. Branches
 * 8 and 9 call createApiClient, which is never cached. An id without a branch throws
 * AssertionError.
 */
package app.di

import app.ads2.PurchaseTracker as ManualAnalyticsManager
import app.billing.BillingStorage
import app.cache.CacheSharedPreferencesHolder
import app.valvabex.MultiCallbackHandler
import app.common.TaggedWrapper
import app.common.ValueHolder
import app.configapi.CustomConfigApi
import app.configcache.CustomConfigCacheValidator
import app.configlocal.CustomConfigLocalSource
import app.configrepo.CustomConfigRepository
import app.configstore.CustomConfigStore
import app.confirmemail.ConfirmEmailTimeMediator
import app.factory.MirrorFactory
import app.mapper.ResponseMapper
import mirror.sync.MirrorRepository
import app.mirrorapi.MirrorApi
import app.mirrorcache.MirrorCacheValidator
import mirror.store.MirrorStore as MirrorLocalSource
import app.model.RemoteOption
import app.network.NetworkHelper
import app.onboarding.OnboardingInteractor
import app.onboardingapi.OnboardingApi
import app.onboardingremote.OnboardingRemoteSource
import app.billing2.PurchasePoller as PurchaseInteractor
import com.dalralin.android.purchase.new_way.PurchaseRepo as PurchaseRepository
import app.remote.RemoteSource
import app.source.DataSource
import adpreferences.DataStoreAdPreferences as LocalStorage
import app.util.DefaultFactory
import com.dalralin.android.purchase.new_way.BillingManager as PurchaseFlow
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.Preconditions
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import reward.CheckerEmailConfirmedRewardMediator

/** Creates the dependency selected by [id] for [component]. */
class ServiceProvider(@JvmField val component: AppComponent, @JvmField val id: Int) : Provider<Any> {
  /**
   * For a DoubleCheck-wrapped instance this runs once, and later gets return the stored result.
   * The unwrapped id 6 instance runs its branch on every call.
   */
  override fun get(): Any {
    val component = component
    val id = id
    return when (id) {
      0 -> {
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.module)
        Preconditions.checkNotNull(context)
        val billingStorage = BillingStorage(context)
        val billingSource = DataSource(billingStorage, 12)
        val remote = RemoteSource(RetrofitProvider)
        val factory = DefaultFactory(9)
        // The billing manager works over the app's own NetManager and AnalyticManager.
        PurchaseFlow()
      }
      1 -> {
        val repository = component.purchaseFlow.get() as PurchaseRepository
        PurchaseInteractor(repository)
      }
      2 -> {
        val holder = component.cacheHolder.get() as CacheSharedPreferencesHolder
        // One hour, 3,600,000 ms, is the validity period given to the config cache validator.
        val toMillis = TimeUnit.HOURS.toMillis(1L)
        // simpleName is null for anonymous classes, so the empty string is the fallback; for this
        // named class it is "CustomConfigCacheValidator".
        val name = CustomConfigCacheValidator::class.simpleName ?: ""
        // Mode 0 opens the preferences file as private to the app.
        val sharedPreferences = holder.context.getSharedPreferences("CustomConfigCacheValidator.pref", 0)
        val validator = CustomConfigCacheValidator(toMillis, sharedPreferences, name)
        val api = RetrofitProvider.retrofit().create(CustomConfigApi::class.java)
        val remoteSource = DataSource(api, 11)
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.module)
        Preconditions.checkNotNull(context)
        val localSource = CustomConfigLocalSource(context)
        // Reuses the single Moshi instance from id 4, so the store decodes with the RemoteOption
        // fallback.
        val moshi = component.moshi.get() as Moshi
        val store = CustomConfigStore(localSource, moshi)
        CustomConfigRepository(validator, remoteSource, store)
      }
      3 -> {
        // Built once per component and read by ids 2 and 7 to open their validators' preferences
        // files.
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.module)
        Preconditions.checkNotNull(context)
        CacheSharedPreferencesHolder(context)
      }
      4 -> {
        // A RemoteOption string the enum lacks decodes to RemoteOption.DEFAULT instead of failing.
        // KotlinJsonAdapterFactory is added last, so the explicit enum adapter is consulted before
        // it.
        val moshi = Moshi.Builder()
          .add(RemoteOption::class.java, EnumJsonAdapter.create(RemoteOption::class.java)
            .withUnknownFallback(RemoteOption.DEFAULT))
          .addLast(KotlinJsonAdapterFactory())
          .build()
        moshi
      }
      5 -> {
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.module)
        Preconditions.checkNotNull(context)
        LocalStorage(context)
      }
      6 -> {
        val mirrorRepository = component.mirrorRepository.get() as MirrorRepository
        // The repository is set as a property after construction; each call creates a new holder
        // and factory around the one shared repository.
        val holder = ValueHolder()
        holder.mirrorRepository = mirrorRepository
        MirrorFactory(holder)
      }
      7 -> {
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.module)
        Preconditions.checkNotNull(context)
        val moshi = component.moshi.get() as Moshi
        val mirrorLocalSource = MirrorLocalSource(context, moshi)
        val localSource = DataSource(mirrorLocalSource, 26)
        val holder = component.cacheHolder.get() as CacheSharedPreferencesHolder
        // The mirror cache stays valid for 24 hours, 86,400,000 ms, against the config cache's one
        // hour.
        val toMillis = TimeUnit.HOURS.toMillis(24L)
        val name = MirrorCacheValidator::class.simpleName ?: ""
        val sharedPreferences = holder.context.getSharedPreferences("mirrorCacheValidator.pref", 0)
        val validator = MirrorCacheValidator(toMillis, sharedPreferences, name)
        val api = RetrofitProvider.retrofit().create(MirrorApi::class.java)
        val remoteSource = RemoteSource(api, 27)
        MirrorRepository(localSource, validator, remoteSource)
      }
      8 -> {
        // This branch builds two separate API clients, one wrapped for the interactor and one
        // given to the callback handler, so they share no sources.
        val client = component.createApiClient()
        val clientWrapper = TaggedWrapper(client, 2)
        val factory = DefaultFactory(9)
        val api = RetrofitProvider.retrofit().create(OnboardingApi::class.java)
        val remoteSource = OnboardingRemoteSource(api)
        val remoteWrapper = TaggedWrapper(remoteSource, 28)
        val networkHelper = NetworkHelper(remoteWrapper)
        MultiCallbackHandler.cachedInstance
        val secondClient = component.createApiClient()
        val callbackHandler = MultiCallbackHandler(secondClient, 0)
        val mapper = ResponseMapper(9)
        OnboardingInteractor(clientWrapper, factory, networkHelper, callbackHandler, mapper)
      }
      9 -> {
        // The mediator gets its own client. Because AppComponent caches id 9, every user of
        // confirmEmailTime shares this one mediator.
        val client = component.createApiClient()
        ConfirmEmailTimeMediator(client)
      }
      // Needs no dependencies.
      10 -> CheckerEmailConfirmedRewardMediator()
      else -> throw AssertionError(id)
    }
  }
}
