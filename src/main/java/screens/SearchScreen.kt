package screens

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.w_2
import app.ui.search.PickerType
import app.ui.search.SearchFragment
import f4.b_2
import ru.zenvavo.client.source.SourceType

class SearchScreen(
    private val searchType: PickerType?,
    private val resultKey: String?,
    private val mode: Int?,
    private val sourceType: SourceType?,
    private val headerTitleId: Int?
) : b_2<w_2, Fragment> {

    override fun f(factory: w_2): Fragment {
        // Every key is optional; with all arguments null the fragment still gets a non-null, empty
        // arguments Bundle.
        val bundle = Bundle()
        if (searchType != null) {
            // PickerType and SourceType go in through putSerializable, so both must stay
            // Serializable.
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
