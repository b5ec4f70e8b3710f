/*
 * Shows attachments as a horizontally scrolling row of tiles, followed by an add tile, all inside
 * one LinearLayout container. Assigning imageFormats builds one ImageItemView per attachment
 * through setFormats, and refresh empties the container and rebuilds it from the same list. A tile
 * tap goes to ImageClickListener. A remove-button tap travels through OptionsClickAdapter and
 * RemoveClickListener to onRemoveImage, and the add tile calls onAddInGallery. None of these paths
 * changes the list or removes a view itself. editTextFormattingView is copied into tiles only
 * while they are built, so set it before imageFormats.
 */
package app.gallery

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.model.content.Attachment
import app.util.ThemeUtils
import app.util.ViewEffects
import ru.zenvavo.ui.widgets.edittext.EditTextFormattingView
import ru.mangalib.lite.R

class ImageGalleryView(
    context: Context
) : HorizontalScrollView(context, null, 0) {

    /**
     * A non-null list appends tiles without clearing the container first; a null value is stored,
     * but the tiles already shown stay.
     */
    var imageFormats: List<Attachment>? = null
        set(value) {
            field = value
            if (value != null) {
                setFormats(value)
            }
        }

    var editTextFormattingView: EditTextFormattingView? = null

    var onRemoveImage: ((Attachment, ImageGalleryView) -> Unit)? = null

    var onAddInGallery: ((ImageGalleryView) -> Unit)? = null
    val container = LinearLayout(context)

    /**
     * The row is wrap_content in both directions, and orientation 0 is horizontal, so the row can
     * grow wider than the scroll view and be scrolled.
     */
    init {
        container.layoutParams = LinearLayout.LayoutParams(-2, -2)
        container.orientation = 0
        addView(container)
    }

    private fun getAddView(): FrameLayout {
        val imageView = ImageView(context)
        imageView.layoutParams = FrameLayout.LayoutParams(
            ViewEffects.contextDpToPxInt(imageView.context, 14),
            ViewEffects.contextDpToPxInt(imageView.context, 14)
        ).apply { gravity = Gravity.CENTER }
        imageView.setImageResource(R.drawable.ic_plus)
        imageView.imageTintList = ColorStateList.valueOf(ThemeUtils.resolveThemeAttr(imageView.context, R.attr.textColor))

        val frameLayout = FrameLayout(context)
        // The add tile is 120dp square with a 12dp top margin, so its outer height is 132dp, the
        // same as a type-1 ImageItemView.
        frameLayout.layoutParams = LinearLayout.LayoutParams(
            ViewEffects.contextDpToPxInt(frameLayout.context, 120),
            ViewEffects.contextDpToPxInt(frameLayout.context, 120)
        ).apply {
            topMargin = ViewEffects.contextDpToPxInt(frameLayout.context, 12)
            marginEnd = 0
            marginStart = ViewEffects.contextDpToPxInt(frameLayout.context, 4)
        }
        frameLayout.background = ContextCompat.getDrawable(frameLayout.context, R.drawable.bg_rounded_item_4)
        frameLayout.backgroundTintList = ColorStateList.valueOf(ThemeUtils.resolveThemeAttr(frameLayout.context, R.attr.colorBackgroundFill4))
        ViewEffects.animateOnTouch(frameLayout, 0.97f)
        frameLayout.addView(imageView)
        frameLayout.setOnClickListener {
            onAddInGallery?.invoke(this@ImageGalleryView)
        }

        return frameLayout
    }

    /**
     * Ignores the view it receives and reports its own attachment, so each tile's removal names
     * the attachment that tile was built for.
     */
    private inner class RemoveClickListener(
        private val attachment: Attachment,
        private val gallery: ImageGalleryView
    ) : Function1<View, Unit> {
        override fun invoke(view: View) {
            gallery.onRemoveImage?.invoke(attachment, gallery)
        }
    }

    private fun setFormats(value: List<Attachment>) {
        // index is the attachment's position in the list, and ImageClickListener hands it to the
        // viewer as the start position.
        for ((index, imageFormat) in value.withIndex()) {
            val src = RemoveClickListener(imageFormat, this)
            val imageItemView = ImageItemView(context).apply {
                editTextFormattingView = this@ImageGalleryView.editTextFormattingView
                // framed thumbnail with a remove button
                type = 1
                this.imageFormat = imageFormat
                onOptionsClick = OptionsClickAdapter(src)

                setOnClickListener(ImageClickListener(this@ImageGalleryView, index))
            }
            container.addView(imageItemView)
        }
        container.addView(getAddView())
    }

    /**
     * Scans the children in order, skips the add tile, and returns the first ImageItemView whose
     * attachment field equals value's. If value.attachment is null, a tile with a null imageFormat
     * also matches.
     */
    fun findFormatView(value: Attachment) : ImageItemView? {
        var view: ImageItemView?
        var i = 0
        while (i < container.getChildCount()) {
            val view2 = container.getChildAt(i)
            if (view2 == null) {
                throw IndexOutOfBoundsException()
            } else if (view2 is ImageItemView) {
                view = view2
                if (view.imageFormat?.attachment == value.attachment) {
                    return view2
                }
            }
            i++
        }
        return null
    }

    /**
     * Removes every child, the add tile included, before rebuilding, because setFormats only
     * appends.
     */
    fun refresh() {
        container.removeAllViews()
        imageFormats?.let { setFormats(it) }
    }
}
