package app.ads.loader

import android.content.Context
import app.adapter.FlowAdapter
import app.ads.host.AdHost
import app.click.RequestWrapper
import app.codec.ResultCallback
import app.codec.ViewUtils
import app.deeplink.AdLoader
import app.load.LoadRequest
import app.load.LoadSession
import app.presentation.products.SourceWrapper
import app.presentation.products.TransformingFlow
import app.store.EntryStore
import app.store.model.EntryKey
import flow.StreamPair
import kotlin.jvm.internal.Intrinsics
import okio.Path

object AdUtils {
  @JvmStatic
  fun loadUrl(adUtils: AdLoader, context: Context, url: String, callback: ResultCallback<*>?) {
    adUtils.load(context, ViewUtils.parseUri(url), callback)
  }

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

  // Null-checks the store and key under the given parameter names, then looks up the candidate.
  @JvmStatic
  fun containsChecked(
    store: EntryStore?,
    storeName: String,
    key: EntryKey?,
    keyName: String,
    candidate: EntryKey,
  ): Boolean {
    Intrinsics.checkNotNullParameter(store, storeName)
    Intrinsics.checkNotNullParameter(key, keyName)
    // The lookup uses candidate, not key; key is only null-checked, and a null store or key fails
    // before the lookup.
    return store!!.contains(candidate)
  }
}
