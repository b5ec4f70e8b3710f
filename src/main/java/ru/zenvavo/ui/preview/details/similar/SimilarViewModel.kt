/*
 * Builds the rows of similar titles for a media details screen from the Media passed in saved
 * state. The init coroutine turns media.similar into DetailsItem rows once and publishes them
 * through detailsItems, which starts out holding a single spacer.
 */
package ru.zenvavo.ui.preview.details.similar

import androidx.lifecycle.SavedStateHandle
import auth.AuthManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import remote.RemoteSource
import ru.zenvavo.client.model.media.Anime
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.Ranobe
import ru.zenvavo.client.model.media.VoteData
import ru.zenvavo.ui.preview.details.adapter.DetailsItem
import viewmodel.BaseViewModel

class SimilarViewModel(
    savedStateHandle: SavedStateHandle,
    val authManager: AuthManager,
    val remoteSource: RemoteSource
) : BaseViewModel() {

    /**
     * Throws at construction if the saved state lacks "media"; the init block below reads it.
     */
    val media = savedStateHandle.get<Media>("media")!!

    val detailsItems = MutableStateFlow(listOf<DetailsItem>(DetailsItem.SpacerItem))
    val events = Channel<Any>(Channel.BUFFERED)

    init {
        launch(Dispatchers.Main) {
            val items = arrayListOf<DetailsItem>()
            media.similar?.let { similar ->
                items.add(DetailsItem.DividerItem)
                // Picks the Anime or Ranobe value whose name tags each row. For any other Media
                // the coroutine returns here and skips the trailing spacer and the emit, so
                // detailsItems keeps its initial single spacer.
                val instance = when(media) {
                    is Anime -> Anime
                    is Ranobe -> Ranobe
                    else -> return@launch
                }
                // Each similar entry becomes one row with zeroed VoteData. For example, two
                // similar entries give Divider, Media, Media, Spacer, while a null similar gives
                // just Spacer.
                similar.forEach { similarMedia ->
                    items.add(DetailsItem.DetailsMedia(
                        similarMedia.id,
                        similarMedia.title,
                        similarMedia.otherTitle,
                        similarMedia.thumbnail,
                        null,
                        null,
                        null,
                        instance.name,
                        similarMedia.id.toString(),
                        VoteData(0f.toString(), 0, 0f, null)
                    ))
                }
            }
            items.add(DetailsItem.SpacerItem)
            detailsItems.emit(items)
        }
    }
}
