/*
 * Removes the comments hint once its fade-out animation ends: the hint is hidden, detached from
 * its parent, and then onEnd runs.
 */
package app.gesture;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HintFadeOutListener implements Animation.AnimationListener {
    public final CommentsHintLayout hintView;
    public final FrameLayout parent;
    public final Function0<Unit> onEnd;

    public HintFadeOutListener(CommentsHintLayout hintView, FrameLayout parent, Function0<Unit> onEnd) {
        this.hintView = hintView;
        this.parent = parent;
        this.onEnd = onEnd;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        hintView.setVisibility(View.GONE);
        // The hint is detached before onEnd runs, so the callback already sees it gone.
        parent.removeView(hintView);
        // Called without a null check, so the constructor must be given a non-null callback.
        onEnd.invoke();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}

    @Override
    public final void onAnimationStart(Animation animation) {}
}
