package viewer

import androidx.viewpager.widget.ViewPager
import ru.zenvavo.ui.preview.image.ImageViewerActivity

/** Keeps the viewer's "n / total" counter on the page shown. */
class ImagePageListener(private val activity: ImageViewerActivity) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        val count = activity.binding.viewpager.adapter?.count ?: return
        activity.binding.textView.text = "${position + 1} / $count"
    }
}
