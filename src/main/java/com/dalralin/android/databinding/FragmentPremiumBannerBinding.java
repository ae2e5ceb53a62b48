/*
 * Holds the banner's three required views next to its LinearLayout root, found once in bind. A
 * missing view fails there rather than later, so the fields stay non-null for the binding's
 * lifetime.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;

/**
 * Binds fragment_premium_banner: the avatar, the count of chats left and the upgrade button.
 */
public final class FragmentPremiumBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView premiumAvatar;

  @NonNull
  public final TextView premiumLeftCount;

  @NonNull
  public final Button premiumUpdate;

  private FragmentPremiumBannerBinding(@NonNull LinearLayout rootView, @NonNull ImageView premiumAvatar,
      @NonNull TextView premiumLeftCount, @NonNull Button premiumUpdate) {
    this.rootView = rootView;
    this.premiumAvatar = premiumAvatar;
    this.premiumLeftCount = premiumLeftCount;
    this.premiumUpdate = premiumUpdate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPremiumBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent or attachment, so the XML's root layout params are dropped until
    // the view is added to one.
    return bind(inflater.inflate(R.layout.fragment_premium_banner, null, false));
  }

  @NonNull
  public static FragmentPremiumBannerBinding bind(@NonNull View rootView) {
    ImageView premiumAvatar = ViewBindings.findChildViewById(rootView, R.id.premium_avatar);
    TextView premiumLeftCount = ViewBindings.findChildViewById(rootView, R.id.premium_left_count);
    Button premiumUpdate = ViewBindings.findChildViewById(rootView, R.id.premium_update);
    // One combined check: the exception says the layout is incomplete without saying which id was
    // not found.
    if (premiumAvatar == null || premiumLeftCount == null || premiumUpdate == null) {
      throw new NullPointerException("Missing required view in fragment_premium_banner");
    }
    // A root of any type other than LinearLayout throws ClassCastException here.
    return new FragmentPremiumBannerBinding((LinearLayout) rootView, premiumAvatar, premiumLeftCount, premiumUpdate);
  }
}
