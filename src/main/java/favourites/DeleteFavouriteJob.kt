/*
 * Calls setFavorite for the item in the folder. Unless the result's first flag is set, it removes
 * the item from the tab whose subtitle equals the folder key and sends the item with the result on
 * the channel. A ToastException sends its toast instead.
 */
package favourites

import content2.SourceTypes
import app.errors.ToastException

class DeleteFavouriteJob(
	private val viewModel: FavouritesDataSource,
	private val itemId: Long,
	private val folderKey: String,
) {

	suspend fun run() {
		try {
			val result = viewModel.remoteSource.comicsApi.setFavorite(itemId, SourceTypes.defaultSourceType.code, folderKey)
			// The second value tells whether the item is still a favourite
			if (result.first) {
				return
			}
			val tab = viewModel.filters.firstOrNull { it.subtitle == folderKey }
				?: return
			val items = tab.items?.value ?: return
			val index = items.indexOfFirst { it.id == itemId }
			// When the id is absent, index is -1, so getOrNull gives null and nothing is removed
			// or sent.
			val item = items.getOrNull(index)
			if (index != -1) {
				tab.removeItem(index)
			}
			if (item != null) {
				viewModel.channel.send(
					FavouritesDataSource.FavouriteData2(item, result),
				)
			}
		} catch (e: Throwable) {
			if (e is ToastException) {
				viewModel.channel.send(e.toast)
			}
			e.printStackTrace()
		}
	}
}
