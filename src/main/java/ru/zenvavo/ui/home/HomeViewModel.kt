/*
 * Builds the home feed and exposes it through state. The list starts as placeholder sections. It
 * is replaced by the feed fetched with the stored home settings, with an app-update entry at the
 * top when an update is known. A failed fetch replaces it with a single error item.
 */
package ru.zenvavo.ui.home

import core.AppManager
import core.FlowPreferences
import errors.ConnectionException
import feed.HomeItem
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import lists.ItemList
import remote.CatalogConstants
import remote.RemoteSource
import viewmodel.BaseViewModel

class HomeViewModel(
	private val remoteSource: RemoteSource,
	private val flowPreferences: FlowPreferences,
	private val appManager: AppManager,
) : BaseViewModel() {

	val state = MutableStateFlow<ArrayList<HomeItem>?>(PlaceholderFactory.createPlaceholders())

	init {
		loadList()
	}

	fun loadList() {
		// Cancels any earlier load so repeated calls do not leave two requests racing to set
		// state.
		job?.cancel()
		job = launch(Dispatchers.IO) {
			try {
				// A result that is not an ArrayList becomes null, which skips the update entry and
				// sets state to null.
				val value = remoteSource.api().getHome(CatalogConstants.siteId, flowPreferences.homeSettings().get()) as? ArrayList<HomeItem>
				if (appManager.update.value != null && value != null) {
					value.add(
						0,
						HomeItem.AppUpdate,
					)
				}
				state.value = value
			} catch (e: CancellationException) {
				// Cancellation is rethrown so a cancelled load ends without showing the error
				// item.
				throw e
			} catch (e: Exception) {
				state.value = arrayListOf(
					HomeItem.Error(
						isConnectionError = e is ConnectionException,
					),
				)
				e.printStackTrace()
			}
		}
	}

	object PlaceholderFactory {

		/**
		 * Two sections of ten loading placeholders each, with an empty carousel between them.
		 */
		fun createPlaceholders(): ArrayList<HomeItem> {
			return arrayListOf(
				HomeItem.Section(
					section = ItemList(items = buildList<HomeItem> {
						repeat(10) {
							add(HomeItem.Placeholder(isLoading = true))
						}
					}),
					hasUpdates = true,
				),
				HomeItem.Carousel(emptyList(), true),
				HomeItem.Section(
					section = ItemList(items = buildList<HomeItem> {
						repeat(10) {
							add(HomeItem.Placeholder(isLoading = true))
						}
					}),
					hasUpdates = true,
				),
			)
		}
	}
}
