package app.intent;

import androidx.fragment.app.b0_2;

/**
 * The attach and detach methods each take a b0_2 listener.
 */
public interface FragmentLifecycleListenerRegistry {
    void onFragmentAttached(b0_2 listener);

    void onFragmentDetached(b0_2 listener);
}
