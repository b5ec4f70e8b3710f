package app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ui2.BasePersonCatalogFragment;
import app.ui2.SortableListViewModel;

/**
 * Only FranchisesFragment may extend this, because attach casts this to FranchisesFragment and any
 * other subclass throws ClassCastException.
 */
public abstract class HiltFragment<VM extends SortableListViewModel> extends BasePersonCatalogFragment<VM> implements za.b_2 {

   public final Object componentLock = new Object();
   public wa.i_2 componentManager;
   public volatile wa.f generatedComponentManager;
   public boolean injected = false;
   public boolean injectedContextAvailable;


   @Override
   public final Object L() {
      if(this.generatedComponentManager == null) {
         synchronized(this.componentLock) {
            if(this.generatedComponentManager == null) {
               this.generatedComponentManager = new wa.f(this);
            }
         }
      }

      return this.generatedComponentManager.L();
   }

   /**
    * Builds componentManager once from the superclass context. Later calls keep the first
    * instance.
    */
   public final void ensureComponentManager() {
      if(this.componentManager == null) {
         Context context = super.Z1();
         this.componentManager = new wa.i_2(context, this);
         this.injectedContextAvailable = ta.a_2.a(super.Z1());
      }
   }

   @Override
   public final void r2(Activity activity) {
      // marks the superclass attach step as done without calling it
      E = true;
      wa.i_2 contextWrapper = this.componentManager;
      boolean sameContext;
      // sameContext is false only when a componentManager already exists and
      // wa.f.b(componentManager) is not this activity.
      if(contextWrapper != null && wa.f.b(contextWrapper) != activity) {
         sameContext = false;
      } else {
         sameContext = true;
      }

      l2.o0_2.r(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.ensureComponentManager();
      // Both attach overloads reach this point, so the injected flag keeps injection to a single
      // call.
      if(!this.injected) {
         this.injected = true;
         Injectable injector = (Injectable)this.L();
         FranchisesFragment fragment = (FranchisesFragment)this;
         injector.injectFranchisesFragment();
      }
   }

   @Override
   public final void s2(Context context) {
      super.s2(context);
      this.ensureComponentManager();
      if(!this.injected) {
         this.injected = true;
         Injectable injector = (Injectable)this.L();
         FranchisesFragment fragment = (FranchisesFragment)this;
         injector.injectFranchisesFragment();
      }
   }

   @Override
   public final LayoutInflater z2(Bundle bundle) {
      LayoutInflater inflater = super.z2(bundle);
      // cloneInContext returns a new inflater, so the one from the superclass is left unchanged.
      return inflater.cloneInContext(new wa.i_2(inflater, this));
   }

   @Override
   public final Context Z1() {
      // Before attach this returns null unless injectedContextAvailable is set. After that it
      // always returns the shared componentManager.
      if(super.Z1() == null && !this.injectedContextAvailable) {
         return null;
      }
      this.ensureComponentManager();
      return this.componentManager;
   }

   @Override
   public final ViewModelProvider.Factory f0() {
      return va.a_2.a(this, super.f0());
   }
}
