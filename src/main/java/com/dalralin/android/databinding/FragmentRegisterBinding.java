/*
 * Binds the main registration layout, which holds a toolbar with its title, a tab indicator row, a
 * swipe-changeable view pager and a next button. inflate creates the tree, and bind resolves each
 * required view in a fixed order, stopping at the first one that is absent. The container field is
 * not looked up but is the root itself, so llMainContainer and getRoot return the same object.
 */
package com.dalralin.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalralin.android.R;
import com.dalralin.android.view.SwipeChangeableViewPager;
import com.google.android.material.button.MaterialButton;

public final class FragmentRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final ConstraintLayout llMainContainer;

  @NonNull
  public final LinearLayout llTabsIndicator;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final SwipeChangeableViewPager viewPager;

  private FragmentRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnNext, @NonNull ConstraintLayout llMainContainer,
      @NonNull LinearLayout llTabsIndicator, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle, @NonNull SwipeChangeableViewPager viewPager) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.llMainContainer = llMainContainer;
    this.llTabsIndicator = llTabsIndicator;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates without a parent, so the root gets no parent-derived layout params and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View rootView) {
    int id;
    // Checks run btn_next, ll_tabsIndicator, toolbar, toolbar_title, viewPager; if btn_next is
    // found but ll_tabsIndicator is not, the exception names ll_tabsIndicator and the later three
    // are never searched.
    missingId: {
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, R.id.btn_next);
      if (btnNext == null) {
        id = R.id.btn_next;
        break missingId;
      }
      // No lookup happens here, so this step cannot break out of the block; it fails only with a
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout llMainContainer = (ConstraintLayout) rootView;

      LinearLayout llTabsIndicator = ViewBindings.findChildViewById(rootView, R.id.ll_tabsIndicator);
      if (llTabsIndicator == null) {
        id = R.id.ll_tabsIndicator;
        break missingId;
      }

      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }

      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, R.id.toolbar_title);
      if (toolbarTitle == null) {
        id = R.id.toolbar_title;
        break missingId;
      }

      // findChildViewById is generic, so the result is typed by this assignment; a view with this
      // ID but of another class would fail with a ClassCastException here.
      SwipeChangeableViewPager viewPager = ViewBindings.findChildViewById(rootView, R.id.viewPager);
      if (viewPager == null) {
        id = R.id.viewPager;
        break missingId;
      }

      return new FragmentRegisterBinding((ConstraintLayout) rootView, btnNext, llMainContainer,
          llTabsIndicator, toolbar, toolbarTitle, viewPager);
    }
    // getResourceName yields the full resource name for the ID, so the message shows a readable
    // name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
