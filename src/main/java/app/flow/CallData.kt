/*
 * Pairs a request's execution time with its response header map.
 */
package app.flow

import kotlin.time.Duration

internal data class CallData(
  val executionTime: Duration,
  val headers: Map<String, List<String>>,
)
