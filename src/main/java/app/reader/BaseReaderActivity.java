package app.reader;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import androidx.viewbinding.ViewBinding;
import java.util.Map;

import app.ui.FullscreenActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Only ReaderActivity may extend this, because the context listener casts the activity to
 * ReaderActivity.
 */
public abstract class BaseReaderActivity<B extends ViewBinding> extends FullscreenActivity<B> implements GeneratedComponentManager<Object> {

   public final Object componentLock;
   public volatile ActivityComponentManager componentManager;
   public boolean injected;
   public SavedStateHandleHolder savedStateHandleHolder;


   public BaseReaderActivity() {
      this.componentLock = new Object();
      this.injected = false;
      // The constructor registers the listener, and injection then happens in that listener, not
      // in onCreate.
      this.addOnContextAvailableListener(new ReaderContextListener(this));
   }

   @Override
   public final Object generatedComponent() {
      // Double-checked locking on a volatile field, so only one ActivityComponentManager is ever created.
      if(this.componentManager == null) {
         synchronized(this.componentLock) {
            if(this.componentManager == null) {
               this.componentManager = new ActivityComponentManager(this);
            }
         }
      }

      return this.componentManager.generatedComponent();
   }

   @Override
   public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // The holder is set up only when the application implements GeneratedComponentManager. Otherwise
      // savedStateHandleHolder stays null.
      if(this.getApplication() instanceof GeneratedComponentManager) {
         ActivityComponentManager manager;
         // Same lazy creation as in generatedComponent(), because onCreate may run before generatedComponent() has been called.
         if(this.componentManager == null) {
            synchronized(this.componentLock) {
               if(this.componentManager == null) {
                  this.componentManager = new ActivityComponentManager(this);
               }
            }

            manager = this.componentManager;
         } else {
            manager = this.componentManager;
         }

         this.savedStateHandleHolder = manager.getSavedStateHandleHolder();
         // Sets the extras only when the holder has none, so an existing value is kept.
         if(this.savedStateHandleHolder.isInvalid()) {
            this.savedStateHandleHolder.setExtras(this.getDefaultViewModelCreationExtras());
         }
      }

   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      SavedStateHandleHolder holder = this.savedStateHandleHolder;
      // This null check covers activities whose application is not a GeneratedComponentManager.
      if(holder != null) {
         holder.clear();
      }

   }
}
