/*
 * Loads one collection by the id taken from saved state and exposes it through collectionState,
 * while also offering an editability check and a cover update. The load starts in init on
 * Dispatchers.Default, and any earlier job held in the base class's job is cancelled first.
 * isCollectionEditable reads collectionState, so it returns false until that load has finished.
 * saveCover sends an update for the same collection id and hands the Boolean result to the
 * caller's callback.
 */
package ru.zenvavo.ui.collections.preview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import auth.AuthManager

import base.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow

import remote.RemoteSource

import ru.zenvavo.client.model.collection.ExtendedCollection
import ru.zenvavo.ui.collections.catalog.CollectionsViewModel

class CollectionPreviewViewModel(
    savedStateHandle: SavedStateHandle,
    private val authManager: AuthManager,
    private val remoteSource: RemoteSource,
) : BaseViewModel() {

    /**
     * The non-null assertion makes construction throw if "collectionId" is missing from saved
     * state.
     */
    val collectionId: Long = savedStateHandle["collectionId"]!!

    val actionsChannel = Channel<Unit>(Channel.BUFFERED)
    val collectionState = MutableStateFlow<ExtendedCollection?>(null)
    val layoutRow = MutableLiveData(false)
    val layoutGrid = MutableLiveData(false)
    val isEditMode = MutableLiveData(false)

    init {
        job?.cancel()
        job = launch(Dispatchers.Default) {
            // collectionState stays null until this assignment runs, and every reader has to
            // handle that.
            collectionState.value = remoteSource.getCollection(collectionId)
        }
    }

    /**
     * Returns true only when the collection has loaded and its type string equals the apiName of
     * some CollectionsViewModel.CollectionType value, so a null type or an unmatched string gives
     * false.
     */
    fun isCollectionEditable(): Boolean {
        val collection = collectionState.value
        return collection != null && collection.type?.let { property ->
            CollectionsViewModel.CollectionType.values().any { it.apiName == property }
        } == true
    }

    fun saveCover(bytes: (Boolean) -> Unit, ext: Int) {
        // Action 0 reports its progress through isEditMode, every other one through layoutGrid
        launchWithLoading(if (ext == 0) isEditMode else layoutGrid, Dispatchers.Default, 1) {
            // The callback receives updateCollection's result for this collection, with ext passed
            // through unchanged.
            bytes(remoteSource.updateCollection(collectionId, ext))
        }
    }

}
