package app.flags

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.dalralin.android.feature.data.config.api.model.FrontendParamsResponse
import com.dalralin.android.model.PackageInfo
import com.dalralin.android.purchase.new_way.DefaultPurchaseRepository
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import config.CustomConfigRepository
import datastore.FrontendParamsStore
import io.bidmachine.InstallInfoProvider
import java.lang.reflect.ParameterizedType
import java.util.ArrayList
import java.util.concurrent.CancellationException
import productmapping.ProductItemMapper
import products.ProductItem
import app.billing2.PurchaseRepository
import settings.AppSettings

// One class serving several unrelated roles; `kind` selects the role of an instance.
class AdContext(@JvmField val kind: Int) {

    /**
     * The meaning of first, second and third depends on kind. Each method casts them to the types
     * its constructor stored, so a method called on the wrong kind fails with ClassCastException.
     */
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    /**
     * Using the application context keeps the referrer client from holding an Activity.
     */
    constructor(provider: InstallInfoProvider, context: Context) : this(10) {
        this.second = provider
        val applicationContext = context.applicationContext
        this.first = applicationContext
        this.third = InstallReferrerClient.newBuilder(applicationContext).build()
    }

    constructor(store: FrontendParamsStore, moshi: Moshi) : this(5) {
        this.first = store
        this.third = moshi
        // The adapter is built on first use from whatever is in third, so the Moshi instance must
        // stay there.
        this.second = lazy { (this.third as Moshi).adapter(FrontendParamsResponse::class.java) }
    }

    constructor(purchaseRepo: PurchaseRepository, moshi: Moshi, customConfigRepository: CustomConfigRepository) : this(20) {
        this.first = purchaseRepo
        this.third = moshi
        this.second = customConfigRepository
    }

    /**
     * Packages from the remote config take priority. The stored JSON is only a fallback.
     */
    suspend fun loadPackageInfos(): Result<List<PackageInfo>> {
        return try {
            val configResult = (this.second as CustomConfigRepository).fetchConfig()
            val response = configResult.getOrNull()
            val packages = response?.frontParams?.packages
            if (packages != null) {
                return Result.success(packages)
            }
            val type: ParameterizedType = Types.newParameterizedType(List::class.java, PackageInfo::class.java)
            val adapter: JsonAdapter<List<PackageInfo>> = (this.third as Moshi).adapter(type)
            val json = AppSettings.packagesJson
            // A missing stored value is parsed as "", and that fails. Either way the result is a
            // failure, not an empty list.
            val parsed = adapter.fromJson(json ?: "") ?: throw IllegalStateException("Could not parse purchases")
            Result.success(parsed)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Any read or parse failure gives null, the same as when nothing is stored.
     */
    suspend fun fetchFrontendParams(): FrontendParamsResponse? {
        return runCatching {
            val json = (this.first as FrontendParamsStore).read()
            if (json != null) {
                ((this.second as Lazy<*>).value as JsonAdapter<*>).fromJson(json) as FrontendParamsResponse?
            } else {
                null
            }
        }.getOrNull()
    }

    /**
     * Items follow package order. Packages with no matching product details, or that the mapper
     * rejects, are left out. A failure in either lookup fails the whole result.
     */
    suspend fun loadProducts(): Result<List<ProductItem>> = runCatching {
        val packages = loadPackageInfos().getOrThrow()
        val productIds = packages.map { it.productId }
        val repository = this.first as PurchaseRepository
        val detailsList = (repository as DefaultPurchaseRepository).queryProductDetails(productIds).getOrThrow()
        val items = ArrayList<ProductItem>()
        for (info in packages) {
            val details = detailsList.firstOrNull { it.productId == info.productId }
            val item = if (details != null) ProductItemMapper.map(info, details) else null
            if (item != null) {
                items.add(item)
            }
        }
        items
    }

    // DispatchTask reads the kind-10 referrer parts by name: the client in third, the provider in
    // second.
    val referrerClient: Any?
        get() = third

    val installInfoProvider: Any?
        get() = second
}
