package faq

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import feed.FeedAdapter
import app.ui.BaseFragment
import app.ui.binding.RecyclerItemBinding
import app.ui3.GridSpanSizeLookup
import app.util.dpToPxInt
import app.util.fitColumns
import kotlinx.coroutines.launch
import ru.mangalib.lite.R

class FaqMainFragment : BaseFragment<RecyclerItemBinding>() {

    // Shared with the hosting fragment
    private val viewModel by viewModels<FaqViewModel>({ requireParentFragment() })

    /**
     * The parent fragment must be a FaqFragment; any other host throws ClassCastException when the
     * adapter is first used. Taps on categories and articles go to its onNavigationItem.
     */
    private val adapter by lazy { FeedAdapter(requireParentFragment() as FaqFragment) }

    // Built again for each view inside onBindingCreated, once the binding exists. It uses a
    // fixed size of 40.
    lateinit var spanSizeLookup: GridSpanSizeLookup

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): RecyclerItemBinding {
        return RecyclerItemBinding.inflate(inflater, parent)
    }

    override fun onBindingCreated(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        spanSizeLookup = GridSpanSizeLookup(binding!!.recyclerView, adapter, intArrayOf(40))
        binding!!.recyclerView.apply {
            // The column count comes from a 400dp target width. The swipe helper's span lookup is
            // passed on, along with 4.
            fitColumns(dpToPxInt(400), spanSizeLookup, 4)
            setPadding(dpToPxInt(2), dpToPxInt(6), dpToPxInt(2), dpToPxInt(6))
            setHasFixedSize(true)
            adapter = this@FaqMainFragment.adapter
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Each list the view model emits replaces the adapter's contents. A null state,
                // before anything has loaded, is passed through too.
                viewModel.articleState.collect { state ->
                    adapter.items = state
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        spanSizeLookup.reset()
    }

    companion object {
        private const val DEFAULT_INDEX = 0
    }

}
