package com.dalralin.android.purchase;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.hilt.ComponentProvider;
import app.hiltcomponents.ActivityComponentHolder;
import app.hiltcomponents.ComponentStateHolder;
import app.hiltviewmodel.ViewModelFactories;

import com.dalralin.android.MyActivity;

abstract class Hilt_PurchaseActivity extends MyActivity implements ComponentProvider {
   public volatile ActivityComponentHolder component;
   public final Object componentLock;

   public boolean injected;

   /**
    * The listener is registered in the constructor so injection runs once a context is available,
    * before onCreate.
    */
   public Hilt_PurchaseActivity() {
      this.injected = false;
      this.componentLock = new Object();
      this.addOnContextAvailableListener(new ContextInjectionListener(this));
   }

   @Override
   public final Object provideComponent() {
      return this.getComponent().provideComponent();
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return ViewModelFactories.getFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Runs after super.onCreate, so the component exists before subclass code uses injected
      // state.
      this.getComponent().initialize();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Clears the holder's state on destroy so it does not keep pointing at this activity.
      ComponentStateHolder stateHolder = this.getComponent().stateHolder;
      if (stateHolder != null) {
         stateHolder.state = null;
      }

   }

   /**
    * Double-checked locking: the field is volatile, so the unlocked first read never sees a
    * half-built holder, and the lock keeps two threads from each creating one.
    */
   public final ActivityComponentHolder getComponent() {
      if (this.component == null) {
         Object componentLock = this.componentLock;
         synchronized (componentLock) {
            if (component == null) {
                 component = new ActivityComponentHolder(this);
            }
         }
      }

      return component;
   }
}
