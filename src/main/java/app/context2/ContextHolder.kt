/*
 * Wraps a single Android Context and exposes it read-only as context.
 */
package app.context2

import android.content.Context

class ContextHolder(val context: Context)
