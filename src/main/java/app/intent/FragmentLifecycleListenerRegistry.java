package app.intent;

import androidx.fragment.app.FragmentOnAttachListener;

/**
 * The attach and detach methods each take a FragmentOnAttachListener.
 */
public interface FragmentLifecycleListenerRegistry {
    void onFragmentAttached(FragmentOnAttachListener listener);

    void onFragmentDetached(FragmentOnAttachListener listener);
}
