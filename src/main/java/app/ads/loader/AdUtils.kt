package app.ads.loader

import app.adapter.FlowAdapter
import app.ads.host.AdHost
import app.click.RequestWrapper
import app.configstore.CustomConfigStore
import app.datastore.PreferenceStoreHolder
import app.flags.AdContext
import app.load.LoadRequest
import app.load.LoadSession
import app.presentation.products.SourceWrapper
import app.presentation.products.TransformingFlow
import flow.StreamPair
import okio.Path

object AdUtils {
  @JvmStatic
  fun createStream(requestWrapper: RequestWrapper): StreamPair<*, *> {
    // Casts to LoadRequest, and the holder's host to AdHost further down; any other type throws
    // ClassCastException.
    val request = requestWrapper.request as LoadRequest
    val holder = request.holder
    val deliveryStream =
      FlowAdapter(
        SourceWrapper(
          TransformingFlow((holder.host as AdHost).repository.source.data, 4),
          holder,
          6,
        ),
        6,
      )
    // The session is created with a null second argument, paired with the wrapped delivery stream.
    return StreamPair(LoadSession(request, null), deliveryStream)
  }

  @JvmStatic
  fun lengthPlus(first: Int, second: Int, text: String): Int {
    // Adds the two ints to the text length, so "abc" with 2 and 5 gives 10.
    return text.length + first + second
  }

  // Consumes one element and hands back a fresh exception for the caller to throw.
  @JvmStatic
  fun classCastFor(iterator: Iterator<*>): ClassCastException {
    // The element is consumed before the exception is built, so the iterator has already moved on
    // when the caller throws.
    iterator.next()
    return ClassCastException()
  }

  // Returns the element that lies `offset` positions from the end of the list.
  @JvmStatic
  fun elementFromEnd(offset: Int, list: List<*>): Any? {
    // offset counts from the end: an offset of 1 gives the last element, and 0 equals list.size,
    // which is out of bounds.
    return list[list.size - offset]
  }

  @JvmStatic
  fun appendNumber(number: Int, text: String, builder: StringBuilder): String {
    // Appends to the caller's builder in place, so the returned string includes whatever it
    // already held.
    builder.append(text)
    builder.append(number)
    return builder.toString()
  }

  @JvmStatic
  fun prefixBuilder(builder: StringBuilder, prefix: String): String {
    // Casting to Any appends the builder's text as an object, leaving the passed builder
    // unchanged.
    return StringBuilder(prefix).append(builder as Any).toString()
  }

  @JvmStatic
  fun prefixPath(path: Path, prefix: String): String {
    return StringBuilder(prefix).append(path).toString()
  }

}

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
