/*
 * Holds the arguments of a comment form, read from saved state, together with a mutable edit flag
 * and two buffered channels used to signal closing the form and changes to its state.
 */
package ru.zenvavo.ui.comments

import androidx.lifecycle.SavedStateHandle

import session.AuthManager

import app.ui.BaseViewModel

import kotlinx.coroutines.channels.Channel

import content2.RemoteSource

import ru.zenvavo.client.model.comment.Comment

class CommentFormViewModel(
    savedStateHandle: SavedStateHandle,
    private val authManager: AuthManager,
    private val remoteSource: RemoteSource,
) : BaseViewModel() {

    /**
     * Each of the !! reads throws at construction if its key is absent, while comment, editComment
     * and postPage may be missing and stay null.
     */
    val sourceId: String = savedStateHandle["sourceId"]!!
    val postType: String = savedStateHandle["postType"]!!
    val tagKey: String = savedStateHandle["tagKey"]!!
    val comment: Comment? = savedStateHandle["comment"]
    val editComment: Comment? = savedStateHandle["editComment"]
    val postPage: Int? = savedStateHandle["postPage"]
    val postId: Long = savedStateHandle["postId"]!!

    var editMode = false
    val formCloseChannel = Channel<Unit>(Channel.BUFFERED)
    val formStateChannel = Channel<Unit>(Channel.BUFFERED)

}
