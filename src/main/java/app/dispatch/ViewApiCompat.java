/*
 * Static wrappers around newer Android view, translation, graphics, surface and media-metrics
 * APIs. Each makes one platform call with fixed arguments and keeps no state.
 */
package app.dispatch;

import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.media.metrics.PlaybackMetrics;
import android.view.AttachedSurfaceControl;
import android.view.SurfaceControl;
import android.view.autofill.AutofillId;
import android.view.textclassifier.TextSelection;
import android.view.translation.TranslationRequestValue;
import android.view.translation.TranslationResponseValue;
import android.view.translation.ViewTranslationCallback;
import android.view.translation.ViewTranslationRequest;
import android.view.translation.ViewTranslationResponse;

public abstract class ViewApiCompat {
    public static void enableTextClassification(TextSelection.Request.Builder builder) {
        // Asks the text classifier to return a classification along with the selection.
        builder.setIncludeTextClassification(true);
    }

    public static ViewTranslationRequest.Builder newViewTranslationRequestBuilder(AutofillId autofillId, long virtualChildId) {
        return new ViewTranslationRequest.Builder(autofillId, virtualChildId);
    }

    public static void setViewTranslationValue(ViewTranslationRequest.Builder builder, TranslationRequestValue translationRequestValue) {
        // Writes under the "android:text" key, the same key getTranslationResponseValue reads, so
        // a response is found only under the key the request used.
        builder.setValue("android:text", translationRequestValue);
    }

    public static ViewTranslationCallback asViewTranslationCallback(Object obj) {
        // Throws ClassCastException if the object is not a ViewTranslationCallback.
        return (ViewTranslationCallback) obj;
    }

    public static TranslationResponseValue getTranslationResponseValue(ViewTranslationResponse viewTranslationResponse) {
        // Returns whatever the response holds under "android:text", which may be null if nothing
        // was stored under that key.
        return viewTranslationResponse.getValue("android:text");
    }

    public static RenderEffect createOffsetRenderEffect() {
        // An offset of zero on both axes leaves the content where it is, so the effect changes
        // nothing visible.
        return RenderEffect.createOffsetEffect(0.0f, 0.0F);
    }

    public static void setRenderEffect(RenderNode renderNode, RenderEffect renderEffect) {
        renderNode.setRenderEffect(renderEffect);
    }

    public static void applyTransactionOnDraw(AttachedSurfaceControl attachedSurfaceControl, SurfaceControl.Transaction transaction) {
        // The transaction is applied together with the next frame the surface draws, not
        // immediately.
        attachedSurfaceControl.applyTransactionOnDraw(transaction);
    }

    /**
     * Has an empty body; calling it has no effect.
     */
    public static void noop() {
    }

    public static PlaybackMetrics.Builder setPlayerVersion(PlaybackMetrics.Builder builder) {
        // Sets a fixed version string and returns the builder so calls can be chained.
        return builder.setPlayerVersion("1.7.1");
    }
}
