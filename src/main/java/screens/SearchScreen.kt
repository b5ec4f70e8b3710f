/*
 * Builds a SearchFragment for navigation from up to five optional arguments, writing only the
 * non-null ones so the fragment falls back to its own defaults for the rest. The picker and source
 * types travel as Serializable values.
 */
package screens

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.ui.search.PickerType
import app.ui.search.SearchFragment
import com.github.terrakok.cicerone.androidx.Creator
import ru.zenvavo.client.source.SourceType

class SearchScreen(
    private val searchType: PickerType?,
    private val resultKey: String?,
    private val mode: Int?,
    private val sourceType: SourceType?,
    private val headerTitleId: Int?
) : Creator<FragmentFactory, Fragment> {

    /**
     * Each null argument is skipped rather than stored, so a reader's bundle default applies
     * instead of a stored null.
     */
    override fun create(factory: FragmentFactory): Fragment {
        val bundle = Bundle()
        if (searchType != null) {
            bundle.putSerializable("searchType", searchType)
        }
        if (resultKey != null) {
            bundle.putString("resultKey", resultKey)
        }
        if (mode != null) {
            bundle.putInt("mode", mode)
        }
        if (sourceType != null) {
            bundle.putSerializable("sourceType", sourceType)
        }
        if (headerTitleId != null) {
            bundle.putInt("headerTitleId", headerTitleId)
        }
        val fragment: Fragment = SearchFragment()
        fragment.arguments = bundle
        return fragment
    }
}
