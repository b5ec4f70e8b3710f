/*
 * Builds a CommentFormFragment for navigation. The tag key, source, post type and post id are
 * always passed; the comment and post page are added only when present, and the editComment flag
 * chooses which key the comment is stored under.
 */
package screens

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.comments2.CommentFormFragment
import com.github.terrakok.cicerone.androidx.Creator
import ru.zenvavo.client.model.comment.Comment

class CommentFormScreen(
    private val tagKey: String,
    private val sourceId: String,
    private val postType: String,
    private val postId: Long,
    private val comment: Comment?,
    private val postPage: Int?,
    private val editComment: Boolean
) : Creator<FragmentFactory, Fragment> {

    override fun create(factory: FragmentFactory): Fragment {
        val bundle = Bundle()
        bundle.putString("tagKey", tagKey)
        bundle.putString("sourceId", sourceId)
        bundle.putString("postType", postType)
        bundle.putLong("postId", postId)
        // With editComment true but no comment, neither key is written.
        if (comment != null) {
            // An edited comment is passed under its own key
            bundle.putParcelable(if (editComment) "editComment" else "comment", comment)
        }
        if (postPage != null) {
            bundle.putInt("postPage", postPage)
        }
        val fragment: Fragment = CommentFormFragment()
        fragment.arguments = bundle
        return fragment
    }
}
