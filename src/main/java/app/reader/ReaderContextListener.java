/*
 * Injects a BaseReaderActivity once its context becomes available. The injected flag is set before
 * the work runs, so a later call does nothing. The activity's generated component is then cast to
 * ReaderActivityInjector and its inject method is called.
 */
package app.reader;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import ru.zenvavo.ui.reader.ReaderActivity;

public final class ReaderContextListener implements OnContextAvailableListener {

   public final BaseReaderActivity activity;


   public ReaderContextListener(BaseReaderActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onContextAvailable(Context context) {
      BaseReaderActivity owner = this.activity;
      if(!owner.injected) {
         owner.injected = true;
         ReaderActivityInjector injector = (ReaderActivityInjector)owner.generatedComponent();
         // Throws ClassCastException when the owner is not a ReaderActivity.
         ReaderActivity readerActivity = (ReaderActivity)owner;
         injector.inject();
      }

   }
}
