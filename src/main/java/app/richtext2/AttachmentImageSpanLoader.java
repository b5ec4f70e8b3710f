/*
 * Loads an attachment image for rich text and shows it as spans in a SpannableStringBuilder at a
 * fixed index. onLoadStarted inserts a placeholder: a running spinner when the declared size is
 * not positive, otherwise a rounded rectangle at the declared size. onResourceReady inserts the
 * bitmap sized to its real dimensions. Only the spinner is held in a field, so stopProgress can
 * stop it on ready, failure or clear.
 */
package app.richtext2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.model.content.Attachment;
import app.util.ThemeUtils;
import app.util.ViewEffects;

import ru.zenvavo.client.formatting.json.model.AttachmentData;
import ru.mangalib.lite.R;

/**
 * Inserts a drawable span at index in builder when loading starts and when the bitmap is ready;
 * clearing adds nothing.
 */
public final class AttachmentImageSpanLoader extends CustomTarget<Bitmap> {
    /**
     * Supplies the context for resources and theme colors and is passed to ImageFormatter's static
     * fitBounds and insertImageSpan.
     */
    public final ImageFormatter attachmentSpanHolder;
    public final Attachment attachment;
    public final SpannableStringBuilder builder;
    /**
     * Position in builder where every span from this loader is inserted.
     */
    public final int index;
    /**
     * Non-null only while a spinner started by onLoadStarted is running.
     */
    private CircularProgressDrawable progressDrawable;

    public AttachmentImageSpanLoader(ImageFormatter attachmentSpanHolder,
                                     Attachment attachment,
                                     SpannableStringBuilder builder,
                                     int index) {
        this.attachmentSpanHolder = attachmentSpanHolder;
        this.attachment = attachment;
        this.builder = builder;
        this.index = index;
    }

    @Override
    public final void onLoadCleared(@Nullable Drawable placeholder) {
        stopProgress();
    }

    /**
     * Only the spinner is stopped; no span is inserted, so builder keeps whatever onLoadStarted
     * placed there.
     */
    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        stopProgress();
    }

    private void stopProgress() {
        // Nulling the field makes repeated calls no-ops, for example onResourceReady after a
        // failure already stopped the spinner.
        if (this.progressDrawable != null) {
            this.progressDrawable.stop();
            this.progressDrawable = null;
        }
    }

    @Override
    public final void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
        // The spinner is stopped before the bitmap span goes in, so it no longer runs once the
        // image is shown.
        stopProgress();
        ImageFormatter formatter = this.attachmentSpanHolder;
        BitmapDrawable bitmapDrawable = new BitmapDrawable(
                formatter.getFormatter().getContext().getResources(), bitmap);
        // Sized from the decoded bitmap's pixel width and height, not from the declared attachment
        // size.
        ImageFormatter.fitBounds(
                formatter, this.attachment, bitmapDrawable,
                bitmap.getWidth(), bitmap.getHeight());
        ImageFormatter.insertImageSpan(
                this.attachmentSpanHolder,
                this.builder,
                bitmapDrawable,
                this.index);
    }

    @Override
    public final void onLoadStarted(@Nullable Drawable t) {
        AttachmentData sizeData = this.attachment.getAttachment();
        // A declared width or height of zero or less gives no usable size, so a fixed-size spinner
        // is shown instead of a sized placeholder.
        if (sizeData.getWidth() <= 0 || sizeData.getHeight() <= 0) {
            CircularProgressDrawable drawable = new CircularProgressDrawable(this.attachmentSpanHolder.getFormatter().getContext());
            drawable.setStyle(CircularProgressDrawable.DEFAULT);
            drawable.setColorSchemeColors(ThemeUtils.resolveThemeAttr(this.attachmentSpanHolder.getFormatter().getContext(), R.attr.blue));
            drawable.setBounds(0, 0, ViewEffects.dpToPxInt(20), ViewEffects.dpToPxInt(20));
            // size the indicator, then redraw
            drawable.setCenterRadius(ViewEffects.dpToPx(7.0f));
            drawable.setStrokeWidth(ViewEffects.dpToPx(1.5f));
            drawable.start();
            // Kept so that stopProgress can stop this spinner later.
            this.progressDrawable = drawable;
            kotlin.Unit unit = kotlin.Unit.INSTANCE;
            ImageFormatter.insertImageSpan(
                    this.attachmentSpanHolder,
                    this.builder,
                    drawable,
                    this.index);
        } else {
            float radius = (float) ViewEffects.dpToPxInt(4);
            // RoundRectShape reads the eight values as x and y radii for each of the four corners,
            // so every corner gets the same radius; the two nulls leave no inner hole.
            ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(
                    new float[] { radius, radius, radius,
                            radius, radius, radius,
                            radius, radius },
                    null, null));
            shapeDrawable.getPaint().setColor(ThemeUtils.resolveThemeAttr(
                    this.attachmentSpanHolder.getFormatter().getContext(),
                    R.attr.colorBackgroundFill4));

            // Both dimensions are above zero here, as checked above, so fitBounds gets the
            // declared size.
            AttachmentData size = this.attachment.getAttachment();
            ImageFormatter.fitBounds(this.attachmentSpanHolder, this.attachment, shapeDrawable,
                    size.getWidth(), size.getHeight());
            ImageFormatter.insertImageSpan(
                    this.attachmentSpanHolder,
                    this.builder,
                    shapeDrawable,
                    this.index);
        }
    }
}
