/*
 * Shows the parent fragment's FAQ voting state as a vertical list. The view model is shared with
 * the parent, and each emission of votingState replaces the adapter's items. The parent must
 * implement FaqListener, which receives the adapter's callbacks.
 */
package faq

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.BaseFragment
import app.ui.binding.RecyclerItemBinding
import feed.FeedAdapter
import kotlinx.coroutines.launch
import ru.mangalib.lite.R
import app.util.ThemeUtils
import app.util.dpToPxInt

class FAQArticlesFragment : BaseFragment<RecyclerItemBinding>() {

    /**
     * ownerProducer scopes the view model to the parent fragment, so other fragments that request
     * it from the same parent get the same instance.
     */
    private val viewModel: FaqViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Lazy, so the cast runs on first use in onBindingCreated; a parent that is not a FaqListener
     * throws there.
     */
    private val adapter by lazy { FeedAdapter(callbacks = requireParentFragment() as FaqListener) }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): RecyclerItemBinding {
        return RecyclerItemBinding.inflate(inflater, container)
    }

    override fun onBindingCreated(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        binding!!.root.setBackgroundColor(
            ThemeUtils.resolveThemeAttr(
                requireContext(),
                R.attr.colorForeground
            )
        )
        binding!!.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            val horizontalPadding = dpToPxInt(16)
            val verticalPadding = dpToPxInt(8)
            // This gives 16dp on the left and right and 8dp on the top and bottom.
            setPadding(horizontalPadding, dpToPxInt(8), horizontalPadding, verticalPadding)
            setHasFixedSize(true)
            adapter = this@FAQArticlesFragment.adapter
        }
        val votingState = viewModel.votingState
        // Runs in the view's lifecycleScope and restarts whenever the fragment reaches
        // CREATED.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Each emitted list is assigned whole to the adapter's items.
                votingState.collect { items ->
                    adapter.items = items
                }
            }
        }
    }
}
