package app.ralrafen;

import android.view.View;

import continuations.ContinuationImpl;
import coroutines.ContextSlot;

public interface ViewProcessor {
	Object process(ContextSlot slot, View view, ContinuationImpl completion);
}
