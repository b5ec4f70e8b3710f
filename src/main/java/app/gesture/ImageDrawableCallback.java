package app.gesture;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

/**
 * Callback registered on the arrow drawable. It reacts by posting a restart of the
 * animated drawable on imageView.
 */
public final class ImageDrawableCallback extends Animatable2Compat.AnimationCallback {
    public final ImageView imageView;
    public final AnimatedVectorDrawableCompat animatedDrawable;

    public ImageDrawableCallback(ImageView imageView, AnimatedVectorDrawableCompat animatedDrawable) {
        this.imageView = imageView;
        this.animatedDrawable = animatedDrawable;
    }

    @Override
    public final void onAnimationEnd(Drawable drawable) {
        // Posting runs the restart later on the view's message queue, after this callback returns,
        // not inside it.
        imageView.post(animatedDrawable::start);
    }
}
