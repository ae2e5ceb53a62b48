/*
 * Groups static one-line wrappers over Android text-classification builders and View and
 * StaticLayout setters. Every non-empty method forwards its arguments unchanged to one platform
 * call, and release, reset and warmUp have empty bodies.
 */
package compat.view;

import android.text.StaticLayout;
import android.view.View;
import android.view.textclassifier.TextClassification;
import android.view.textclassifier.TextClassificationContext;
import android.view.textclassifier.TextSelection;

public abstract class TextCompatHelper {
    /**
     * The text and both indices pass unchanged to the platform builder; this method checks none of
     * them.
     */
    public static TextClassification.Request.Builder newTextClassificationRequestBuilder(
            CharSequence text, int startIndex, int endIndex) {
        return new TextClassification.Request.Builder(text, startIndex, endIndex);
    }

    public static TextSelection.Request.Builder newTextSelectionRequestBuilder(
            CharSequence text, int startIndex, int endIndex) {
        return new TextSelection.Request.Builder(text, startIndex, endIndex);
    }

    public static TextClassificationContext.Builder newTextClassificationContextBuilder(String packageName, String widgetType) {
        return new TextClassificationContext.Builder(packageName, widgetType);
    }

    /**
     * Takes the color first and the view second, and passes the color int unchanged to
     * setOutlineAmbientShadowColor.
     */
    public static void applyAmbientShadowColor(int color, View view) {
        view.setOutlineAmbientShadowColor(color);
    }

    public static void applySpotShadowColor(int color, View view) {
        view.setOutlineSpotShadowColor(color);
    }

    /**
     * Always passes true, so this helper offers no way to turn fallback line spacing back off.
     */
    public static void enableFallbackLineSpacing(StaticLayout.Builder builder) {
        builder.setUseLineSpacingFromFallbacks(true);
    }

    /**
     * Has an empty body, so calling it has no effect; the same holds for reset and warmUp.
     */
    public static void release() {}

    public static void reset() {}

    public static void warmUp() {}
}
