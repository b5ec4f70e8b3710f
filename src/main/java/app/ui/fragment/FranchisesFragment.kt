/*
 * Shows a searchable grid of franchises backed by FranchisesViewModel, and pads the list by 6 dp
 * on every side. Toasts that the view model sends through its channel are collected and shown
 * while the view lifecycle is at least CREATED. showPersonPreview runs
 * FranchisesSubscribeCoroutine in the view model scope. It skips the call while the previous job
 * is active, so job4 works as a one-request lock.
 */
package app.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle.State as LifecycleState
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import app.ui.binding.FragmentListWithSearchBinding
import app.ui.delegates2.FavouriteStateUpdater
import app.ui.delegates2.ItemAdapter
import app.ui2.SortableListViewModel
import app.util.ToastUtils
import app.util.ViewEffects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.receiveAsFlow
import ru.zenvavo.client.model.Toast
import ru.zenvavo.ui.preview.person.ExtendedPerson
import ru.mangalib.lite.R

class FranchisesFragment : HiltFragment<FranchisesViewModel>() {
    /**
     * The JVM name keeps this property's generated getter from clashing with the getViewModel()
     * override below.
     */
    @get:JvmName("getViewModelValue")
    private val viewModel by viewModels<FranchisesViewModel>({ this })

    override fun getTitleResId(): Int = R.string.franchises

    override fun onBindingCreated(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.onBindingCreated(inflater, container, savedInstanceState)
        // Throws NullPointerException if the binding has not been set by this point.
        val viewBinding = binding!!
        viewBinding.recyclerView.setPadding(
            /* left = */ ViewEffects.dpToPxInt(6),
            /* top = */ ViewEffects.dpToPxInt(6),
            /* right = */ ViewEffects.dpToPxInt(6),
            /* bottom = */ ViewEffects.dpToPxInt(6)
        )

        // Show toasts sent by the view model while the view exists
        val events = viewModel.events.receiveAsFlow()
        // This uses the view lifecycle, not the fragment's, so collection stops when the view is
        // destroyed. Toasts sent in the meantime wait in the buffered channel for the next
        // collector.
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(LifecycleState.CREATED) {
                events.collect {
                    when (it) {
                        is Toast -> ToastUtils.showToast(this@FranchisesFragment, it)
                        else -> Unit
                    }
                }
            }
        }
    }

    override fun showPersonPreview(
        person: ExtendedPerson,
        loading: MutableLiveData<Boolean>,
        callback: FavouriteStateUpdater
    ) {
        val viewModel = viewModel
        // Only one request at a time
        if (viewModel.job4?.isActive != true) {
            // The view model scope keeps the request alive across view recreation.
            viewModel.job4 = viewModel.viewModelScope.launch(Dispatchers.Default) {
                FranchisesSubscribeCoroutine(loading, viewModel, person, callback).run()
            }
        }
    }

    /**
     * Built once on first access and reused for each view this fragment creates.
     */
    private val adapter by lazy { LazyProviderRegistry(this) }
    override fun createAdapter(): ItemAdapter = adapter
    override fun getSpanCount(): Int = resources.getDimension(ru.mangalib.lite.R.dimen.medium_item_width).toInt()
    override fun getViewModel(): FranchisesViewModel = viewModel
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentListWithSearchBinding {
        return FragmentListWithSearchBinding.inflate(inflater, parent, false)
    }

    companion object {
        const val NO_FLAGS2 = 0
    }
}
