/*
 * Builds a CollectionCreateFragment for navigation, writing each argument only when it is set, so
 * the fragment can tell absent values from real ones.
 */
package screens

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.collections.create.CollectionCreateFragment
import com.github.terrakok.cicerone.androidx.Creator

class CollectionScreen(
    private val collectionId: Long?,
    private val sourceId: String?,
    private val actionType: Int
) : Creator<FragmentFactory, Fragment> {

    override fun create(factory: FragmentFactory): Fragment {
        val bundle = Bundle()
        // Null ids and an actionType of -1 are left out of the bundle entirely rather than stored.
        if (collectionId != null) {
            bundle.putLong("collectionId", collectionId)
        }
        if (sourceId != null) {
            bundle.putString("sourceId", sourceId)
        }
        if (actionType != -1) {
            bundle.putInt("actionType", actionType)
        }
        val fragment: Fragment = CollectionCreateFragment()
        fragment.arguments = bundle
        return fragment
    }
}
