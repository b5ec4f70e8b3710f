package app.reader;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import androidx.viewbinding.ViewBinding;
import java.util.Map;

import app.ui.FullscreenActivity;

/**
 * Only ReaderActivity may extend this, because the context listener casts the activity to
 * ReaderActivity.
 */
public abstract class BaseReaderActivity<B extends ViewBinding> extends FullscreenActivity<B> implements za.b_2 {

   public final Object componentLock;
   public volatile wa.a_2 componentManager;
   public boolean injected;
   public wa.g_2 savedStateHandleHolder;


   public BaseReaderActivity() {
      this.componentLock = new Object();
      this.injected = false;
      // The constructor registers the listener, and injection then happens in that listener, not
      // in onCreate.
      this.F(new ReaderContextListener(this));
   }

   @Override
   public final Object L() {
      // Double-checked locking on a volatile field, so only one wa.a_2 is ever created.
      if(this.componentManager == null) {
         synchronized(this.componentLock) {
            if(this.componentManager == null) {
               this.componentManager = new wa.a_2(this);
            }
         }
      }

      return this.componentManager.L();
   }

   @Override
   public final ViewModelProvider.Factory f0() {
      ViewModelProvider.Factory delegate = super.f0();
      va.a_2.a_3 entryPoint = (va.a_2.a_3)n5.a_2.A(va.a_2.a_3.class, this);
      va.a_2.c_2 factoryFactory = entryPoint.a();
      // Both getClass() calls throw NullPointerException at once if factoryFactory or delegate is
      // null.
      factoryFactory.getClass();
      delegate.getClass();
      ua.a_2 componentBuilder = factoryFactory.b;
      Map keySet = factoryFactory.a;
      return new va.b_2(keySet, delegate, componentBuilder);
   }

   @Override
   public void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // The holder is set up only when the application implements za.b_2. Otherwise
      // savedStateHandleHolder stays null.
      if(this.getApplication() instanceof za.b_2) {
         wa.a_2 manager;
         // Same lazy creation as in L(), because onCreate may run before L() has been called.
         if(this.componentManager == null) {
            synchronized(this.componentLock) {
               if(this.componentManager == null) {
                  this.componentManager = new wa.a_2(this);
               }
            }

            manager = this.componentManager;
         } else {
            manager = this.componentManager;
         }

         wa.c_2 retainedManager = manager.e;
         b.j_2 owner = retainedManager.b;
         this.savedStateHandleHolder = (new ViewModelProvider(owner, new wa.b_2(retainedManager.c))).get(wa.c_2.b_2.class).e;
         // Fills holder.a only when it is null, so an existing value is kept.
         if(this.savedStateHandleHolder.a == null) {
            this.savedStateHandleHolder.a = this.h0();
         }
      }

   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      wa.g_2 holder = this.savedStateHandleHolder;
      // This null check covers activities whose application is not a za.b_2.
      if(holder != null) {
         holder.a = null;
      }

   }
}
