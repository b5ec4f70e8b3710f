/*
 * Completes the dismissal of a ReaderNavBar when its exit animation ends: it hides the bar, takes
 * it out of its container and then runs the bar's optional onDismiss callback.
 */
package app.gesture;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissAnimationListener implements Animation.AnimationListener {
    public final ReaderNavBar dismissView;
    /**
     * Parent from which the bar is removed; it must be the view the bar was added to.
     */
    public final ViewGroup container;

    public DismissAnimationListener(ReaderNavBar dismissView, FrameLayout container) {
        this.dismissView = dismissView;
        this.container = container;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        dismissView.setVisibility(View.GONE);
        // Without its ended animation, the removed bar is not kept among the container's disappearing
        // children, drawn on over the page.
        dismissView.clearAnimation();
        // Removal happens before the callback runs, so onDismiss already sees the bar detached.
        container.removeView(dismissView);
        Function0<Unit> onDismiss = dismissView.getOnDismiss();
        // A null callback is allowed; the bar is then only hidden and removed.
        if (onDismiss != null) {
            onDismiss.invoke();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
