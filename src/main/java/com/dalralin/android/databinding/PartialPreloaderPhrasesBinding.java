/*
 * Binds the partial_preloader_phrases layout: the root LinearLayout, also exposed as
 * flMainContainer, plus llPhrases and svPhrases, which are found by id. inflate creates the tree
 * and delegates to bind. bind throws a NullPointerException naming the first of the two ids it
 * cannot find.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;

@SuppressWarnings("all")
public final class PartialPreloaderPhrasesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout flMainContainer;

  @NonNull
  public final LinearLayout llPhrases;

  @NonNull
  public final HorizontalScrollView svPhrases;

  private PartialPreloaderPhrasesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout flMainContainer, @NonNull LinearLayout llPhrases,
      @NonNull HorizontalScrollView svPhrases) {
    this.rootView = rootView;
    this.flMainContainer = flMainContainer;
    this.llPhrases = llPhrases;
    this.svPhrases = svPhrases;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialPreloaderPhrasesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialPreloaderPhrasesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only, and addView below attaches the root when
    // requested; that step needs a non-null parent.
    View root = inflater.inflate(R.layout.partial_preloader_phrases, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialPreloaderPhrasesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast runs before any lookup, so a wrong root type throws ClassCastException even when
      // children are also missing. Leaving id unassigned at this point compiles because no break
      // can happen before the first lookup assigns it.
      LinearLayout flMainContainer = (LinearLayout) rootView;

      // If ll_phrases is absent, the break exits with id holding it and sv_phrases is never
      // searched. If only sv_phrases is absent, the message names sv_phrases.
      id = R.id.ll_phrases;
      LinearLayout llPhrases = ViewBindings.findChildViewById(rootView, id);
      if (llPhrases == null) {
        break missingId;
      }

      id = R.id.sv_phrases;
      HorizontalScrollView svPhrases = ViewBindings.findChildViewById(rootView, id);
      if (svPhrases == null) {
        break missingId;
      }

      return new PartialPreloaderPhrasesBinding((LinearLayout) rootView, flMainContainer,
          llPhrases, svPhrases);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
