/*
 * Shows one attachment as an inflated layout with an image, an action button, a progress bar and a
 * retry button. Setting imageFormat loads its displayText into the image with Glide, showing a
 * placeholder until it arrives. The ImageFormat callbacks onProgress, onSuccess and onError switch
 * between the progress bar and the retry button, and onSuccess also stores the returned
 * AttachmentData on the attachment. type chooses one of two layouts through applyType. In both
 * layouts, the action button's clicks go to onOptionsClick together with this view.
 */
package app.gallery

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.content.Attachment
import app.ui.binding.ItemGalleryImageBinding
import app.util.ThemeUtils
import app.util.ViewEffects
import com.bumptech.glide.Glide
import ru.zenvavo.client.formatting.json.model.AttachmentData
import ru.zenvavo.ui.widgets.edittext.EditTextFormattingView
import ru.mangalib.lite.R

class ImageItemView(context: Context) : FrameLayout(context), ImageFormat {

    /**
     * The layout is inflated without being attached; init adds the root only after applyType has
     * given it layout params.
     */
    private val binding = ItemGalleryImageBinding.inflate(
        LayoutInflater.from(context),
        this,
        false
    )

    var editTextFormattingView: EditTextFormattingView? = null

    /**
     * Only a non-null value starts a load, so setting null leaves the last image on screen.
     */
    var imageFormat: Attachment? = null
        set(value) {
            field = value
            if (value != null) {
                Glide.with(this).load(value.displayText).placeholder(R.drawable.placeholder_card).into(binding.imageView)
            }
        }

    var onOptionsClick: ((View, ImageItemView) -> Unit)? = null

    /**
     * Each assignment is copied straight to the image view's stroke width.
     */
    var strokeWidth: Float = 0f
        set(value) {
            field = value
            binding.imageView.strokeWidth = value
        }

    /**
     * The initializer does not run the setter, so init calls applyType for 0 itself. Later
     * assignments re-run applyType, and any value other than 0 or 1 changes nothing.
     */
    var type: Int = 0
        set(value) {
            field = value
            applyType(value)
        }

    init {
        applyType(type)
        ViewEffects.animateOnTouch(binding.materialButton)
        // Only swaps visibility back to the in-progress state, the reverse of what onError shows.
        binding.buttonRetry.setOnClickListener {
            binding.buttonRetry.visibility = View.GONE
            binding.progressBar.visibility = View.VISIBLE
        }
        addView(binding.root)
    }

    override fun onSuccess(attachmentData: AttachmentData) {
        binding.progressBar.visibility = View.GONE
        binding.buttonRetry.visibility = View.GONE
        // Writes onto the Attachment object itself. For tiles built by ImageGalleryView, that
        // object is also in its imageFormats list, so the list sees the new data too.
        imageFormat?.attachment = attachmentData
    }

    override fun onError(e: Throwable) {
        binding.progressBar.visibility = View.GONE
        binding.buttonRetry.visibility = View.VISIBLE
    }

    /**
     * progress is read as a fraction: 0.42 shows 42 on the bar. A value of 0 or less hides the
     * bar, and the retry button is hidden in every case.
     */
    override fun onProgress(progress: Float) {
        binding.buttonRetry.visibility = View.GONE
        binding.progressBar.setProgressCompat((100 * progress).toInt(), true)
        binding.progressBar.visibility = if (progress > 0f) View.VISIBLE else View.GONE
    }

    // 0: full-size tile with a settings button, 1: framed thumbnail with a remove button
    private fun applyType(value: Int) {
        when (value) {
            // -1 is MATCH_PARENT, so the tile fills its parent. The button is a 32dp gear with a
            // white icon, inset 5dp from the top-end corner.
            0 -> {
                binding.root.layoutParams = LinearLayout.LayoutParams(-1, -1)
                binding.imageView.layoutParams = ConstraintLayout.LayoutParams(-1, -1).apply {
                    marginEnd = 0
                    topMargin = 0
                }

                val materialButton = binding.materialButton
                materialButton.elevation = 0f
                val layoutParams = materialButton.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.width = ViewEffects.contextDpToPxInt(context, 32)
                layoutParams.height = ViewEffects.contextDpToPxInt(context, 32)
                layoutParams.marginEnd = ViewEffects.contextDpToPxInt(context, 5)
                layoutParams.topMargin = ViewEffects.contextDpToPxInt(context, 5)
                materialButton.layoutParams = layoutParams
                materialButton.cornerRadius = ViewEffects.contextDpToPxInt(context, 8)
                materialButton.backgroundTintList = ColorStateList.valueOf(context.getColor(R.color.card_label))
                materialButton.iconTint = ColorStateList.valueOf(-1)
                materialButton.iconSize = ViewEffects.contextDpToPxInt(context, 14)
                materialButton.setIconResource(R.drawable.ic_gear)
                materialButton.setOnClickListener { onOptionsClick?.invoke(it, this) }
            }
            // A fixed 132dp square with 4dp margins on the start, end and bottom, and none on top.
            1 -> {
                binding.root.layoutParams = FrameLayout.LayoutParams(
                    ViewEffects.contextDpToPxInt(context, 132),
                    ViewEffects.contextDpToPxInt(context, 132)
                ).apply {
                    topMargin = 0
                    marginEnd = ViewEffects.contextDpToPxInt(context, 4)
                    marginStart = ViewEffects.contextDpToPxInt(context, 4)
                    bottomMargin = ViewEffects.contextDpToPxInt(context, 4)
                }

                val materialButton = binding.materialButton
                // Sizes of 0 mean match-constraint. The image spans from the parent's start and
                // bottom (id 0 is the parent) to the button's end and top, with -12dp margins on
                // those two sides.
                val imageLayoutParams = ConstraintLayout.LayoutParams(0, 0)
                imageLayoutParams.marginEnd = -ViewEffects.contextDpToPxInt(context, 12)
                imageLayoutParams.topMargin = -ViewEffects.contextDpToPxInt(context, 12)
                imageLayoutParams.endToEnd = materialButton.id
                imageLayoutParams.topToTop = materialButton.id
                imageLayoutParams.startToStart = 0
                imageLayoutParams.bottomToBottom = 0
                binding.imageView.layoutParams = imageLayoutParams

                // A 24dp round button (radius 12dp), raised 3dp, with a red cross icon on the
                // theme's surface-variant color.
                materialButton.elevation = ViewEffects.contextDpToPx(context, 3.0f)
                val layoutParams = materialButton.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.width = ViewEffects.contextDpToPxInt(context, 24)
                layoutParams.height = ViewEffects.contextDpToPxInt(context, 24)
                layoutParams.marginEnd = 0
                layoutParams.topMargin = 0
                materialButton.layoutParams = layoutParams
                materialButton.cornerRadius = ViewEffects.contextDpToPxInt(context, 12)
                materialButton.backgroundTintList = ColorStateList.valueOf(ThemeUtils.resolveThemeAttr(context, R.attr.colorSurfaceVariant))
                materialButton.iconTint = ColorStateList.valueOf(ThemeUtils.resolveThemeAttr(context, R.attr.red))
                materialButton.iconSize = ViewEffects.contextDpToPxInt(context, 12)
                materialButton.setIconResource(R.drawable.ic_xmark)
                materialButton.setOnClickListener { onOptionsClick?.invoke(it, this) }
                materialButton.setOnClickListener { onOptionsClick?.invoke(it, this) }
            }
        }
    }

    /**
     * GONE takes the button out of the layout as well as hiding it, so it gets no clicks.
     */
    fun setOptionsEnabled(enabled: Boolean) {
        binding.materialButton.visibility = if (enabled) View.VISIBLE else View.GONE
    }
}
