package screens

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.collection.ui.CollectionPreviewFragment
import com.github.terrakok.cicerone.androidx.Creator

/**
 * The app's screen factory of one collection's page; a comment id scrolls its comments to that
 * comment. Absent values leave their keys out.
 */
class CollectionPreviewScreen(
    private val collectionId: Long,
    private val sourceId: String?,
    private val commentId: Long?,
) : Creator<FragmentFactory, Fragment> {

    override fun create(argument: FragmentFactory): Fragment = CollectionPreviewFragment().apply {
        arguments = Bundle().apply {
            putLong("collectionId", collectionId)
            if (sourceId != null) putString("sourceId", sourceId)
            if (commentId != null) putLong("commentId", commentId)
        }
    }
}
