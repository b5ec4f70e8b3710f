package ui.preview

import android.view.View
import ru.zenvavo.client.model.media.manga.ExtendedMedia
import ru.zenvavo.ui.preview.image.ImageViewerActivity

/** A tap on the title page's cover opens it full screen. */
class CoverClickListener(
    private val fragment: PreviewFragment,
    private val media: ExtendedMedia,
) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.startActivity(
            ImageViewerActivity.IntentFactory.createIntent(fragment.requireContext(), arrayListOf(media.imageUrl), 0, true)
        )
    }
}
