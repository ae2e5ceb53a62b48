package app.ads.loader

import app.configstore.CustomConfigStore
import app.datastore.PreferenceStoreHolder
import app.flags.AdContext
import app.load.LoadRequest

/**
 * The custom config store as AdUtils.createStream reads it. The shrinker merged the store's class
 * into AdContext: its local source is the host (first), its Moshi parses the stored JSON (third, as
 * ConfigFlowCollector's kind 9 reads it).
 */
internal val LoadRequest.holder: AdContext
    get() {
        val configStore = store as CustomConfigStore
        return AdContext(21).also {
            it.first = configStore.local
            it.third = configStore.moshi
        }
    }

/** The store's local source (kind 21). */
internal val AdContext.host: Any?
    get() = first

/** The preferences DataStore that the local source keeps the config in. */
internal val PreferenceStoreHolder.source
    get() = dataStore
