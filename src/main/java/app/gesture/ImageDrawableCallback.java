package app.gesture;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.ui.reader.DrawableStartRunnable;

import e2.c_2;
import e2.d_2;

/**
 * Callback registered on the arrow drawable. It reacts by queuing a DrawableStartRunnable on
 * imageView.
 */
public final class ImageDrawableCallback extends c_2 {
    public final ImageView imageView;
    public final d_2 animatedDrawable;

    public ImageDrawableCallback(ImageView imageView, d_2 animatedDrawable) {
        this.imageView = imageView;
        this.animatedDrawable = animatedDrawable;
    }

    @Override
    public final void a(Drawable drawable) {
        // Posting runs the restart later on the view's message queue, after this callback returns,
        // not inside it.
        imageView.post(new DrawableStartRunnable(animatedDrawable, 1));
    }
}
