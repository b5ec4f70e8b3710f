package preview

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.Creator
import ru.zenvavo.client.model.media.Media
import ui.preview.PreviewFragment

/**
 * The title page of media. type says where it was opened from; extra, when it is a Bundle, adds
 * its keys (for example the local version) to the arguments.
 */
class PreviewScreen(
    private val media: Media,
    private val type: Int,
    private val extra: Any?,
) : Creator<FragmentFactory, Fragment> {

    override fun create(argument: FragmentFactory): Fragment {
        return PreviewFragment.newInstance(media) {
            if (extra is Bundle) {
                args.putAll(extra)
            }
        }
    }
}
