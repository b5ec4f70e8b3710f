/*
 * Acts as a (String) -> Unit callback that posts the text as a comment by the given user, using
 * the comments manager's scope on Dispatchers.Default.
 */
package ru.zenvavo.ui.reader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.zenvavo.client.model.user.LibUser

class CommentSender(
    private val activity: ReaderActivity,
    private val user: LibUser
) : (String) -> Unit {

    override fun invoke(text: String) {
        val manager = activity.viewModel.commentsManager
        // Without authorization the text is dropped silently, and invoke returns at once in both
        // cases.
        if (manager.auth.isAuthorized()) {
            manager.scope.launch(Dispatchers.Default) {
                manager.postComment(user, text)
            }
        }
    }
}
