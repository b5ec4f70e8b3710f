package tabs

import android.os.Build
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.ui.binding.FragmentPreviewBinding
import ru.mangalib.lite.R
import ru.zenvavo.client.model.media.Media
import ui.preview.PreviewFragment

/**
 * The title page's tab names: description, chapters, comments. Titles of the site noChaptersSite
 * have no chapters tab, so their second tab is the comments.
 */
class PreviewTabTitles(
    private val binding: FragmentPreviewBinding,
    private val noChaptersSite: Int,
    private val fragment: PreviewFragment,
) : TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val args = fragment.requireArguments()
        val media = if (Build.VERSION.SDK_INT >= 33) {
            args.getParcelable("media", Media::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getParcelable("media")
        }
        val titles = if (media?.source == noChaptersSite.toString()) {
            listOf(R.string.description, R.string.comments)
        } else {
            listOf(R.string.description, R.string.chapters, R.string.comments)
        }
        tab.text = fragment.getString(titles[position])
    }
}
