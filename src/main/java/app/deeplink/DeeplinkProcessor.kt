/*
 * Routes custom-scheme deep links to one of two behaviours fixed at construction by mode. In mode
 * 0 it reads a primaryUrl query parameter from a bmlink URI and, depending on the host, passes it
 * to a StoreDeeplinkProcessor, fetches it with a NetworkTask, or opens it through DeeplinkOpener.
 * In mode 1 it turns an eventJson query parameter from a calendar URI into a calendar insert
 * intent shown through a chooser. Both canHandle and processUrl switch on mode, and processUrl
 * casts handler back to the collaborator type that the mode implies. The failures detected here
 * report ResultCode.FAILURE through MainThread.notifyCallback and return early instead of
 * throwing.
 */
package app.deeplink

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import android.provider.CalendarContract.Events
import app.click.MraidCalendarEvent
import app.click.MraidLogger
import app.codec.ActivityHolder
import app.codec.EventListener
import app.codec.JsonUtils
import app.codec.MainThread
import app.codec.ResultCode
import app.common.Config
import app.flags.AdContext
import app.flags.MraidBridge
import app.launcher.DeeplinkOpener
import app.network.HttpMethod
import app.network.NetworkTask
import app.network.RedirectPolicy
import app.sampling.DebugLog
import app.sampling.LogLevel
import com.safedk.android.utils.Logger
import java.util.HashMap

/**
 * A DeeplinkProcessor processes deep links.
 * There are two kinds of this processor, chosen by [mode]: BM links and MRAID calendar links
 */
class DeeplinkProcessor : DeeplinkHandler {

    /** 0 for BM deep links, 1 for MRAID calendar deep links */
    val mode: Int

    /** The store deeplink processor in mode 0, the MRAID bridge in mode 1 */
    val handler: Any

    /**
     * Mode 0 creates its own StoreDeeplinkProcessor, which processUrl later casts handler back to.
     */
    constructor() {
        mode = 0
        handler = StoreDeeplinkProcessor()
    }

    /**
     * Mode 1 keeps the bridge as handler so processUrl can reach its urlParser; mode and handler
     * type must stay paired or the casts in processUrl throw ClassCastException.
     */
    constructor(bridge: MraidBridge, config: Config) {
        mode = 1
        handler = bridge
    }

    /**
     * Verify if [uri] is a deep link that should be handled by the processor
     */
    override fun canHandle(uri: Uri): Boolean = when (mode) {
        // Only the scheme is compared, and the comparison is case-sensitive; a null scheme yields
        // false, and every non-zero mode is treated as calendar.
        0 -> "bmlink" == uri.scheme
        else -> "calendar" == uri.scheme
    }

    /**
     * Parsing a [Uri] and calling [callback] with [ResultCode]
     */
    override fun processUrl(context: Context, uri: Uri, callback: EventListener) {
        when (mode) {
            0 -> {
                val primaryUrl = uri.getQueryParameter("primaryUrl")

                // The check runs before any host test, so inlineinstalls and clickproxy links also
                // fail without a non-empty primaryUrl.
                if (primaryUrl.isNullOrEmpty()) {
                    DebugLog.log(LogLevel.error, "BMDeeplinkProcessor", "processUrl (primaryUrl is null or empty)")
                    MainThread.notifyCallback(ResultCode.FAILURE, callback)
                    return
                }

                // A primaryUrl that parseUri rejects with null is a failure as well.
                val primaryUri: Uri? = JsonUtils.parseUri(primaryUrl)
                if (primaryUri == null) {
                    DebugLog.log(LogLevel.error, "BMDeeplinkProcessor", "processUrl (primaryUri is null)")
                    MainThread.notifyCallback(ResultCode.FAILURE, callback)
                    return
                }

                if (uri.host == "inlineinstalls") {
                    val processorCallback = ProcessorCallback(context, uri, callback, 1)
                    val storeProcessor = handler as StoreDeeplinkProcessor
                    // Let the store deeplink processor open the link when it can
                    if (storeProcessor.canHandle(primaryUri)) {
                        // Uses the activity still held by ActivityHolder when there is one, and
                        // falls back to the passed context.
                        val activity = ActivityHolder.currentActivity?.get() as Activity?
                        storeProcessor.processUrl(activity ?: context, primaryUri, processorCallback)
                    } else {
                        // Force open primary URI
                        val adContext = AdContext(context, storeProcessor, processorCallback)
                        NetworkTask(
                            primaryUri.toString(),
                            HttpMethod.Get,
                            HashMap<String, String>(),
                            HashMap<String, String>(),
                            RedirectPolicy.Manual,
                            null,
                            null,
                            null,
                            null,
                            adContext
                        ).execute(NetworkTask.taskManager)
                    }
                    // Returning here keeps the link from also reaching the clickproxy branch and
                    // DeeplinkOpener below.
                    return
                }

                // process deep links from click proxy
                if (uri.host == "clickproxy") {
                    // Force open primary URI
                    val processorCallback = ProcessorCallback(context, uri, callback, 0)
                    // Unlike inlineinstalls, the clickproxy fetch uses RedirectPolicy.None and
                    // reports straight to a ProcessorCallback, with no store processor involved.
                    NetworkTask(
                        primaryUri.toString(),
                        HttpMethod.Get,
                        HashMap<String, String>(),
                        HashMap<String, String>(),
                        RedirectPolicy.None,
                        null,
                        null,
                        null,
                        null,
                        processorCallback
                    ).execute(NetworkTask.taskManager)
                    return
                }

                DeeplinkOpener.open(context, primaryUri, ProcessorCallback(context, uri, callback, 1))
            }

            else -> {
                val bridge = handler as MraidBridge
                // Decoding and parsing share one try block, so any exception from a malformed
                // eventJson is logged and becomes a null event.
                val mraidCalendarEvent: MraidCalendarEvent? = try {
                    val eventJson = Uri.decode(uri.getQueryParameter("eventJson"))
                    bridge.urlParser.parseCalendarEvent(eventJson)
                } catch (e: Exception) {
                    MraidLogger.logError("MraidNativeFeatureUrlParser", e)
                    null
                }

                if (mraidCalendarEvent == null) {
                    DebugLog.log(LogLevel.error, "MraidCalendarDeeplinkProcessor", "processUrl (mraidCalendarEvent is null)")
                    MainThread.notifyCallback(ResultCode.FAILURE, callback)
                    return
                }

                // Only the title and start time are always set; each optional field below is added
                // only when the parsed event has it.
                val intent: Intent? = Intent(Intent.ACTION_INSERT)
                    .setData(Events.CONTENT_URI)
                    .putExtra(Events.TITLE, mraidCalendarEvent.title)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, mraidCalendarEvent.start.time)
                mraidCalendarEvent.end?.let {
                    intent?.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, it.time)
                }
                mraidCalendarEvent.description?.let {
                    intent?.putExtra(Events.DESCRIPTION, it)
                }
                mraidCalendarEvent.location?.let {
                    intent?.putExtra(Events.EVENT_LOCATION, it)
                }
                // Maps status to CalendarContract constants: "confirmed" gives 1
                // (STATUS_CONFIRMED), "cancelled" gives 2 (STATUS_CANCELED), and any other string,
                // such as "tentative", gives 0 (STATUS_TENTATIVE).
                mraidCalendarEvent.status?.let {
                    intent?.putExtra(
                        Events.STATUS,
                        when (it) {
                            "confirmed" -> 1
                            "cancelled" -> 2
                            else -> 0
                        }
                    )
                }
                // "transparent" gives 1 (AVAILABILITY_FREE), "opaque" gives 0 (AVAILABILITY_BUSY),
                // and anything else falls to 2 (AVAILABILITY_TENTATIVE).
                mraidCalendarEvent.availability?.let {
                    intent?.putExtra(
                        Events.AVAILABILITY,
                        when (it) {
                            "transparent" -> 1
                            "opaque" -> 0
                            else -> 2
                        }
                    )
                }
                mraidCalendarEvent.rrule?.let {
                    intent?.putExtra(CalendarContract.Events.RRULE, it)
                }
                intent?.let {
                    // FLAG_ACTIVITY_NEW_TASK is needed because the chooser is started from the
                    // application context rather than an activity.
                    val chooserIntent = Intent.createChooser(it, "")
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        // SUCCESS is reported only after startActivity returns, so a missing
                        // calendar handler or other start error is caught and reported as FAILURE.
                        startActivityOrSkip(context.applicationContext, chooserIntent)
                        MainThread.notifyCallback(ResultCode.SUCCESS, callback)
                    } catch (e: Exception) {
                        com.bumptech.glide.f_2.i(e)
                        MainThread.notifyCallback(ResultCode.FAILURE, callback)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Starts [intent] from [context], doing nothing when [intent] is null
         */
        @JvmStatic
        fun startActivityOrSkip(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            // The log call above runs even when the intent is null; a null intent then returns
            // without starting anything.
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }
    }
}
