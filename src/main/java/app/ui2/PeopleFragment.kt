/*
 * Shows a grid of people cards from a ContentViewModel. The framework parent calls the overrides
 * here for title, span size, adapter and binding. onBindingCreated runs after the parent's setup,
 * then pads the list and hands its grid layout manager to the injected settings store to control
 * the card count.
 */
package app.ui2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.client.SettingsStore
import app.ui.binding.FragmentListWithSearchBinding
import app.ui.delegates2.ItemAdapter
import app.util.ViewEffects
import javax.inject.Inject
import ru.mangalib.lite.R

class PeopleFragment : ComponentFragment<ContentViewModel>() {

    /**
     * Must be injected before onBindingCreated; a lateinit read before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var flowPreferences: SettingsStore

    /**
     * Renames the JVM getter so it does not clash with the getViewModel() override.
     */
    @get:JvmName("getViewModelValue")
    private val viewModel: ContentViewModel by viewModels()

    /**
     * getDimension returns a float pixel size of card_item_width, which toInt truncates.
     */
    override fun getSpanCount(): Int {
        return resources.getDimension(R.dimen.card_item_width).toInt()
    }

    override fun getTitleResId(): Int {
        // -1 marks a missing titleId, so a bundle without it falls back to R.string.people;
        // requireArguments throws if the fragment has no arguments at all.
        val titleId = requireArguments().getInt("titleId", -1)
        return if (titleId != -1) titleId else R.string.people
    }

    override fun getViewModel(): ContentViewModel {
        return viewModel
    }

    /**
     * Lazy, so every createAdapter call returns the same instance.
     */
    private val adapter by lazy {
        ItemListViewModel(this)
    }

    override fun onBindingCreated(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        super.onBindingCreated(inflater, container, savedInstanceState)
        // Non-null only because super.onBindingCreated has just created the binding.
        val binding = binding!!
        val px10 = ViewEffects.dpToPxInt(10)
        val px6 = ViewEffects.dpToPxInt(6)
        val px16 = ViewEffects.dpToPxInt(10)
        val px6Right = ViewEffects.dpToPxInt(6)
        // Gives 6dp left and right and 10dp top and bottom.
        binding.recyclerView.updatePadding(left = px6, top = px10, bottom = px16, right = px6Right)
        // Throws ClassCastException if the layout's manager is not a GridLayoutManager.
        flowPreferences.bindCardsCount(
            binding.recyclerView.layoutManager as GridLayoutManager, this
        )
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
