/*
 * Remote config state: two single-slot caches for the active and default containers, the listeners
 * notified on reads, a single-thread executor, and patterns that read strings as booleans.
 */
package configstore

import org.json.JSONObject
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.function.BiConsumer
import java.util.regex.Pattern

/**
 * The remote config values the app reads: the active (fetched) and the default containers, and the
 * listeners told when an active value is read. Nothing is fetched here, so both stay empty until a
 * container is put into them.
 */
class RemoteConfigCore {
    val activeConfig = ConfigCache()
    val defaultConfig = ConfigCache()
    val listeners: MutableSet<BiConsumer<String, ConfigContainer>> = HashSet()
    /**
     * A single thread, so tasks submitted here run one at a time in submission order.
     */
    val executor: Executor = Executors.newSingleThreadExecutor()

    companion object {
        // Matches the whole string ignoring case, so "YES" and "On" read as true, while "yes "
        // with a trailing space matches neither pattern.
        @JvmField
        val TRUE_PATTERN: Pattern = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE)

        @JvmField
        val FALSE_PATTERN: Pattern = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE)
    }
}

/** One stored config container. */
class ConfigCache {
    /**
     * Volatile so that a container written on one thread is seen by readers on other threads
     * without locking.
     */
    @Volatile
    var container: ConfigContainer? = null

    fun current(): ConfigContainer? = container
}

/** The key-value pairs of one config. */
class ConfigContainer(val configs: JSONObject)
