/*
 * Sends a not-signed-in error toast through the delegate's listener, if one is set.
 */
package app.bookmarks2

import ru.zenvavo.client.model.Toast

class ChangeBookmarkToastContinuation(
    private val delegate: BookmarkDelegate,
) {
    suspend operator fun invoke() {
        delegate.eventListener?.invoke(Toast.error("Вы не авторизованы."))
    }
}
