/*
 * Sends one favourite request for a person and reports the outcome. Loading is posted true, then
 * setFavorite is called with the person's id, the person's model and the default source type code.
 * Loading returns to false on both success and failure, and a ToastException's toast is forwarded
 * to the view model's channel.
 */
package app.ui.fragment

import androidx.lifecycle.MutableLiveData
import app.errors.ToastException
import app.ui.delegates2.FavouriteStateUpdater
import content2.SourceTypes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.zenvavo.ui.preview.person.ExtendedPerson

internal class FranchisesSubscribeCoroutine(
    private val flow: MutableLiveData<Boolean>,
    private val viewModel: FranchisesViewModel,
    private val item: ExtendedPerson,
    private val callback: FavouriteStateUpdater,
) {
    suspend fun run() {
        flow.postValue(true)

        runCatching {
            viewModel.source.getComicsApi().setFavorite(id = item.id, token = SourceTypes.defaultSourceType.code, type = item.model)
        }.onSuccess {
            flow.postValue(false)
            // The callback runs on the main thread, without redispatch if the coroutine is already
            // there.
            withContext(Dispatchers.Main.immediate) { callback(it) }
        }.onFailure {
            if (it is ToastException) {
                viewModel.events.send(it.toast)
            }
            it.printStackTrace()
            flow.postValue(false)
        }
    }
}
