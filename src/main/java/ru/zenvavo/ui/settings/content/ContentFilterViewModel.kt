/*
 * Holds the state for the content filter screen and starts ContentFilterCoroutine on the IO
 * dispatcher with this model as its argument, keeping the returned job in job.
 */
package ru.zenvavo.ui.settings.content

import androidx.lifecycle.MutableLiveData
import auth.AuthManager
import base.BaseViewModel
import cache.ContentCache
import contentfilter.ContentFilterItem
import contentload.ContentFilterCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import remote.RemoteSource

class ContentFilterViewModel(
    private val remoteSource: RemoteSource,
    private val authManager: AuthManager,
    private val contentCache: ContentCache
) : BaseViewModel() {

    /**
     * Both channels are buffered and carry untyped messages, so a send does not suspend until the
     * buffer fills.
     */
    internal val requestChannel = Channel<Any>(Channel.BUFFERED)
    internal val resultChannel = Channel<Any>(Channel.BUFFERED)
    /**
     * Starts with a single Loading item, so the list shows progress before any data arrives.
     */
    internal val filters = MutableStateFlow<List<ContentFilterItem>>(mutableListOf(ContentFilterItem.Loading))
    internal val loading = MutableLiveData(false)

    init {
        job = launch(Dispatchers.IO, ContentFilterCoroutine(this))
    }
}
