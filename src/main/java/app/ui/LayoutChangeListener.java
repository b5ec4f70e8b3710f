package app.ui;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import kotlin.Unit;

import java.util.WeakHashMap;

import n0.h0_2;
import n0.t0_2;
import n0.z0_2;

import kotlin.jvm.functions.Function4;

/**
 * One-shot listener that waits for a layout pass before applying window insets.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final Function4<View, g0.e_2, Integer, Unit> action;
    public final BaseFragment<ViewBinding> owner;

    public LayoutChangeListener(BaseFragment<ViewBinding> fragment, Function4<? super View, ? super g0.e_2, ? super Integer, Unit> action) {
        this.owner = fragment;
        this.action = (Function4<View, g0.e_2, Integer, Unit>) action;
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
