/*
 * Implements one Kotlin Function0 whose result depends on an index fixed at construction. Indices
 * 0 and 1 act as default factories for the color and typography composition locals, index 2
 * returns Unit, indices 3 through 15 return fixed message strings, and any other index throws.
 */
package app.theme2;

import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.savedstate.compose.LocalSavedStateRegistryOwnerKt;

import com.facebook.internal.T_2;

import kotlin.jvm.functions.Function0;

import base.Unit;

import java.util.concurrent.CopyOnWriteArrayList;

import app.click.MraidAdView;
import app.processor.ProcessorCallback;

public final class ProviderLambda implements Function0 {
    /**
     * Read on every invoke; 0 through 15 have branches, and any other value, negatives included,
     * reaches the default that throws.
     */
    public final int caseIndex;

    public ProviderLambda(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final Object invoke() {
        // Result for branches that break instead of returning: case 7 keeps this text and case 8
        // replaces it.
        String message = "handleJsCommand not found";
        switch (caseIndex) {
            case 0:
                return AppColors.colors;
            case 1:
                return AppTypography2.typography;
            case 2:
                return Unit.INSTANCE;
            case 3:
                {
                    // The callbacks list is read, but the returned string is the same whatever it
                    // holds.
                    CopyOnWriteArrayList callbacks = ProcessorCallback.callbacks;
                    return "handleJsCommand not found";
                }
            case 4:
                {
                    int value = MraidAdView.value;
                    return "Callback - can't parse privacy sheet";
                }
            case 5:
                return "Callback - onClose";
            case 6:
                return "Callback - onLoaded";
            case 7:
                // Falls through to the final return, so index 7 gives the same text as index 3.
                break;
            case 8:
                message = "Can't open url because webView wasn't clicked";
                break;
            case 9:
                return "url is null or empty";
            case 10:
                return "mraid.resize is not supported";
            case 11:
                return "data is null or empty";
            case 12:
                return "data must be base64 encoded json";
            case 13:
                {
                    int sdkValue = T_2.c;
                    return "onPageFinished";
                }
            case 14:
                {
                    int sdkValue = T_2.c;
                    return "onRenderProcessGone";
                }
            case 15:
                {
                    int sdkValue = T_2.c;
                    return "onPageStarted";
                }
            default:
                {
                    // Any index outside 0 to 15 ends here and throws on every call.
                    ProvidableCompositionLocal owner = LocalSavedStateRegistryOwnerKt.a;
                    throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");
                }
        }
        return message;
    }
}
