package app.ui;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import fb.v_2;

import java.util.WeakHashMap;

import n0.h0_2;
import n0.t0_2;
import n0.z0_2;

import sb.q;

/**
 * One-shot listener that waits for a layout pass before applying window insets.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final q<View, g0.e_2, Integer, v_2> action;
    public final BaseFragment<ViewBinding> owner;

    public LayoutChangeListener(BaseFragment<ViewBinding> fragment, q<? super View, ? super g0.e_2, ? super Integer, v_2> action) {
        this.owner = fragment;
        this.action = (q<View, g0.e_2, Integer, v_2>) action;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (view != null) {
            // Removed before any checks so later layout passes never run this again.
            view.removeOnLayoutChangeListener(this);
        }
        BaseFragment<ViewBinding> fragment = this.owner;
        // Insets are applied only once, from the view's root window insets
        if (fragment.windowInsets != null || view == null) {
            return;
        }
        WeakHashMap<View, t0_2> viewMap = h0_2.a;
        z0_2 rootWindowInsets = h0_2.e_2.a(view);
        // With no root insets nothing is applied, and the listener is already removed, so it does
        // not retry.
        if (rootWindowInsets == null) {
            return;
        }
        BaseFragment.applyWindowInsets(fragment, this.action, view, rootWindowInsets);
    }
}
