/*
 * Starts deleting one downloaded media item through the view model on the IO dispatcher, but only
 * while the fragment still has its binding and is added.
 */
package app.downloads

import kotlinx.coroutines.Dispatchers
import ru.zenvavo.client.storage.model.LocalMedia

class DeleteMediaAction(
    private val fragment: DownloadsFragment,
    private val media: LocalMedia,
) : Function0<Unit> {
    override fun invoke() {
        if (fragment.hasBinding() && fragment.isAdded) {
            val viewModel = fragment.viewModel
            viewModel.launchInViewModelScope(Dispatchers.IO) {
                DeleteMediaCoroutine(viewModel, media).run()
            }
        }
    }
}
