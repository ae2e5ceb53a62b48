/*
 * Suspend-style contract for processing a View with a ContextSlot; the continuation is passed
 * last.
 */
package app.ralrafen;

import android.view.View;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import coroutines.ContextSlot;

public interface ViewProcessor {
	Object process(ContextSlot slot, View view, ContinuationImpl completion);
}
