/*
 * Shows the publisher list from a ContentViewModel. The framework parent calls these overrides for
 * the fixed title, item size, adapter and binding. It only adds top padding to the list.
 */
package app.ui2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import app.ui.binding.FragmentListWithSearchBinding
import app.ui.delegates2.ItemAdapter
import app.util.ViewEffects
import ru.mangalib.lite.R

class PublishersFragment : ComponentScreenFragment<ContentViewModel>() {

    /**
     * Renames the JVM getter so it does not clash with the getViewModel() override.
     */
    @get:JvmName("getViewModelValue")
    private val viewModel: ContentViewModel by viewModels()

    /**
     * Truncated pixel value of medium_item_width.
     */
    override fun getSpanCount(): Int {
        return resources.getDimension(R.dimen.medium_item_width).toInt()
    }

    override fun getTitleResId(): Int {
        return R.string.publishers
    }

    override fun getViewModel(): ContentViewModel {
        return viewModel
    }

    /**
     * Lazy, so createAdapter always hands back one instance.
     */
    private val adapter by lazy {
        OtherItemListViewModel(this)
    }

    override fun onBindingCreated(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        super.onBindingCreated(inflater, container, savedInstanceState)
        // Set by super.onBindingCreated just before, hence the non-null assertion.
        val binding = binding!!
        val recyclerView = binding.recyclerView
        val px6 = ViewEffects.dpToPxInt(6)
        // Only the top changes to 6dp; the other sides keep their padding.
        recyclerView.updatePadding(top = px6)
    }

    override fun createAdapter(): ItemAdapter {
        return adapter
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentListWithSearchBinding {
        return FragmentListWithSearchBinding.inflate(inflater, container)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
