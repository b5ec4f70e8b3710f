package faq

import android.view.View
import app.feed.adapter.FeedItem
import app.ui.binding.FragmentFaqContentBinding
import org.json.JSONObject

/**
 * Renders an article's editor JSON (version editorVersion: 2 is an object with "blocks") into the
 * content fragment's FormattingView, then shows the article, which stays invisible until then.
 */
class ContentRunnable(
    private val fragment: FAQContentFragment,
    private val json: JSONObject,
    private val post: FeedItem.PostItem,
    private val binding: FragmentFaqContentBinding,
    private val editorVersion: Int,
) : Runnable {

    override fun run() {
        // The formatter is released with the view; a run posted before that does nothing.
        val formatter = fragment.formattingConfig ?: return
        formatter.parseModel(json, post.attachments, editorVersion.toFloat())
            ?.let { binding.formattingView.addFormattedContent(it, formatter) }
        binding.linearLayout.visibility = View.VISIBLE
    }
}
