/*
 * Sets up a user row from an a_2 holding a CatalogItem.UserItem and an ActiveUserBinding. The root
 * click goes to ClickListenerTrampoline with type 1. The bind lambda sets the row's margins,
 * username, level text and avatar, and it sets the level progress when points is present. Whether
 * points is null decides the level text color, which views are shown, and what the level text
 * says.
 */
package app.ui.delegates2

import a9.a_2
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.catalog.item.CatalogItem
import app.detail.MediaActionsListener
import app.ui.binding.ActiveUserBinding
import app.util.ThemeUtils
import app.util.ViewEffects
import images.ImageLoader
import ru.mangalib.lite.R

class PointItemBinder constructor(private val listener: MediaActionsListener) :
    (a_2<*, *>) -> Unit {

    override fun invoke(holder: a_2<*, *>) {
        val typedHolder = holder as a_2<CatalogItem.UserItem, ActiveUserBinding>
        typedHolder.binding.root.setOnClickListener(ClickListenerTrampoline(listener, typedHolder, 1))
        typedHolder.bind {
            typedHolder.binding.run {
                // Set up the layout parameters
                val layoutParams = root.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.marginStart = ViewEffects.dpToPxInt(8)
                layoutParams.marginEnd = ViewEffects.dpToPxInt(8)
                layoutParams.topMargin = ViewEffects.dpToPxInt(8)
                layoutParams.bottomMargin = ViewEffects.dpToPxInt(8)
                root.layoutParams = layoutParams

                val color = ThemeUtils.resolveThemeAttr(
                    typedHolder.context,
                    if (typedHolder.item.points != null) R.attr.textColor else R.attr.textColorSecondary
                )

                levelText.setTextColor(color)
                usernameText.text = typedHolder.item.user.username
                // With points, the text is the R.string.level format filled with the level;
                // without points, it falls back to the item's title.
                levelText.text =
                    typedHolder.item.points?.let { typedHolder.getString(R.string.level, it.level) }
                        ?: typedHolder.item.title
                // topText always gets the title followed by a # sign, but it is shown only when
                // points is present.
                topText.text = "${typedHolder.item.title}#"

                // A null avatar URL clears the image from any earlier bind.
                typedHolder.item.user.avatar?.also {
                    ImageLoader.load(it, imageView)
                } ?: ImageLoader.load(null, imageView)

                textViewProgress.isVisible = typedHolder.item.points != null
                linearProgressBar.isVisible = typedHolder.item.points != null
                topText.isVisible = typedHolder.item.points != null

                // Without points, none of the progress views are updated, but they were hidden
                // above, so stale values stay out of sight.
                typedHolder.item.points?.also { points ->
                    val currentLevelPoints = points.currentLevelPoints
                    val maxLevelPoints = points.maxLevelPoints

                    textViewProgress.text = "$currentLevelPoints / $maxLevelPoints"

                    // Progress is set only when both counts are positive, so there is no division
                    // by zero. For example, 30 / 120 gives 25. Otherwise the bar is reset to
                    // zero.
                    if (currentLevelPoints > 0 && maxLevelPoints > 0) {
                        // The bar animates to the new value, while the reset to zero below is not
                        // animated.
                        linearProgressBar.setProgressCompat(
                            (currentLevelPoints.toFloat() / maxLevelPoints * 100).toInt(),
                            true
                        )
                    } else {
                        linearProgressBar.setProgressCompat(0, false)
                    }
                }
            }

        }

    }
}
