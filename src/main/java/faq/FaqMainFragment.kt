package faq

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import app.feed.adapter.FaqItem
import app.ui.BaseFragment
import app.ui.binding.RecyclerItemBinding
import app.ui3.GridSpanSizeLookup
import app.util.dpToPxInt
import app.util.fitColumns
import kotlinx.coroutines.launch
import ru.mangalib.lite.R

class FaqMainFragment : BaseFragment() {

    // Shared with the hosting fragment
    private val viewModel by viewModels<FaqViewModel>({ requireParentFragment() })

    /**
     * The parent fragment must be a FaqFragment; any other host throws ClassCastException when the
     * adapter is first used.
     */
    private val adapter by lazy { FaqItem(requireParentFragment() as FaqFragment) }

    /**
     * Every click counts as handled. Only FaqData items navigate, and they pass their slug under
     * the "slug" key.
     */
    private val itemClickListener = { item: Any, _: View, _: Boolean ->
        when (item) {
            is FaqData -> {
                findNavController().navigate(
                    R.id.nav_faq_article,
                    Bundle().apply { putString("slug", item.slug) }
                )
            }
            else -> Unit
        }
        true
    }

    private val swipeHelper by lazy {
        // This is lazy, so it is first read inside onBindingCreated, once the binding exists. It
        // uses a fixed size of 40.
        GridSpanSizeLookup((binding as RecyclerItemBinding).recyclerView, adapter, intArrayOf(40))
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding {
        return RecyclerItemBinding.inflate(inflater, parent)
    }

    override fun onBindingCreated(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        (binding as RecyclerItemBinding).recyclerView.apply {
            // The column count comes from a 400dp target width. The swipe helper's span lookup is
            // passed on, along with 4.
            fitColumns(dpToPxInt(400), swipeHelper, 4)
            setPadding(dpToPxInt(2), dpToPxInt(6), dpToPxInt(2), dpToPxInt(6))
            setHasFixedSize(true)
            adapter = this@FaqMainFragment.adapter
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Each list the view model emits replaces the adapter's contents. A null state,
                // before anything has loaded, is passed through too.
                viewModel.articleState.collect { state ->
                    adapter.submit(state, itemClickListener)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        swipeHelper.reset()
    }

    companion object {
        private const val DEFAULT_INDEX = 0
    }

}
