/*
 * One-shot layout listener that, on the first layout after registration, removes itself and
 * applies the view's root window insets to its owning fragment through
 * BaseFragment.applyWindowInsets with the stored action. Nothing is applied if the fragment
 * already holds insets, the view is null, or the view has no root insets yet.
 */
package app.ui;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewbinding.ViewBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final Function3<View, Insets, Integer, Unit> action;
    public final BaseFragment<? extends ViewBinding> owner;

    public LayoutChangeListener(BaseFragment<? extends ViewBinding> fragment, Function3<? super View, ? super Insets, ? super Integer, Unit> action) {
        this.owner = fragment;
        this.action = (Function3<View, Insets, Integer, Unit>) action;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (view != null) {
            // Removing first makes the listener fire at most once, even when it then returns
            // without applying insets.
            view.removeOnLayoutChangeListener(this);
        }
        BaseFragment<? extends ViewBinding> fragment = this.owner;
        // Insets are applied only once, from the view's root window insets
        if (fragment.getInsets() != null || view == null) {
            return;
        }
        WindowInsetsCompat rootWindowInsets = ViewCompat.getRootWindowInsets(view);
        // Root insets are null while the view is not attached to a window.
        if (rootWindowInsets == null) {
            return;
        }
        BaseFragment.applyWindowInsets(fragment, this.action, view, rootWindowInsets);
    }
}
