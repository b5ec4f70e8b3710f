/*
 * Gives the process one shared executor whose postToMainThread hands runnables to a handler bound
 * to the main looper. Both the singleton and the handler are created on first use, under
 * double-checked locking.
 */
package taskexec;

import android.os.Looper;

public final class MainThreadExecutor extends android.support.v4.media.a_2 {
    /**
     * Volatile so that the unlocked read in getInstance sees a fully built instance.
     */
    public static volatile MainThreadExecutor instance;
    public static final Dispatcher dispatcher = new Dispatcher(0);
    public final MainHandlerHolder mainThreadHolder = new MainHandlerHolder();

    public final void postToMainThread(Runnable runnable) {
        MainHandlerHolder holder = this.mainThreadHolder;
        // The main-thread handler is created lazily on first use
        if (holder.mainHandler == null) {
            synchronized (holder.lock) {
                if (holder.mainHandler == null) {
                    // Built through MainHandlerHolder.createHandler for the main looper, once per
                    // holder.
                    holder.mainHandler = MainHandlerHolder.createHandler(Looper.getMainLooper());
                }
            }
        }
        holder.mainHandler.post(runnable);
    }

    public static MainThreadExecutor getInstance() {
        // Returns without locking once the instance exists; only the first callers take the class
        // lock, and the re-check inside it leaves exactly one instance.
        if (instance != null) {
            return instance;
        }
        synchronized (MainThreadExecutor.class) {
            if (instance == null) {
                instance = new MainThreadExecutor();
            }
        }
        return instance;
    }
}
