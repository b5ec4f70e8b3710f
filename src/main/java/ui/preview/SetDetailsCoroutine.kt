/*
 * Collects the flow into a BookmarkListCollector whenever the lifecycle reaches minState, cancels
 * collection when it drops below that state, and restarts it on return.
 */
package ui.preview

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import ru.zenvavo.client.model.media.manga.ExtendedMedia

suspend fun setDetailsCoroutine(
    lifecycleOwner: LifecycleOwner,
    minState: Lifecycle.State,
    flow: Flow<List<String?>>,
    media: ExtendedMedia,
    fragment: PreviewFragment
) {
    lifecycleOwner.repeatOnLifecycle(minState) {
        flow.collect(BookmarkListCollector(this, media, fragment))
    }
}
