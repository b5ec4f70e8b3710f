/*
 * Copies a comment event's comment into preview arguments under the comment key; any other Event
 * type throws ClassCastException.
 */
package app.notifications

import events.CommentEvent
import events.Event
import ui.preview.PreviewFragment.PreviewArgs

class PreviewCommentSetter(private val source: Event) : (PreviewArgs) -> Unit {
    override fun invoke(preview: PreviewArgs) {
        val comment = (source as CommentEvent).comment
        preview.args.putParcelable("comment", comment)
    }
}
