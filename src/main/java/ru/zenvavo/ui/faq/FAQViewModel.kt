/*
 * Loads one FAQ article by slug into articleState and sends helpful or not-helpful votes through
 * RemoteSource, running both requests on the IO dispatcher. The article request starts from init
 * when the saved state carries a slug. API failures are forwarded as their error through channel
 * for the screen to collect; other failures are only printed.
 */
package ru.zenvavo.ui.faq

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import articles.Article.ArticleModel
import errors.ApiException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import remote.CatalogConstants
import remote.RemoteSource
import ru.zenvavo.client.model.media.VoteData
import viewmodel.BaseViewModel

class FAQViewModel(
	savedStateHandle: SavedStateHandle,
	private val remoteSource: RemoteSource,
) : BaseViewModel() {

	private val pending = arrayListOf<Any?>()

	/**
	 * Buffered, so send does not suspend while nothing is collecting, until the buffer fills.
	 */
	val channel = Channel<Throwable>(Channel.BUFFERED)
	val articleState = MutableStateFlow<ArticleModel?>(null)
	val helpfulState = MutableStateFlow<VoteData?>(null)
	val helpfulLoading = MutableLiveData(false)
	val notHelpfulState = MutableStateFlow<VoteData?>(null)
	val notHelpfulLoading = MutableLiveData(false)

	init {
		savedStateHandle.get<String>("articleSlug")?.let {
			loadArticle(it)
		} ?: run {
			job = launch(Dispatchers.IO) {}
		}
	}

	fun loadArticle(slug: String) {
		val current = articleState.value
		// Skips the request when the shown article already has this slug; a null article always
		// loads.
		if (current?.slug == slug) return

		job = launch(Dispatchers.IO) {
			try {
				val result = remoteSource.faqApi.value.getArticle(CatalogConstants.siteId, slug)
				articleState.value = result
			} catch (e: Throwable) {
				if (e is ApiException) {
					channel.send(e.error)
				}
				e.printStackTrace()
			}
		}
	}

	fun vote(id: Long, value: Int, callback: (VoteData) -> Unit) {
		// A value of 0 drives the not-helpful loading flag; any other value, such as 1, drives the
		// helpful one.
		val state = if (value == 0) notHelpfulLoading else helpfulLoading

		launchWithLoading(state, Dispatchers.IO, 1) {
			try {
				val value = remoteSource.api().vote(
					value,
					id,
					CatalogConstants.siteId,
					"articles",
				)
				// The callback runs on the main dispatcher, not on the IO thread that made the
				// request.
				withContext(Dispatchers.Main) {
					callback(value)
				}
			} catch (e: Throwable) {
				if (e is ApiException) {
					channel.send(e.error)
				}
				e.printStackTrace()
			}
		}
	}
}
