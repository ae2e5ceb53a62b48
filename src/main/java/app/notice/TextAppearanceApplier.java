/*
 * Sets a text appearance on every direct TextView child of a header entry's container, using the
 * primary style for one state and the secondary style for the other. Children that are not
 * TextViews, and views nested deeper, are left unchanged.
 */
package app.notice;

import android.view.View;
import android.widget.TextView;

import app.tabs.HeaderEntry;
import app.tabs.StyleApplier;

public final class TextAppearanceApplier implements StyleApplier {
   @Override
   public final void applyPrimaryStyle(HeaderEntry entry) {
      int childCount = entry.container.getChildCount();

      for(int index = 0; index < childCount; ++index) {
         View child = entry.container.getChildAt(index);
         if (child instanceof TextView) {
            ((TextView)child).setTextAppearance(2132082988);
         }
      }

   }

   @Override
   public final void applySecondaryStyle(HeaderEntry entry) {
      int childCount = entry.container.getChildCount();

      for(int index = 0; index < childCount; ++index) {
         View child = entry.container.getChildAt(index);
         if (child instanceof TextView) {
            ((TextView)child).setTextAppearance(2132082987);
         }
      }

   }
}
