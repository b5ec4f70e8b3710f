/*
 * Builds a CommentsFragment for one post. The source, post type and post id are always passed; the
 * comment id and page are written only when present, and "closed" only when true, so a reader
 * using the default sees false.
 */
package screens

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.comments2.CommentsFragment
import com.github.terrakok.cicerone.androidx.Creator

class PostCommentsScreen(
    private val sourceId: String,
    private val postType: String,
    private val postId: Long,
    private val commentId: Long?,
    private val postPage: Int?,
    private val closed: Boolean
) : Creator<FragmentFactory, Fragment> {

    override fun create(factory: FragmentFactory): Fragment {
        val bundle = Bundle()
        bundle.putString("sourceId", sourceId)
        bundle.putString("postType", postType)
        bundle.putLong("postId", postId)
        if (commentId != null) {
            bundle.putLong("commentId", commentId)
        }
        if (postPage != null) {
            bundle.putInt("postPage", postPage)
        }
        if (closed) {
            bundle.putBoolean("closed", true)
        }
        val fragment: Fragment = CommentsFragment()
        fragment.arguments = bundle
        return fragment
    }
}
