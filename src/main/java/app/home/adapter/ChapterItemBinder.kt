/*
 * Fills a weekly-top-user row from its bound item: name, level text, place, point counts, a
 * percentage progress bar and the avatar. ClickDelegateConfigurer registers it with bind, so it
 * runs on each bind and ignores the payload list.
 */
package app.home.adapter

import images.ImageLoader
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import home.items.WeeklyTopUserItem
import ru.mangalib.lite.R
import app.ui.binding.ActiveUserBinding

class ChapterItemBinder(private val delegate: AdapterDelegateViewBindingViewHolder<WeeklyTopUserItem, ActiveUserBinding>) :
    Function1<List<Any>, Unit> {
    override fun invoke(p1: List<Any>) {
        with(delegate.binding) {
            with(delegate.item) {
                usernameText.text = user.username
                levelText.text = delegate.getString(R.string.level, pointInfo.level)
                topText.text = "${place}#"
                progressText.text = "${pointInfo.currentLevelPoints} / ${pointInfo.maxLevelPoints}"
                // Progress is current over max points as a whole percent, truncated. For example,
                // 30 of 120 gives 25. Both values must be positive, which keeps a zero max out of
                // the division. Otherwise the bar resets to 0 without animation.
                if (pointInfo.currentLevelPoints > 0 && pointInfo.maxLevelPoints > 0) {
                    linearProgressBar.setProgressCompat(
                        ((pointInfo.currentLevelPoints.toFloat() / pointInfo.maxLevelPoints) * 100).toInt(), true
                    )
                } else {
                    linearProgressBar.setProgressCompat(0, false)
                }
                // With no avatar URL, a null load clears the image view and stops its earlier load.
                user.avatar?.let {
                    ImageLoader.load(it, imageView)
                } ?: ImageLoader.load(null, imageView)
            }
        }
    }
}
