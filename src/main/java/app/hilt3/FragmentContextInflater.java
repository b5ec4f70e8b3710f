/*
 * Wraps a fragment's context so that layout inflater requests get an inflater cloned into this
 * wrapper, while all other service requests go to the base context. The clone is built on first
 * request and cached. An observer registered at construction clears it when the fragment is
 * destroyed.
 */
package app.hilt3;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class FragmentContextInflater extends ContextWrapper {
    /**
     * Source inflater: set by the second constructor, or fetched from the base context on first
     * use.
     */
    public LayoutInflater layoutInflater;
    /**
     * Clone handed to callers; it is created once and reused until ON_DESTROY clears it.
     */
    public LayoutInflater cloneInflater;

    public FragmentContextInflater(Context base, Fragment fragment) {
        super(base);
        setFragmentLifecycleObserver(fragment);
    }

    public FragmentContextInflater(LayoutInflater base, Fragment fragment) {
        super(base.getContext());
        this.layoutInflater = base;
        setFragmentLifecycleObserver(fragment);
    }

    // Drops the inflater references once the fragment is destroyed.
    private void setFragmentLifecycleObserver(Fragment fragment) {
        fragment.getLifecycle().addObserver(new LifecycleEventObserver() {

            @Override
            public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    layoutInflater = null;
                    cloneInflater = null;
                }
            }
        });
    }

    @Override
    public final Object getSystemService(String name) {
        if (!LAYOUT_INFLATER_SERVICE.equals(name)) {
            return getBaseContext().getSystemService(name);
        }
        // After ON_DESTROY both fields are null, so a later request fetches a fresh inflater from
        // the base context instead of reusing the one passed in.
        if (cloneInflater == null) {
            if (layoutInflater == null) {
                layoutInflater = (LayoutInflater) getBaseContext().getSystemService(name);
            }
            // Cloning into this wrapper gives views inflated through the returned inflater this
            // context.
            cloneInflater = layoutInflater.cloneInContext(this);
        }
        return cloneInflater;
    }
}
