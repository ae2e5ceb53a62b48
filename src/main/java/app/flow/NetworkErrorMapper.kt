/*
 * Wraps the error's exception in a failed result and ignores the task.
 */
package app.flow

import network.NetworkError
import network.NetworkTask

internal val NetworkErrorMapper: (NetworkTask?, NetworkError) -> Result<CallData> = { _: NetworkTask?, error: NetworkError -> Result.failure(error.exception) }
