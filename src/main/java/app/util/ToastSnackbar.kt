/*
 * Builds a Material Snackbar with a custom body: an icon and up to five lines of text, placed in a
 * horizontal row. The icon, its tint and the background are picked from toast.type. The
 * constructor does all the work and exposes the configured snackbar without showing it. When a
 * LifecycleOwner is passed, the object registers itself as an observer and dismisses the snackbar
 * when that owner is destroyed.
 */
package app.util

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import ru.zenvavo.client.model.Toast
import ru.mangalib.lite.R

/**
 * extraBottomMargin is in pixels and is added to an 8 dp base margin.
 */
class ToastSnackbar(
    view: View,
    toast: Toast,
    duration: Int,
    extraBottomMargin: Float,
    val lifecycleOwner: LifecycleOwner?,
) : DefaultLifecycleObserver {

    /**
     * Assigned once at the end of init, after all styling is applied.
     */
    @SuppressLint("RestrictedApi")
    val snackbar: Snackbar

    init {
        // The built-in message is left empty; the custom row added below carries the text.
        val snackbar = Snackbar.make(view, "", duration)
        val context = snackbar.context
        val snackbarLayout = snackbar.view as Snackbar.SnackbarLayout

        val horizontalMargin = ViewEffects.dpToPxInt(16)
        val verticalMargin = ViewEffects.dpToPxInt(8)
        snackbar.setAnimationMode(BaseTransientBottomBar.ANIMATION_MODE_SLIDE)
        val rootLayout = LinearLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply {
                gravity = Gravity.CENTER
            }
            val sidePadding = ViewEffects.dpToPxInt(18)
            // Only horizontal padding is set; the row's existing top and bottom padding are kept.
            setPadding(sidePadding, paddingTop, sidePadding, paddingBottom)
            orientation = LinearLayout.HORIZONTAL
        }
        val imageIcon = ImageView(rootLayout.context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewEffects.dpToPxInt(20),
                ViewEffects.dpToPxInt(20)
            ).apply {
                // A 2 dp top margin lowers the 20 dp icon to line up with the first text line.
                topMargin = ViewEffects.dpToPxInt(2)
            }
        }
        // toast.type is a 1-based code: 1 and 4 use the success style, 3 the error style, others the info style
        imageIcon.setImageResource(
            when (toast.type) {
                1 -> R.drawable.ic_check_circle
                3 -> R.drawable.ic_circle_exclamation
                4 -> R.drawable.ic_check_circle
                else -> R.drawable.ic_circle_info
            }
        )
        imageIcon.imageTintList = ColorStateList.valueOf(
            when (toast.type) {
                1, 4 -> ContextCompat.getColor(context, R.color.green_600)
                // Error and info tints come from theme attributes, so they follow the current
                // theme, while success uses a fixed green.
                3 -> context.resolveThemeAttr(R.attr.red)
                else -> context.resolveThemeAttr(R.attr.blue)
            }
        )
        rootLayout.addView(imageIcon)
        rootLayout.addView(TextView(rootLayout.context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
                marginStart = ViewEffects.dpToPxInt(18)
            }
            // Long messages are cut at five lines with an ellipsis at the end.
            maxLines = 5
            ellipsize = TextUtils.TruncateAt.END
            textSize = 14f
            text = toast.message
        })
        snackbarLayout.background = ContextCompat.getDrawable(
            context,
            when (toast.type) {
                1, 4 -> R.drawable.bg_toast_success
                3 -> R.drawable.bg_toast_error
                else -> R.drawable.bg_toast_info
            }
        )

        (snackbarLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            marginStart = horizontalMargin
            marginEnd = horizontalMargin
            topMargin = 0
            // The sum is truncated to whole pixels. For example, at density 2 the 8 dp base is 16
            // px, and with an extra 16f the margin is 32.
            bottomMargin = (verticalMargin + extraBottomMargin).toInt()
        }.let(snackbarLayout::setLayoutParams)

        // The row has no height until it is laid out, so the minimum height is set after the next
        // layout pass.
        snackbarLayout.post {
            snackbarLayout.minimumHeight = rootLayout.height
        }
        // Index 0 puts the row ahead of the snackbar's own content views.
        snackbarLayout.addView(rootLayout, 0)
        // A tap anywhere on the snackbar dismisses it.
        snackbarLayout.setOnClickListener { snackbar.dismiss() }

        this.snackbar = snackbar
        // Without an owner, nothing dismisses the snackbar early; it lasts only for its duration.
        lifecycleOwner?.lifecycle?.addObserver(this)
    }

    /**
     * Unregistering stops this object from being kept by a destroyed lifecycle.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        snackbar.dismiss()
        lifecycleOwner?.lifecycle?.removeObserver(this)
    }
}
