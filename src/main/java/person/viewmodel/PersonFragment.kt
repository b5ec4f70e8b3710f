/*
 * Shows a person's profile page: a collapsing header with name, alternate name, two counters, an
 * HTML description and a cover, a subscribe button, and a paged grid of media cards below it.
 * createBinding builds the view binding by hand, and onBindingCreated then sets up insets,
 * toolbar, grid and button before it starts collecting the view model's streams on the view
 * lifecycle. Data flows one way from PersonViewModel: person state goes to bindPerson, content to
 * the adapter, favourite state and its loading flag to bindFavourite, the refresh flag to
 * setLoading, and errors to toasts. Scrolling near the end of the grid asks the view model for
 * more items, and the span lookup is reset whenever new items are committed and when the view is
 * destroyed.
 */
package person.viewmodel

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.client.SettingsStore
import app.html.spans.HtmlConverter
import images.ImageLoader
import app.linkify.Linkifier
import app.media.list.MediaListAdapter
import app.catalog.BaseFilterFragment
import app.ui.binding.PersonBinding
import ui.util.EndlessScrollListener
import app.ui3.GridSpanSizeLookup
import app.util.RecyclerUtils
import app.util.ToastUtils
import app.util.resolveThemeAttr
import com.google.android.gms.internal.measurement.z0_2
import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.progressindicator.CircularProgressIndicator
import javax.inject.Inject
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import ru.zenvavo.client.model.FavouriteData
import ru.zenvavo.ui.preview.person.ExtendedPerson
import ru.mangalib.lite.R
import app.util.Formats

class PersonFragment : BaseFilterFragment<PersonBinding, PersonViewModel>() {

    /**
     * Filled in onAttach by the member injector; used in onBindingCreated to tie the grid's column
     * count to the stored settings.
     */
    @Inject
    lateinit var flowPreferences: SettingsStore

    /**
     * No Hilt base of its own stands among the files: on attach the fragment's component (the
     * app's member injector) fills the injected fields.
     */
    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        (dagger.hilt.android.internal.managers.FragmentComponentManager(this).generatedComponent() as app.di.MemberInjector)
            .injectPersonFragment(this)
    }

    /**
     * Scoped to this fragment, so the same PersonViewModel survives view recreation and
     * configuration changes; viewModel below is only a second name for it.
     */
    override val coordinator: PersonViewModel by viewModels()

    val viewModel get() = coordinator

    /**
     * Built on first use, which happens in onBindingCreated; it shares the view model's
     * isRefreshing value and this fragment as its two other arguments.
     */
    override val adapter by lazy {
        MediaListAdapter(this, viewModel.isRefreshing, this)
    }

    private var scrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Lazy because it reads binding.recyclerView, so it must first be touched once the binding
     * exists, as fitColumns does in onBindingCreated.
     */
    private val spanSizeLookup by lazy {
        GridSpanSizeLookup(binding.recyclerView, adapter, intArrayOf(40))
    }

    /**
     * Passed to every adapter.setItems call so cached span sizes are dropped once the new list is
     * committed and the grid recomputes spans for the new items.
     */
    private val itemsCommitCallback = Runnable {
        spanSizeLookup.reset()
    }

    /**
     * Inflates fragment_person without attaching it, checks every required child in a fixed order
     * and returns the binding only if all are found; otherwise it throws naming the first one that
     * was missing.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PersonBinding {
        val view = inflater.inflate(R.layout.fragment_person, container, false)
        // Seeded with the first ID so that a failure on the very first lookup still reports the
        // right view; each later step updates it before its own lookup.
        var missingId = R.id.appbar
        // Stops at the first required child view that is missing from the layout
        bind@ do {
            if (z0_2.G(R.id.appbar, view) as AppBarLayout? == null) break@bind
            missingId = R.id.button_subscribe
            val buttonSubscribe = z0_2.G(R.id.button_subscribe, view) as MaterialCardView? ?: break@bind
            missingId = R.id.cardView3
            val cardView3 = z0_2.G(R.id.cardView3, view) as CardView? ?: break@bind
            missingId = R.id.cardView_subscribeBadge
            val cardViewSubscribeBadge = z0_2.G(R.id.cardView_subscribeBadge, view) as MaterialCardView? ?: break@bind
            missingId = R.id.collapsingToolbar
            if (z0_2.G(R.id.collapsingToolbar, view) as CollapsingToolbarLayout? == null) break@bind
            missingId = R.id.constraintLayout
            val constraintLayout = z0_2.G(R.id.constraintLayout, view) as ConstraintLayout? ?: break@bind
            // The inflated root itself must be the CoordinatorLayout; the binding keeps it as its
            // root view.
            val root = view as CoordinatorLayout
            missingId = R.id.imageView
            val imageView = z0_2.G(R.id.imageView, view) as ShapeableImageView? ?: break@bind
            missingId = R.id.imageView_subsribe
            val imageViewSubsribe = z0_2.G(R.id.imageView_subsribe, view) as ImageView? ?: break@bind
            missingId = R.id.linearLayout12
            if (z0_2.G(R.id.linearLayout12, view) as LinearLayout? == null) break@bind
            missingId = R.id.progressBar
            val progressBar = z0_2.G(R.id.progressBar, view) as CircularProgressIndicator? ?: break@bind
            missingId = R.id.progressBar_subscribe
            val progressBarSubscribe = z0_2.G(R.id.progressBar_subscribe, view) as CircularProgressIndicator? ?: break@bind
            missingId = R.id.recyclerView
            val recyclerView = z0_2.G(R.id.recyclerView, view) as RecyclerView? ?: break@bind
            missingId = R.id.textView_alt_name
            val textViewAltName = z0_2.G(R.id.textView_alt_name, view) as TextView? ?: break@bind
            missingId = R.id.textView_description
            val textViewDescription = z0_2.G(R.id.textView_description, view) as TextView? ?: break@bind
            missingId = R.id.textView_name
            val textViewName = z0_2.G(R.id.textView_name, view) as TextView? ?: break@bind
            missingId = R.id.textView_subscribe
            val textViewSubscribe = z0_2.G(R.id.textView_subscribe, view) as TextView? ?: break@bind
            missingId = R.id.textView_subscribers
            val textViewSubscribers = z0_2.G(R.id.textView_subscribers, view) as TextView? ?: break@bind
            missingId = R.id.textView_subscribers_label
            val textViewSubscribersLabel = z0_2.G(R.id.textView_subscribers_label, view) as TextView? ?: break@bind
            missingId = R.id.textView_titles
            val textViewTitles = z0_2.G(R.id.textView_titles, view) as TextView? ?: break@bind
            missingId = R.id.textView_titles_label
            val textViewTitlesLabel = z0_2.G(R.id.textView_titles_label, view) as TextView? ?: break@bind
            missingId = R.id.toolbar
            val toolbar = z0_2.G(R.id.toolbar, view) as MaterialToolbar? ?: break@bind
            // Returning here leaves the function, so the code after the loop runs only when some
            // lookup broke out with null.
            return PersonBinding(
                root,
                buttonSubscribe,
                cardView3,
                cardViewSubscribeBadge,
                constraintLayout,
                imageView,
                imageViewSubsribe,
                progressBar,
                progressBarSubscribe,
                recyclerView,
                textViewAltName,
                textViewDescription,
                textViewName,
                textViewSubscribe,
                textViewSubscribers,
                textViewSubscribersLabel,
                textViewTitles,
                textViewTitlesLabel,
                toolbar,
            )
        } while (false)
        // Turns the numeric ID into its package-qualified resource name so the exception says
        // which view the layout lacks.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindingCreated(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        // Pads the toolbar by the top inset and pushes the header down by toolbar height plus that
        // inset; for a top inset of 24 px and a toolbar minimum height of 56 px, the header's top
        // padding becomes 80 px.
        addInsetsListener(binding.root, 7) { _, insets, _ ->
            binding.toolbar.setPadding(
                binding.toolbar.paddingLeft,
                insets.top,
                binding.toolbar.paddingRight,
                binding.toolbar.paddingBottom
            )
            binding.constraintLayout.setPadding(
                binding.constraintLayout.paddingLeft,
                binding.toolbar.minimumHeight + insets.top,
                binding.constraintLayout.paddingRight,
                binding.constraintLayout.paddingBottom
            )
        }
        binding.apply {
            toolbar.apply {
                setNavigationIcon(R.drawable.ic_home_up_indicator)
                // The tint comes from the theme so the back arrow matches the text color in light
                // and dark themes.
                setNavigationIconTint(requireContext().resolveThemeAttr(R.attr.textColor))
                setNavigationOnClickListener {
                    // Goes through the back dispatcher, so any registered back callbacks run
                    // before the fragment is popped.
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
            recyclerView.apply {
                // Sizes the grid from the card_item_width dimension and installs spanSizeLookup,
                // which first creates the lazy lookup against this RecyclerView.
                RecyclerUtils.fitColumns(
                    this,
                    this@PersonFragment.resources.getDimension(R.dimen.card_item_width).toInt(),
                    spanSizeLookup,
                    4
                )
                // The listener is kept in scrollListener; both it and bindCardsCount cast the
                // layout manager to GridLayoutManager, so the grid must be in place before these
                // lines.
                addOnScrollListener(GridScrollListener(layoutManager).also { scrollListener = it })
                adapter = this@PersonFragment.adapter
                flowPreferences.bindCardsCount(
                    layoutManager as GridLayoutManager,
                    this@PersonFragment
                )
            }
            buttonSubscribe.apply {
                // Hidden for signed-out users, since subscribing goes through the view model's
                // auth-dependent call.
                isVisible = viewModel.authManager.isAuthorized
                setOnClickListener {
                    viewModel.subscribe()
                }
                // withAlpha takes 0 to 255, so 20 gives a faint blue wash of about 8 percent;
                // bindFavourite sets the same tint whenever the person is not subscribed.
                backgroundTintList = ColorStateList.valueOf(
                    requireContext().resolveThemeAttr(
                        R.attr.blue
                    )
                ).withAlpha(20)
            }
        }
        // The header and grid stay hidden behind the spinner until isRefreshing2 reports false.
        setLoading(true)

        // With receiveAsFlow, each error is delivered once, to one collector. It is collected on
        // the view's lifecycle.
        val errors = viewModel.errorChannel.receiveAsFlow()
        val errorsOwner = viewLifecycleOwner
        errorsOwner.lifecycleScope.launch {
            errorsOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                errors.collect {
                    ToastUtils.showFragmentToast(this@PersonFragment, it)
                }
            }
        }

        // While loading, the icon and label turn invisible rather than gone so the button keeps
        // its size, and the badge is hidden; once loading ends, the current favourite state is
        // bound again so the button shows the result.
        viewModel.isFavoriteLoading.observe(viewLifecycleOwner) {
            binding.progressBarSubscribe.isVisible = it
            binding.imageViewSubsribe.isInvisible = it
            if (it) binding.cardViewSubscribeBadge.isGone = true
            binding.textViewSubscribe.isInvisible = it
            if (!it) bindFavourite(viewModel.favoriteState.value)
        }

        viewModel.favouriteEvents.observe(viewLifecycleOwner) {
            // A null event leaves the counter untouched; otherwise the pair's second value is the
            // subscriber count and its first is the label shown under it.
            it?.let { pair ->
                binding.textViewSubscribers.text =
                    Formats.count(pair.second)
                binding.textViewSubscribersLabel.text =
                    pair.first
            }
        }

        viewModel.isRefreshing2.observe(viewLifecycleOwner) {
            setLoading(it)
        }

        val favouriteOwner = viewLifecycleOwner
        favouriteOwner.lifecycleScope.launch {
            favouriteOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Each favourite state, including null, is rendered by bindFavourite, which treats
                // null as not subscribed.
                viewModel.favoriteState.collect {
                    bindFavourite(it)
                }
            }
        }

        val itemsOwner = viewLifecycleOwner
        itemsOwner.lifecycleScope.launch {
            itemsOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Each emitted list replaces the adapter's items, and itemsCommitCallback resets
                // the span lookup once the list is applied.
                viewModel.content.collect {
                    adapter.setItems(
                        it,
                        itemsCommitCallback
                    )
                }
            }
        }

        val personOwner = viewLifecycleOwner
        personOwner.lifecycleScope.launch {
            personOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.state.collect {
                    // A null state is skipped, so the header keeps whatever was bound last, or
                    // stays empty before the first person arrives.
                    it ?: return@collect
                    bindPerson(it)
                }
            }
        }

        // The base setup runs only after all observers and collectors are registered.
        super.onBindingCreated(inflater, container, savedInstanceState)
    }

    /**
     * Loading and content are mutually exclusive: true hides header and grid and shows the
     * spinner, false does the reverse.
     */
    private fun setLoading(loading: Boolean) {
        binding.apply {
            constraintLayout.isGone = loading
            recyclerView.isGone = loading
            progressBar.isVisible = loading
        }
    }

    /**
     * Fills the header from one ExtendedPerson: extraPairs entry 0 feeds the titles counter and
     * entry 1 the subscribers counter, each pair holding a numeric string first and its label
     * second; a missing entry leaves that text null.
     */
    private fun bindPerson(person: ExtendedPerson) {
        binding.apply {
            textViewName.text = person.name
            textViewAltName.apply {
                // Gone for both null and empty alternate names, so no blank line takes space in
                // the header.
                isGone = person.altName.isNullOrEmpty()
                text = person.altName
            }
            textViewTitles.text = person.extraPairs?.getOrNull(0)?.let { Formats.count(it.first!!.toInt()) }
            textViewSubscribers.text = person.extraPairs?.getOrNull(1)?.let { Formats.count(it.first!!.toInt()) }
            textViewTitlesLabel.text = person.extraPairs?.getOrNull(0)?.second
            textViewSubscribersLabel.text = person.extraPairs?.getOrNull(1)?.second
            textViewDescription.apply {
                // originalName is rendered as HTML into the description, which is hidden when the
                // name is null or empty.
                isGone = person.originalName.isNullOrEmpty()
                if (!person.originalName.isNullOrEmpty()) {
                    text = HtmlConverter(
                        context = requireContext(),
                        withLabel = false
                    ).fromHtml(person.originalName)
                }
            }
            // Linkifying runs only when a description was just set, so an empty description view
            // is never processed.
            if (!person.originalName.isNullOrEmpty()) {
                Linkifier.linkify(
                    requireContext(),
                    binding.textViewDescription,
                    true
                )
            }
            // The cover card is hidden when there is no cover; the image load below runs for any
            // non-null cover, even an empty one.
            cardView3.isGone =
                person.cover.isNullOrEmpty()
            person.cover?.let {
                ImageLoader.load(it, imageView)
            }
        }
    }

    /**
     * Sets the subscribe button's text, bell icon, background and colors from one subscribed flag;
     * null data counts as not subscribed.
     */
    private fun bindFavourite(data: FavouriteData?) {
        binding.apply {
            val isSubscribed = data?.isSubscribed == true
            textViewSubscribe.text = if (isSubscribed) {
                getString(R.string.notifications_are_enabled)
            } else {
                getString(R.string.subscribe)
            }
            imageViewSubsribe.setImageResource(
                if (isSubscribed) {
                    R.drawable.ic_bell_solid
                } else {
                    R.drawable.ic_bell
                },
            )
            buttonSubscribe.backgroundTintList = if (!isSubscribed) {
                ColorStateList.valueOf(
                    requireContext().resolveThemeAttr(R.attr.blue)
                ).withAlpha(20)
            } else {
                ColorStateList.valueOf(
                    requireContext().resolveThemeAttr(R.attr.colorButtonLight)
                )
            }
            // The badge shows only when subscribed and no favourite request is running, matching
            // the loading observer, which hides it while loading.
            binding.cardViewSubscribeBadge.isVisible = isSubscribed && !viewModel.isFavoriteLoading.value!!
            textViewSubscribe.setTextColor(
                requireContext().resolveThemeAttr(
                    if (!isSubscribed) {
                        R.attr.blue
                    } else {
                        R.attr.textColor
                    }
                )
            )
            imageViewSubsribe.imageTintList = ColorStateList.valueOf(
                requireContext().resolveThemeAttr(
                    if (!isSubscribed) {
                        R.attr.blue
                    } else {
                        R.attr.textColor
                    }
                )
            )
        }
    }

    /**
     * Drops the lookup's cached spans together with the view; the lazy lookup itself stays tied to
     * the RecyclerView it was first built with.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        spanSizeLookup.reset()
    }

    /**
     * Requires a GridLayoutManager; on each load-more trigger it ignores the page and item count
     * and just asks the view model for the next batch.
     */
    private inner class GridScrollListener(layoutManager: RecyclerView.LayoutManager?) :
        EndlessScrollListener(layoutManager as GridLayoutManager) {
        override fun onLoadMore(page: Int, totalItemsCount: Int) {
            viewModel.loadMore()
        }
    }
}
