/*
 * Displays a paged grid of ignored users, with search, pull-to-refresh and per-item actions to
 * open a profile, unblock a user or edit the stored comment. The view model drives the screen: its
 * `items` flow fills the adapter, its `searchQuery` resets paging and reloads, its `loadingState`
 * stops the refresh spinner, and its two channels deliver profile events and toasts. Changes made
 * on other screens come back through the router under the "ignore_list" key. They are applied to
 * `rawItems` in place, and then `updateItems` republishes the list. The result handler is
 * registered in `onBindingCreated` and disposed in `onDestroyView`, so results only arrive while a
 * view exists.
 */
package app.ignore

import app.ignore2.IgnoreItem
import app.ignore2.IgnoreListAdapter
import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.navigation.findRouter
import app.ui.BaseFragment
import com.github.terrakok.cicerone.androidx.FragmentScreen
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui3.GridSpanSizeLookup
import app.ui3.showConfirmDialog
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import com.github.terrakok.cicerone.ResultListener
import com.github.terrakok.cicerone.ResultListenerHandler
import events.ScreenEvents
import ui.util.EndlessScrollListener
import app.profile.ProfileFragment
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.user.Ignore
import ru.zenvavo.client.model.user.LibUser
import ru.mangalib.lite.R
import app.ui.binding.DialogEditTextBinding
import ru.mangalib.lite.databinding.FragmentIgnoreListBinding
import app.util.ThemeUtils
import app.util.ToastUtils.showFragmentToast
import app.util.dpToPxInt
import app.util.fitColumns

/**
 * Acts as the router's result listener for ignore-list changes and as the adapter's item listener
 * for clicks on items.
 */
class IgnoreListFragment : BaseFragment<FragmentIgnoreListBinding>(), ResultListener, IgnoreItemListener {
    val viewModel: IgnoreListViewModel by viewModels()

    /**
     * Set in `onBindingCreated`; `setSearchVisible` and `onBackPressed` use it, so they must not
     * run before the binding is created.
     */
    private lateinit var searchBadgeDrawable: BadgeDrawable
    /**
     * Lazy and owned by the fragment rather than the view, so the same adapter is reattached each
     * time the view is recreated.
     */
    internal val ignoreAdapter by lazy { IgnoreListAdapter(this) }
    private lateinit var spanSizeLookup: GridSpanSizeLookup
    /**
     * Kept so the `searchQuery` observer can reset the page counter when the filter changes.
     */
    private var scrollListener: EndlessScrollListener? = null
    private var resultHandler: ResultListenerHandler? = null

    // Runs after the adapter has applied a new list.
    private val submitCallback = Runnable {
        // The adapter can finish applying a list after the view is gone, so the view is checked
        // before the binding is touched.
        if (view != null) binding.recyclerView.invalidateItemDecorations()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentIgnoreListBinding = FragmentIgnoreListBinding.inflate(inflater, container, false)

    override fun onBindingCreated(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        // The badge marks the search button while a non-empty query is still filtering the list
        // with the search bar closed.
        searchBadgeDrawable = BadgeDrawable.create(requireContext()).also {
            it.horizontalOffset = 9.dpToPxInt
            it.verticalOffset = 16.dpToPxInt
            it.backgroundColor = ThemeUtils.resolveThemeAttr(requireContext(), R.attr.red)
        }

        doOnApplyInsets(binding.root, 7) { _, insets, _ ->
            val params = binding.toolbar.layoutParams as ViewGroup.MarginLayoutParams
            // Pushes the toolbar below the top system inset.
            params.topMargin = insets.top
            binding.toolbar.layoutParams = params
        }

        binding.run {
            textViewTitle.text = getString(R.string.ignore_list)
            spanSizeLookup = GridSpanSizeLookup(recyclerView, ignoreAdapter, intArrayOf(40))
            recyclerView.fitColumns(300.dpToPxInt, spanSizeLookup)
            recyclerView.adapter = ignoreAdapter
            // The `!!` requires the RecyclerView to already have a layout manager here; otherwise
            // this line throws.
            val listener = object : EndlessScrollListener(recyclerView.layoutManager!!) {
                override fun onLoadMore(page: Int, totalItemsCount: Int) {
                    // Asks for the next page only while the view model reports more data, so
                    // scrolling to the end of a complete list does nothing.
                    if (viewModel.hasMore.value) {
                        viewModel.load(true)
                    }
                }
            }
            scrollListener = listener
            recyclerView.addOnScrollListener(listener)
            buttonBack.setOnClickListener {
                // While the search card is open, the back button closes search instead of leaving
                // the screen.
                if (cardViewSearch.visibility == View.VISIBLE) {
                    setSearchVisible(false)
                } else {
                    onBackPressed()
                }
            }
            buttonSearch.setOnClickListener { setSearchVisible(true) }
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    // An empty query becomes null, so a cleared field is sent as "no filter"
                    // rather than as a blank search.
                    viewModel.performSearch(query.ifEmpty { null })
                    // Dropping focus fires the focus listener below, which closes the search card
                    // after a submit.
                    binding.searchView.clearFocus()
                    return true
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    viewModel.performSearch(newText.ifEmpty { null })
                    return true
                }
            })
            // Any loss of focus hides the bar; `setSearchVisible(false)` then adds the badge if
            // text remains.
            searchView.setOnQueryTextFocusChangeListener { _, hasFocus ->
                if (!hasFocus) setSearchVisible(false)
            }
            swipeRefreshLayout.setOnRefreshListener { viewModel.refresh(true) }
            swipeRefreshLayout.setProgressBackgroundColorSchemeColor(
                ThemeUtils.resolveThemeAttr(
                    requireContext(),
                    R.attr.colorBackgroundFloating
                )
            )
            swipeRefreshLayout.setColorSchemeColors(
                ThemeUtils.resolveThemeAttr(
                    requireContext(),
                    R.attr.colorPrimary
                )
            )
        }

        // `receiveAsFlow` gives each sent item to one collector only. Collection stops when the
        // view is destroyed and starts again with the next view.
        val profileItems = viewModel.resultChannel.receiveAsFlow()
        viewLifecycleOwner.run {
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    // The event key "profile_<id>" matches the screen key used in `openProfile`.
                    profileItems.collect { item: IgnoreItem.IgnoredUserItem ->
                        ScreenEvents.send(requireActivity(), "profile_${item.user.id}", item.ignore)
                    }
                }
            }
        }

        val toasts = viewModel.toastChannel.receiveAsFlow()
        viewLifecycleOwner.run {
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    toasts.collect { toast: Toast ->
                        showFragmentToast(toast)
                    }
                }
            }
        }

        // Results sent under "ignore_list" come to `onResult`; the handler is kept so it can be
        // disposed with the view.
        resultHandler = findRouter().setResultListener("ignore_list", this@IgnoreListFragment)

        viewModel.searchQuery.observe(viewLifecycleOwner) {
            // The page counter is reset before reloading, so paging for the new query starts from
            // the first page.
            scrollListener?.resetState()
            viewModel.refresh(true)
        }

        // Only a false value is acted on; the spinner is started by the swipe gesture itself.
        viewModel.loadingState.observe(viewLifecycleOwner) { loading ->
            if (!loading) binding.swipeRefreshLayout.isRefreshing = false
        }

        val items = viewModel.items
        viewLifecycleOwner.run {
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    // `submitCallback` refreshes item decorations once the adapter has applied the
                    // new list.
                    items.collect { list ->
                        ignoreAdapter.setItems(list, submitCallback)
                    }
                }
            }
        }
    }

    /**
     * Opens the profile under the key "profile_<id>", the same key used for the events sent from
     * `resultChannel`.
     */
    override fun openProfile(user: LibUser) {
        findRouter().navigateTo(
            FragmentScreen(
                "profile_${user.id}", false, { ProfileFragment.newInstance(user) }
            )
        )
    }

    @SuppressLint("UnsafeOptInUsageError")
    fun setSearchVisible(isVisible: Boolean) = with(binding) {
        if (isVisible) {
            cardViewSearch.visibility = View.VISIBLE
            buttonSearch.visibility = View.GONE
            buttonBack.visibility = View.VISIBLE
            textViewTitle.visibility = View.GONE
            buttonBack.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_xmark)
            searchView.requestFocus()
        } else {
            cardViewSearch.visibility = View.GONE
            buttonSearch.visibility = View.VISIBLE
            textViewTitle.visibility = View.VISIBLE
            buttonBack.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_home_up_indicator)
            if (searchView.query.isNotEmpty()) {
                searchBadgeDrawable.let { BadgeUtils.attachBadgeDrawable(it, buttonSearch) }
            } else {
                searchBadgeDrawable.let { BadgeUtils.detachBadgeDrawable(it, buttonSearch) }
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    override fun updateIgnoreList(any: Any) {
        val user: LibUser
        val ignore: Ignore?

        when (any) {
            is IgnoreEvent -> {
                user = any.user
                ignore = any.ignore
            }

            is Triple<*, *, *> -> {
                user = any.second as? LibUser ?: return
                ignore = any.third as? Ignore
            }

            else -> return
        }

        if (ignore?.userId != null) {
            // The pattern gives a date such as 05.03.2024, formatted with the device's default
            // time zone.
            val formatter = SimpleDateFormat("dd.MM.yyyy")
            val date = formatter.format(Calendar.getInstance().time)
            @Suppress("UNCHECKED_CAST")
            (viewModel.rawItems.value as? ArrayList<IgnoreItem.IgnoredUserItem>)?.add(
                IgnoreItem.IgnoredUserItem(user, ignore, date)
            )
        } else {
            val items = viewModel.rawItems.value ?: return
            // `indexOfFirst` returns -1 when the user is not in the list, and only the first match
            // is removed if the id appears twice.
            val index = items.indexOfFirst { it.user.id == user.id }
            if (index != -1) {
                @Suppress("UNCHECKED_CAST")
                (viewModel.rawItems.value as? ArrayList<IgnoreItem.IgnoredUserItem>)?.removeAt(index)
            }
        }

        viewModel.updateItems()
    }

    /** Ignore changes other screens send under "ignore_list"; the router hands each result once, so this listens again. */
    override fun onResult(data: Any) {
        resultHandler = findRouter().setResultListener("ignore_list", this)
        updateIgnoreList(data)
    }

    override fun onItemChanged(position: Int, any: Any) {
        // Single item changes need no handling on this screen.
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun onBackPressed(): Boolean {
        if (binding.searchView.query.isNotEmpty()) {
            binding.searchView.setQuery("", true)
            BadgeUtils.detachBadgeDrawable(searchBadgeDrawable, binding.buttonSearch)
            if (binding.cardViewSearch.visibility == View.VISIBLE) {
                setSearchVisible(false)
            }
            return true
        }
        super.onBackPressed()
        return true
    }

    /**
     * If the user is not authorized, confirming the dialog just closes it and sends no delete
     * request.
     */
    override fun confirmUnblock(id: Long, username: String) {
        requireActivity().showConfirmDialog(
            message = getString(R.string.unblock_confirm, username),
            positiveButtonText = R.string.unblock,
            theme = R.style.ThemeOverlay_Mangalib_MaterialAlertDialog_PositiveConfirm_Green,
            onConfirm = {
                if (viewModel.authManager.isAuthorized) {
                    viewModel.delete(id)
                }
            },
        )
    }

    override fun showEditCommentDialog(position: Int, id: Long, comment: String?) {
        // No edit is sent when the text is unchanged. A null `comment` with an empty field still
        // counts as a change, because "" != null. `ItemChangedAction` carries the position, so
        // only that row needs updating.
        val saveComment: (String) -> Unit = { text ->
            if (text != comment) viewModel.edit(id, text, ItemChangedAction(this, position))
        }
        // Declared before the listeners so they can dismiss the dialog once it is assigned below;
        // until then, taps on the buttons do nothing.
        var dialog: AlertDialog? = null
        val dialogBinding = DialogEditTextBinding.inflate(layoutInflater)
        dialogBinding.run {
            textViewTitle.visibility = View.GONE
            textViewSubtitle.visibility = View.GONE
            textView.text = getString(R.string.edit_comment)
            editText.setText(comment)
            editText.setLines(4)
            buttonDismiss.setOnClickListener {
                dialog?.dismiss()
            }
            buttonCancel.setOnClickListener {
                dialog?.dismiss()
            }
            layoutHeader.setOnClickListener {
                dialog?.dismiss()
            }
            editText.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    // Shows the keyboard when the field gains focus; the `requestFocus` call below
                    // is made before the dialog is shown.
                    ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)
                        ?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
                }
            }
            editText.requestFocus()
            buttonApply.text = getString(R.string.save)
            buttonApply.backgroundTintList = ColorStateList.valueOf(
                ThemeUtils.resolveThemeAttr(requireContext(), R.attr.green)
            ).withAlpha(30)
            buttonApply.setOnClickListener {
                saveComment(editText.text.toString())
                dialog?.dismiss()
            }
        }
        dialog = MaterialAlertDialogBuilder(requireContext(), R.style.ThemeOverlay_Mangalib_Dialog)
            .setView(dialogBinding.root)
            .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing the handler stops router results from reaching a fragment that has no view; a
        // new handler is registered when the view is created again.
        resultHandler?.dispose()
        resultHandler = null
        // The adapter survives the view, but the span lookup is rebuilt each time, so its state is
        // reset here.
        spanSizeLookup.reset()
    }

    override fun showMissingArticleToast() {
        // Uses the screen's Russian name inside the missing-article message.
        showFragmentToast(Toast(2, getString(R.string.article_is_missing_with_name, "игнор-лист")))
    }

    companion object {
        fun newInstance() = IgnoreListFragment()
    }
}
