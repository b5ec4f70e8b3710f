/*
 * Glide target that turns a loaded bitmap into a round start icon for a radio button row. On load
 * it stores the drawable in iconRef, sizes it and rounds it. It then sets it beside the end icon
 * held in endIconRef and applies the section's horizontal start padding.
 */
package app.ui.sheet

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.util.ViewEffects
import kotlin.jvm.internal.Ref
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class RadioIconTarget(
    private val iconRef: Ref.ObjectRef<Drawable?>,
    private val radioButton: com.google.android.material.radiobutton.MaterialRadioButton,
    private val item: ru.zenvavo.ui.widgets.controls.MenuItem,
    private val menuView: ControlsSectionView,
    private val endIconRef: Ref.ObjectRef<Drawable?>
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(
            radioButton.context.resources,
            resource
        )
        iconRef.element = roundedBitmapDrawable
        // Both sides use item.iconSize when it is positive and the section's iconSize otherwise. A
        // corner radius of half that side, for example 20 for 40 px, makes the image a circle.
        val itemIconSize = if (item.iconSize <= 0) menuView.iconSize else item.iconSize
        val itemIconHeight = if (item.iconSize > 0) item.iconSize else menuView.iconSize
        roundedBitmapDrawable.setBounds(0, 0, itemIconSize, itemIconHeight)

        (iconRef.element as? RoundedBitmapDrawable)?.let {
            val targetRadius = (if (item.iconSize > 0) item.iconSize else menuView.iconSize).toFloat() / 2f
            it.cornerRadius = targetRadius
        }

        (iconRef.element as? RoundedBitmapDrawable)?.let {
            it.setAntiAlias(true)
        }

        val startIcon = iconRef.element
        radioButton.compoundDrawablePadding = ViewEffects.dpToPxInt(12)
        // The end drawable is taken from endIconRef, so setting the loaded start icon keeps the
        // existing end icon.
        radioButton.setCompoundDrawables(startIcon, null, endIconRef.element, null)
        radioButton.setPadding(
            menuView.itemHorizontalPadding,
            radioButton.paddingTop,
            radioButton.paddingRight,
            radioButton.paddingBottom
        )
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
