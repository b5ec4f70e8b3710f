package screens

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.w_2
import app.collections.create.CollectionCreateFragment
import f4.b_2

class CollectionScreen(
    private val collectionId: Long?,
    private val sourceId: String?,
    private val actionType: Int
) : b_2<w_2, Fragment> {

    override fun f(factory: w_2): Fragment {
        val bundle = Bundle()
        if (collectionId != null) {
            bundle.putLong("collectionId", collectionId)
        }
        if (sourceId != null) {
            bundle.putString("sourceId", sourceId)
        }
        // -1 means no action type and leaves the key out, as a null collectionId or sourceId does
        // above.
        if (actionType != -1) {
            bundle.putInt("actionType", actionType)
        }
        val fragment: Fragment = CollectionCreateFragment()
        fragment.arguments = bundle
        return fragment
    }
}
