/*
 * Builds a CallData result that always succeeds, using zero duration for a null task and an empty
 * map for null headers.
 */
package app.flow

import network.NetworkTask
import kotlin.time.Duration

internal val CallDataMapper: (NetworkTask?, Map<String, List<String>>?) -> Result<CallData> = { response: NetworkTask?, headers: Map<String, List<String>>? ->
  val executionTime = response?.executionTime ?: Duration.ZERO
  val safeHeaders = headers ?: emptyMap()
  Result.success(CallData(headers = safeHeaders, executionTime = executionTime))
}
