/*
 * Base for the purchase activity that supplies its Hilt activity component and view model factory.
 * The constructor registers ContextInjectionListener so that setup runs once the context is
 * available. getComponent lazily builds the ActivityComponentManager under a lock.
 * generatedComponent and the saved-state handling in onCreate and onDestroy all go through
 * getComponent.
 */
package com.dalralin.android.purchase;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;

import com.dalralin.android.MyActivity;

public abstract class Hilt_PurchaseActivity extends MyActivity implements GeneratedComponentManager<Object> {
   /**
    * Marked volatile so that the double-checked locking in getComponent never hands out a partly
    * built manager.
    */
   public volatile ActivityComponentManager component;
   public final Object componentLock;

   /**
    * Set by ContextInjectionListener so that its setup runs only once per activity.
    */
   public boolean injected;

   public Hilt_PurchaseActivity() {
      this.injected = false;
      this.componentLock = new Object();
      this.addOnContextAvailableListener(new ContextInjectionListener(this));
   }

   @Override
   public final Object generatedComponent() {
      return this.getComponent().generatedComponent();
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      SavedStateHandleHolder holder = this.getComponent().getSavedStateHandleHolder();
      // Creation extras are supplied only when the holder reports itself invalid.
      if (holder.isInvalid()) holder.setExtras(getDefaultViewModelCreationExtras());
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      SavedStateHandleHolder stateHolder = this.getComponent().getSavedStateHandleHolder();
      if (stateHolder != null) {
         stateHolder.clear();
      }

   }

   public final ActivityComponentManager getComponent() {
      if (this.component == null) {
         Object componentLock = this.componentLock;
         synchronized (componentLock) {
            // This second check inside the lock stops two threads that both saw null from each
            // building a manager.
            if (component == null) {
                 component = new ActivityComponentManager(this);
            }
         }
      }

      return component;
   }
}
