/*
 * Wraps a context in a ContextThemeWrapper for an overlay resource read from the view's
 * attributes, then layers on a theme taken from android:theme or, failing that, a second
 * attribute. The base context is returned unchanged when no overlay is set or when it already uses
 * that overlay.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

public abstract class ThemeOverlayHelper {
  public static final int[] themeOverlayAttrs = {
    android.R.attr.theme,
    2130969927
  };
  public static final int[] overlayAttrs = {
    2130969455
  };

  public static Context wrapContext(
      Context base, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    TypedArray typedArray =
        base.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
    int overlayId = typedArray.getResourceId(0, 0);
    // TypedArrays are pooled, so each one is recycled as soon as its value is read.
    typedArray.recycle();

    boolean sameTheme =
        (base instanceof ContextThemeWrapper)
            && (((ContextThemeWrapper) base).getThemeResId() == overlayId);

    if (overlayId == 0 || sameTheme) {
      return base;
    }

    ContextThemeWrapper wrapper = new ContextThemeWrapper(base, overlayId);

    TypedArray overlayArray = base.obtainStyledAttributes(attrs, themeOverlayAttrs);
    int attrTheme = overlayArray.getResourceId(0, 0);
    int m3Theme = overlayArray.getResourceId(1, 0);
    overlayArray.recycle();

    int themeId = attrTheme;
    // android:theme wins, and the second attribute is used only when the first resolves to 0, so
    // (0, X) applies X and (T, X) applies T.
    if (attrTheme == 0) {
      themeId = m3Theme;
    }
    if (themeId != 0) {
      // Passing force as true lets this style overwrite values the overlay already set.
      wrapper.getTheme().applyStyle(themeId, true);
    }

    return wrapper;
  }
}
