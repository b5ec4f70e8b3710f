/*
 * Base view model that turns comment loads from a CommentsDelegate into a flat CommentItem list
 * published on state. The init block wires the delegate's callbacks. Loaded nodes go through
 * updateItems and CommentTree.buildItems. The finish callback and non-cancellation errors show the
 * empty-message list. Every list passes through submitItems, which calls the onItemsChanged hook
 * before it publishes. Subclasses supply sourceId and can extend the title through appendDetails.
 */
package app.comments2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.client.SettingsStore
import app.comment.CommentNode
import app.comments2.CommentsViewModel2.CommentTree
import app.ui.BaseViewModel
import comment.item.CommentItem
import comment.item.CommentItem.SeparatorItem
import comment.item.CommentItem.TextCountItem
import comment.item.CommentItem.ToggleItem
import content2.RemoteSource
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import ru.zenvavo.client.model.comment.Comment
import ru.zenvavo.client.model.media.VoteData
import session.AuthManager
import java.util.concurrent.CancellationException

abstract class CommentsViewModel(
    val authManager: AuthManager,
    val flowPreferences: SettingsStore,
    val remoteSource: RemoteSource
) : BaseViewModel() {

    val events = Channel<Any>(Channel.BUFFERED)

    val loader = CommentsDelegate(authManager, remoteSource, events, viewModelScope)
    /**
     * Holds a single expanded toggle until the first load replaces it.
     */
    val state: MutableStateFlow<List<CommentItem>> = MutableStateFlow(arrayListOf(ToggleItem(true)))

    abstract val sourceId: String

    override val loadingState: MutableLiveData<Boolean>
        get() = loader.loadingLiveData

    open fun updateItems(
        branches2d: List<CommentNode>?,
        separator: Comment?,
        forceSeparator: Boolean,
        theme: Boolean
    ) {
        // An empty list is turned into null, so buildItems sees no-data the same way in both
        // cases.
        val raw = if (branches2d.isNullOrEmpty()) null else branches2d
        val tree = CommentTree.buildItems(
            list = raw,
            del = separator,
            maxDepth = flowPreferences.getCommentsMaxLevel().get(),
            isLoading = forceSeparator,
            allowDeeper = theme,
            isEmpty = false
        )
        submitItems(tree)
    }

    fun setLoaded() {
        submitItems(
            arrayListOf(
                SeparatorItem,
                ToggleItem(false)
            )
        )
    }

    open fun appendDetails(sb: StringBuilder) {}

    /**
     * Builds the title from the current sort's label followed by any subclass details.
     */
    fun buildTitle(): String = buildString {
        append(flowPreferences.getCommentsSort().get().label)
        appendDetails(this)
    }

    fun vote(
        commentId: Long,
        vote: Int,
        activeLiveData: MutableLiveData<Boolean>,
        onBefore: Function0<Unit>,
        onSuccess: Function1<VoteData, Unit>
    ) {
        // The caller's onBefore is what the delegate receives as onError.
        loader.voteComment(
            commentId = commentId,
            score = vote,
            sourceId = sourceId,
            loadingLiveData = activeLiveData,
            onError = onBefore,
            onLoaded = onSuccess
        )
    }

    open fun onItemsChanged(items: ArrayList<CommentItem>) {}

    fun submitItems(items: List<CommentItem>) {
        // Callers must pass an ArrayList because of this cast; other List types throw
        // ClassCastException.
        onItemsChanged(items as ArrayList<CommentItem>)
        state.value = items
    }

    init {

        val onEmpty = {
            submitItems(
                arrayListOf(
                    SeparatorItem,
                    TextCountItem("Здесь пока нет комментариев")
                )
            )
        }
        // A cancelled load shows a separator and a collapsed toggle instead of the empty message;
        // any other error shows the empty message.
        loader.onError = lambda@ { t ->
            if (t is CancellationException) {
                submitItems(
                    arrayListOf(
                        SeparatorItem,
                        ToggleItem(false)
                    )
                )
                return@lambda
            }
            onEmpty()
        }
        loader.onLoadFinished = onEmpty
        loader.onCommentsLoaded = { items, separator, forceSep, theme ->
            updateItems(items, separator, forceSep, theme)
        }
    }

}
