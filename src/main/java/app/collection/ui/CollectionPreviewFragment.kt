/*
 * Shows one collection. collectionState emits it, null while loading, and bindCollection fills the
 * toolbar, the vote, copy and bookmark buttons, the owner's menu and the rows that buildItems
 * makes from its blocks. Toasts come through the view model's event channel. All navigation goes
 * through requestQueue, the router found for this fragment.
 */
package app.collection.ui

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.client.SettingsStore
import app.collections.ui.CollectionAdapter
import app.collections.ui.CollectionItem
import app.listener.ClickHandler
import app.listener.ClickListener
import app.navigation.findRouter
import app.ui.BaseFragment
import app.ui.binding.FragmentCollectionPreviewBinding
import app.ui.collections.ItemCallback
import app.util.ThemeUtils
import app.util.ToastUtils
import com.github.terrakok.cicerone.Router
import com.github.terrakok.cicerone.androidx.FragmentScreen
import kotlinx.coroutines.launch
import ru.mangalib.lite.R
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.collection.Collection
import ru.zenvavo.client.model.collection.ExtendedCollection
import ru.zenvavo.client.model.media.Media
import ru.zenvavo.client.model.media.VoteData
import ru.zenvavo.ui.preview.person.Person
import person.viewmodel.PersonFragment
import app.ui3.showConfirmDialog
import screens.CollectionScreen
import ui.preview.PreviewFragment

/**
 * A collection's page: its header and blocks of titles and people, votes, a copy into a new
 * collection, its comments and the bookmark. Arguments collectionId and sourceId.
 */
class CollectionPreviewFragment : BaseFragment<FragmentCollectionPreviewBinding>(), ItemCallback {

    /** Set by the injector before the fragment is attached. */
    lateinit var flowPreferences: SettingsStore

    /**
     * Scoped to this fragment, so its state outlives a recreated view.
     */
    val viewModel: CollectionPreviewViewModel by viewModels()

    /** The router of the screen this page sits on. */
    val requestQueue: Router
        get() = findRouter(this)

    /**
     * Unlike the editor's CollectionAdapter, this one gets no description callback and no move
     * action, only this fragment as its ItemCallback.
     */
    private val adapter by lazy { CollectionAdapter(this, null, null) }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCollectionPreviewBinding =
        FragmentCollectionPreviewBinding.inflate(inflater, container)

    override fun onBindingCreated(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        val binding = binding!!
        // Toolbar navigation and the comments button use the same listener class, told apart by
        // its second argument.
        binding.toolbar.setNavigationOnClickListener(NavigationClickListener(this, 0))
        binding.buttonComments.setOnClickListener(NavigationClickListener(this, 1))
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // While loading the down-vote button is disabled, and once voted the up-vote one; it !=
        // true counts null as false.
        viewModel.isLoading.observe(viewLifecycleOwner) { binding.buttonVoteDown.isEnabled = it != true }
        viewModel.isVoted.observe(viewLifecycleOwner) { binding.buttonVoteUp.isEnabled = it != true }
        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors stop when the view drops below STARTED and start again on return, so
            // events sent meanwhile are not received until then.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.collectionState.collect { collection ->
                        binding.progressBar.isVisible = collection == null
                        if (collection != null) bindCollection(collection)
                    }
                }
                launch {
                    // Events other than Toast are taken from the channel and dropped.
                    for (event in viewModel.eventChannel) {
                        if (event is Toast) ToastUtils.showFragmentToast(this@CollectionPreviewFragment, event)
                    }
                }
            }
        }
    }

    private fun bindCollection(collection: ExtendedCollection) {
        val binding = binding!!
        binding.toolbar.title = collection.name
        binding.toolbar.subtitle = collection.owner.username
        // The toolbar opens the owner's profile, the bottom bar votes, copies and bookmarks.
        binding.toolbar.setOnClickListener(CollectionClickListener(this, collection, 0))
        binding.buttonVoteUp.setOnClickListener(ClickListener(this, 3, collection))
        binding.buttonVoteDown.setOnClickListener(CollectionClickListener(this, collection, 1))
        binding.textViewVotes.setOnClickListener(CollectionActionClickListener(this, collection, 0))
        binding.buttonCopy.setOnClickListener(CollectionActionClickListener(this, collection, 1))
        binding.buttonBookmark.setOnClickListener(ClickHandler(this, 3, collection))
        // Each emission rebinds the buttons, the menu and the rows from scratch.
        bindVoteButtons(collection.vote)
        bindBookmarkButton(collection)
        bindOwnerMenu(collection)
        adapter.items = buildItems(collection)
    }

    /** The owner's toolbar menu: the collection opens in the editor, or is deleted once confirmed. */
    private fun bindOwnerMenu(collection: ExtendedCollection) {
        val menu = binding!!.toolbar.menu
        // Cleared first so a repeated bind does not add the items twice.
        menu.clear()
        // Anyone but the owner, as the view model's authManager reports the user, sees an empty
        // menu.
        if (viewModel.authManager.user?.id != collection.owner.id) return
        menu.add(0, 1, 0, R.string.edit).setOnMenuItemClickListener {
            // The editor screen gets the collection's id and description; its key joins
            // "collection_edit_" and the id.
            requestQueue.navigateTo(FragmentScreen("collection_edit_${collection.collectionId}", false,
                CollectionScreen(collection.collectionId, collection.description, 1)))
            true
        }
        menu.add(0, 2, 0, R.string.delete).setOnMenuItemClickListener {
            // Deletion happens only in LoadCollectionsAction, run when the dialog is confirmed.
            requireActivity().showConfirmDialog(positiveButtonText = R.string.delete, onConfirm = LoadCollectionsAction(this))
            true
        }
    }

    /** The header, then each block's name and its titles and people as cards. */
    private fun buildItems(collection: ExtendedCollection): List<CollectionItem> = buildList {
        // The header card always comes first, so a collection with no blocks shows only it.
        add(CollectionItem.ExtendedCard(collection, false))
        // Example: blocks [("A", [m1, p1]), ("", [m2])] give the header, BlockTitle("A"), Card(m1,
        // 0, 0), Card(p1, 1, 0), Card(m2, 0, 1): an empty or null name adds no title, index counts
        // within its block, and items that are neither Media nor Person are skipped.
        collection.items?.forEachIndexed { blockIndex, block ->
            block.name?.takeIf { it.isNotEmpty() }?.let { add(CollectionItem.BlockTitle(it)) }
            // A Person with no cover gets an empty image url.
            block.items?.forEachIndexed { index, model ->
                when (model) {
                    is Media -> add(CollectionItem.Card(model.name, null, model.imageUrl, model, index, blockIndex))
                    is Person -> add(CollectionItem.Card(model.name, null, model.cover.orEmpty(), model, index, blockIndex))
                }
            }
        }
    }

    /** Shows the score and marks the button of the user's own vote. */
    fun bindVoteButtons(vote: VoteData?) {
        // Does nothing once the view is gone.
        val binding = binding ?: return
        // The score is upvotes minus downvotes with a missing count as 0: 10 and 3 show "7", and
        // no vote data shows "0".
        binding.textViewVotes.text = ((vote?.upvotes ?: 0) - (vote?.downvotes ?: 0)).toString()
        val context = requireContext()
        val active = ThemeUtils.resolveThemeAttr(context, R.attr.colorPrimary)
        val inactive = ThemeUtils.resolveThemeAttr(context, R.attr.textColorSecondary)
        // userVote 1 marks up and 0 marks down; null or any other value leaves both in the
        // secondary text color.
        binding.buttonVoteUp.iconTint = ColorStateList.valueOf(if (vote?.userVote == 1) active else inactive)
        binding.buttonVoteDown.iconTint = ColorStateList.valueOf(if (vote?.userVote == 0) active else inactive)
    }

    fun bindBookmarkButton(collection: ExtendedCollection) {
        val binding = binding ?: return
        // subscribed shows the filled icon, otherwise the outline.
        binding.buttonBookmark.setIconResource(
            if (collection.subscribed) R.drawable.ic_bookmark else R.drawable.ic_bookmark_outline
        )
    }

    override fun openMedia(media: Media) {
        requestQueue.navigateTo(FragmentScreen("preview_${media.id}", false) { PreviewFragment.newInstance(media) })
    }

    override fun openPerson(person: Person) {
        // PersonFragment gets the person itself and its model and slugUrl under separate keys.
        requestQueue.navigateTo(
            FragmentScreen("person_${person.id}", false) {
                PersonFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("person", person)
                        putString("model", person.model)
                        putString("slug", person.slugUrl)
                    }
                }
            }
        )
    }

    override fun openCollection(collection: Collection) {
        requestQueue.navigateTo(
            FragmentScreen("collection_${collection.collectionId}", false) {
                // The opened collection gets this page's sourceId.
                newInstance(collection.collectionId, viewModel.sourceId)
            }
        )
    }

    // The page shows a collection without editing it: the editor's actions do nothing here.
    override fun onItemClick() {}

    override fun selectType() {}

    override fun onTextAction(text: String?) {}

    override fun add(block: Int) {}

    override fun editBlockTitle(position: Int) {}

    override fun removeBlock(position: Int) {}

    override fun moveBlock(from: Int, to: Int) {}

    override fun removeCard(sortOrder: Int, model: Any) {}

    companion object {

        /**
         * sourceId is left out of the arguments when null rather than stored as null.
         */
        fun newInstance(collectionId: Long, sourceId: String?): CollectionPreviewFragment =
            CollectionPreviewFragment().apply {
                arguments = Bundle().apply {
                    putLong("collectionId", collectionId)
                    if (sourceId != null) putString("sourceId", sourceId)
                }
            }
    }
}
