/*
 * Adds Hilt injection to a fragment. generatedComponent lazily builds one
 * FragmentComponentManager, and ensureComponentManager wraps the host context once. Both onAttach
 * overloads run ensureComponentManager, then inject at most once by casting the component to
 * Injectable. getContext and onGetLayoutInflater hand out Hilt context wrappers instead of the raw
 * host context, and ensureComponentManager makes sure the wrapper exists before it is returned.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ui2.BasePersonCatalogFragment;
import app.ui2.SortableListViewModel;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class HiltFragment<VM extends SortableListViewModel> extends BasePersonCatalogFragment<VM> implements GeneratedComponentManager<Object> {

   public final Object componentLock = new Object();
   /**
    * Holds the Hilt context wrapper; created once by ensureComponentManager and returned by
    * getContext.
    */
   public ContextWrapper componentManager;
   /**
    * Volatile so the unlocked first null check in generatedComponent sees a fully built manager.
    */
   public volatile FragmentComponentManager generatedComponentManager;
   /**
    * Shared by both onAttach overloads, so whichever runs first injects and the other skips.
    */
   public boolean injected = false;
   /**
    * When true, getContext keeps returning the wrapper even after the host context becomes null.
    */
   public boolean injectedContextAvailable;


   @Override
   public final Object generatedComponent() {
      if(this.generatedComponentManager == null) {
         synchronized(this.componentLock) {
            if(this.generatedComponentManager == null) {
               this.generatedComponentManager = new FragmentComponentManager(this);
            }
         }
      }

      return this.generatedComponentManager.generatedComponent();
   }

   public final void ensureComponentManager() {
      if(this.componentManager == null) {
         Context context = super.getContext();
         this.componentManager = FragmentComponentManager.createContextWrapper(context, this);
         this.injectedContextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   @Override
   public final void onAttach(Activity activity) {
      // runs the superclass attach step
      super.onAttach(activity);
      ContextWrapper contextWrapper = this.componentManager;
      boolean sameContext;
      // sameContext is false only when a componentManager already exists and
      // FragmentComponentManager.findActivity(componentManager) is not this activity.
      if(contextWrapper != null && FragmentComponentManager.findActivity(contextWrapper) != activity) {
         sameContext = false;
      } else {
         sameContext = true;
      }

      Preconditions.checkState(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.ensureComponentManager();
      if(!this.injected) {
         this.injected = true;
         Injectable injector = (Injectable)this.generatedComponent();
         // Throws ClassCastException unless this fragment is a FranchisesFragment.
         FranchisesFragment fragment = (FranchisesFragment)this;
         injector.injectFranchisesFragment();
      }
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      this.ensureComponentManager();
      if(!this.injected) {
         this.injected = true;
         Injectable injector = (Injectable)this.generatedComponent();
         FranchisesFragment fragment = (FranchisesFragment)this;
         injector.injectFranchisesFragment();
      }
   }

   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      // Clones the inflater around a Hilt context wrapper so the views it inflates see that
      // wrapper as their context.
      return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }

   @Override
   public final Context getContext() {
      // Example: after detach super.getContext() is null. With the flag false this returns null;
      // with it true it returns the wrapper kept from before.
      if(super.getContext() == null && !this.injectedContextAvailable) {
         return null;
      }
      this.ensureComponentManager();
      return this.componentManager;
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }
}
