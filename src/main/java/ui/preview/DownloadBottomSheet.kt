/*
 * Shows a bottom sheet for downloading a title's chapters, using the parent fragment's
 * PreviewViewModel for the title, details and chapter flow. The binding is built by hand in
 * createBinding. onViewBound then adds a server menu, fills the header, and either disables
 * downloading or collects the chapter flow. From that flow it groups chapters into BranchEntry
 * counts in the shared branches list, and when there is more than one entry it adds a branch menu
 * and radio group whose listeners call back into updateBranchesUi. Tapping download with both
 * storage permissions granted passes the selected entry's branch, or null, to downloadBranch and
 * dismisses; otherwise it asks for the permissions through the requester built in onCreate.
 */
package ui.preview

import android.Manifest
import android.content.pm.PackageManager
import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.permission.PermissionRequester
import app.ui.BaseBottomSheetFragment
import app.ui.binding.DownloadSheetBinding
import app.ui.sheet.ControlsSectionView
import app.util.animateOnTouch
import app.util.dpToPxInt
import app.util.resolveThemeAttr
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.radiobutton.MaterialRadioButton
import kotlinx.coroutines.launch
import ru.zenvavo.client.model.media.manga.Branch
import ru.zenvavo.ui.widgets.CoverImageView
import ru.zenvavo.ui.widgets.ThreeStateCheckbox
import ru.zenvavo.ui.widgets.controls.MenuItem
import ru.mangalib.lite.R

class DownloadBottomSheet : BaseBottomSheetFragment<ViewBinding>() {

    /**
     * The getter gets another JVM name because a property named viewModel would otherwise compile
     * to getViewModel, clashing with the private getViewModel function below. Scoping to
     * requireParentFragment shares the parent's state and throws if the sheet has no parent
     * fragment.
     */
    @get:JvmName("getViewModelValue")
    private val viewModel: PreviewViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * Holds one entry per distinct branchId, filled once from the first non-null chapter list;
     * entry order equals the item order in downloadMenu, which the download click relies on when
     * it indexes this list.
     */
    val branches = arrayListOf<BranchEntry>()

    /**
     * Created only when there is more than one entry, so while it is null the download uses index
     * 0, meaning the single entry or no branch when the list is empty.
     */
    var downloadMenu: ControlsSectionView? = null
    private var typeMenu: ControlsSectionView? = null
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var permissionRequest: PermissionRequester

    init { setStyle(STYLE_NORMAL, R.style.ThemeOverlay_Mangalib_BottomSheetDialog_Dialog) }

    override fun isFullScreen() = true

    override fun isWrapHeight() = true

    override val collapsedState: Int get() = BottomSheetBehavior.STATE_EXPANDED

    /**
     * Looks up every required child by id in a fixed order; the first null makes run return early
     * with id still holding the missing view's id, so the exception below names it. The root is
     * cast to NestedScrollView, which throws ClassCastException for any other layout root.
     */
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.sheet_download, parent, false)
        // id of the view being looked up, reported when it is missing
        var id = R.id.button_cancel
        run {
            val buttonCancel = ViewBindings.findChildViewById<MaterialButton>(view, id) ?: return@run
            id = R.id.button_download
            val buttonDownload = ViewBindings.findChildViewById<MaterialButton>(view, id) ?: return@run
            id = R.id.checkbox
            val checkbox = ViewBindings.findChildViewById<ThreeStateCheckbox>(view, id) ?: return@run
            id = R.id.frame_type
            val frameType = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.imageView
            val imageView = ViewBindings.findChildViewById<CoverImageView>(view, id) ?: return@run
            id = R.id.layout_downloaded
            val layoutDownloaded = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.layout_header
            val layoutHeader = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.linearLayout
            val linearLayout = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@run
            id = R.id.progressBar
            val progressBar = ViewBindings.findChildViewById<CircularProgressIndicator>(view, id) ?: return@run
            id = R.id.radio_all
            val radioAll = ViewBindings.findChildViewById<MaterialRadioButton>(view, id) ?: return@run
            id = R.id.radioGroup_type
            val radioGroupType = ViewBindings.findChildViewById<RadioGroup>(view, id) ?: return@run
            id = R.id.radio_only_branch
            val radioOnlyBranch = ViewBindings.findChildViewById<MaterialRadioButton>(view, id) ?: return@run
            id = R.id.textView
            val textView = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.textView_branches
            val textViewBranches = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.textView_downloaded
            val textViewDownloaded = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.textView_info
            val textViewInfo = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.textView_server
            val textViewServer = ViewBindings.findChildViewById<TextView>(view, id) ?: return@run
            id = R.id.view_branches
            val viewBranches = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            id = R.id.view_checkbox
            val viewCheckbox = ViewBindings.findChildViewById<View>(view, id) ?: return@run
            return DownloadSheetBinding(
                view as NestedScrollView,
                buttonCancel,
                buttonDownload,
                checkbox,
                frameType,
                imageView,
                layoutDownloaded,
                layoutHeader,
                linearLayout,
                progressBar,
                radioAll,
                radioGroupType,
                radioOnlyBranch,
                textView,
                textViewBranches,
                textViewDownloaded,
                textViewInfo,
                textViewServer,
                viewBranches,
                viewCheckbox
            )
        }
        // Reached only when a lookup failed, since a complete set of views returns from inside
        // run.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Wires buttons and header, then ends in one of three states: disabled when closeView is 2,
     * disabled when nothing is uploaded, or loading until the chapter flow emits a list.
     */
    @SuppressLint("SetTextI18n")
    override fun onViewBound(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        // The cast relies on createBinding always returning a DownloadSheetBinding.
        with(binding as DownloadSheetBinding) {
            typeMenu = ControlsSectionView(requireContext()).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                setHeaderEnabled(false)
                // The selected position is the ordinal of the saved reader server, so the three
                // items below must keep that enum's order for the right one to be highlighted.
                setCurrentItem(getViewModel().settings.getReaderServer().get().ordinal)
                items = arrayOf(
                    MenuItem(getString(R.string.first)),
                    MenuItem(getString(R.string.second)),
                    MenuItem(getString(R.string.compress))
                ).toCollection(ArrayList())
                itemHeight = dpToPxInt(38)
                itemMargin = 0

                setPadding(
                    dpToPxInt(7),
                    paddingTop,
                    dpToPxInt(7),
                    paddingBottom
                )

                populateItems()
            }

            // Inserts at index 3, or at childCount - 1 when the layout has three children or
            // fewer; with 3 children it goes at index 2, before the last child.
            linearLayout.addView(
                /* child = */ typeMenu,
                /* index = */ minOf(3, linearLayout.childCount - 1)
            )

            buttonDownload.animateOnTouch(0.97f)

            buttonCancel.animateOnTouch(0.97f)

            // The header toggles the server menu between VISIBLE and GONE, clearing its focus
            // first.
            layoutHeader.setOnClickListener {
                typeMenu?.apply {
                    clearFocus()
                    visibility = if (visibility == View.VISIBLE) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                }
            }

            buttonCancel.setOnClickListener {
                dismiss()
            }

            // withAlpha takes 0 to 255, so 30 gives the download button only a faint green tint.
            val colorList = ColorStateList.valueOf(
                requireContext().resolveThemeAttr(R.attr.green,
                )
            ).withAlpha(30)

            buttonDownload.apply {
                backgroundTintList = colorList

                setOnClickListener {
                    // Both storage permissions are checked on every tap, so a grant made after the
                    // first tap takes effect on the next one.
                    if (listOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ).all { ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED }
                    ) {
                        // The menu's selected index maps straight into branches because the menu
                        // items were mapped from that list in order; with no menu it uses 0, and
                        // getOrNull gives a null branch when the list is empty.
                        val branch = branches.getOrNull(downloadMenu?.selected ?: 0)?.branch

                        setLoading(true)
                        getViewModel().downloadBranch(branch = branch)
                        dismiss()
                    } else {
                        // After granting, the user taps again.
                        permissionRequest.requestPermissions(
                            arrayOf(
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ),
                            false,
                            null,
                        ) {}
                    }
                }
            }

            textView.text = getViewModel().media.name
            // The !! throws NullPointerException unless details already holds a value, so the
            // sheet must only be opened after details have loaded; the same holds below.
            textViewInfo.text = "${getViewModel().details.value!!.uploadedCount} глав"
            // Glide ties the request to this fragment's lifecycle, so the load is dropped when the
            // fragment goes away.
            Glide.with(this@DownloadBottomSheet)
                .load(getViewModel().media.imageUrl)
                .centerCrop()
                .into(imageView)

            // The spinner stays until one of the paths below clears it: an early disable or the
            // first non-null chapter emission.
            setLoading(true)
            val mediaNullable = getViewModel().details.value!!
            // closeView 2 gives the same disabled state as having no uploaded chapters, but
            // returns before the chapter flow is collected at all.
            when (mediaNullable.closeView) {
                2 -> {
                    setLoading(false)
                    buttonDownload.apply {
                        isEnabled = false
                    }

                    textViewServer.visibility = View.GONE
                    buttonDownload.text = "Нет глав"
                    typeMenu?.visibility = View.GONE

                    return
                }
            }
            if (mediaNullable.uploadedCount > 0) {
                val chapters = getViewModel().chapters
                val owner = viewLifecycleOwner
                // repeatOnLifecycle restarts collection whenever the view lifecycle reaches
                // CREATED again and cancels it on destroy. Because of this, the branches.isEmpty
                // guard below is what stops a re-emission from counting chapters twice.
                owner.lifecycleScope.launch {
                    owner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                        chapters.collect {
                            // A null emission means chapters are not loaded yet, so loading stays
                            // on.
                            if (it != null) {
                                setLoading(false)

                                // Groups chapters by branchId. A branch's first occurrence sets
                                // totalChapters to 1, and freeChapters to 1 when branch.local.
                                // Each later occurrence adds one to totalChapters. It adds one to
                                // freeChapters when branch.local, or when the chapter lists fewer
                                // than two branches and chapter.local.
                                if (branches.isEmpty()) getViewModel().chapters.value?.forEach { chapter ->
                                    chapter.branches?.forEach { branch ->
                                        branches.find { branches ->
                                            branches.branch.branchId == branch.branchId
                                        }.let { branches ->
                                            if (branches == null) this@DownloadBottomSheet.branches.add(
                                                element = BranchEntry(
                                                    branch = branch,
                                                    freeChapters = if (branch.local) 1 else 0
                                                )
                                            ) else {
                                                // Example: three chapters each listing branch A,
                                                // where each carries more than one branch and A is
                                                // local only in the third; the entry starts at total
                                                // 1 and free 0, then ends at total 3 and free 1.
                                                branches.totalChapters++
                                                if (branch.local || (chapter.branches!!.size < 2 && chapter.local)) {
                                                    branches.freeChapters++
                                                }
                                            }
                                        }
                                    }
                                }

                                // The branch views and type frame only appear when chapters come
                                // from at least two branches.
                                viewBranches.visibility = if (branches.size > 1) View.VISIBLE else View.GONE
                                textViewBranches.visibility = if (branches.size > 1) View.VISIBLE else View.GONE
                                frameType.visibility = if (branches.size > 1) View.VISIBLE else View.GONE

                                // With no entries, the argument is null and updateBranchesUi falls
                                // back to counts over the whole chapter list.
                                updateBranchesUi(branch = branches.getOrNull(index = ZERO_INDEX))

                                // Stays -1 when the chapter list is null, which makes hasBoth
                                // false and hides the checkbox.
                                var isFree = -1

                                if (branches.size > 1) {
                                    // Titles join team names with " & ", so teams X, Y and Z give
                                    // "X & Y & Z". An entry with no teams gets the fallback title,
                                    // and the icon is the first team's cover or null.
                                    val items = branches.map { branches ->
                                        var branch = ""

                                        branches.branch.teams?.forEachIndexed { index, team ->
                                            branch += if (index != branches.branch.teams!!.size - 1) {
                                                "${team.name} & "
                                            } else {
                                                team.name
                                            }
                                        }

                                        if (branch.isEmpty()) branch = "Неизвестный"

                                        val teamAvatar = run {
                                            val branchTeams = branches.branch.teams
                                                ?: return@run null

                                            branchTeams.firstOrNull()?.cover
                                        }

                                        MenuItem(
                                            title = branch,
                                            imageUrl = teamAvatar,
                                            height = dpToPxInt(46),
                                            iconSize = dpToPxInt(34),
                                            type = ControlsSectionView.ItemStyle.ITEM
                                        )
                                    }

                                    // Built only on the first emission; since branches is filled
                                    // only once, later emissions would map to the same items
                                    // anyway.
                                    if (downloadMenu == null) {
                                        downloadMenu = ControlsSectionView(requireContext())
                                        downloadMenu!!.layoutParams = LinearLayout.LayoutParams(
                                            /* w = */ LinearLayout.LayoutParams.MATCH_PARENT,
                                            /* h = */ LinearLayout.LayoutParams.WRAP_CONTENT
                                        )
                                        downloadMenu!!.setHeaderEnabled(false)
                                        downloadMenu!!.items = items.toCollection(arrayListOf())
                                        downloadMenu!!.itemHeight = dpToPxInt(36)
                                        downloadMenu!!.itemStyle = ControlsSectionView.ItemStyle.ITEM
                                        downloadMenu!!.setCurrentItem(0)
                                        downloadMenu!!.itemMargin = 0
                                        downloadMenu!!.onItemSelected = SectionIndexListener(this@DownloadBottomSheet)

                                        downloadMenu!!.populateItems()

                                        // The fixed index 6 needs at least six children in
                                        // linearLayout at this point, or addView throws
                                        // IndexOutOfBoundsException.
                                        linearLayout.addView(
                                            /* child = */ downloadMenu,
                                            /* index = */ 6
                                        )
                                    }

                                    // ColorStateList uses the first spec that matches, so
                                    // unchecked buttons take the secondary text colour and checked
                                    // ones the primary colour.
                                    val states = arrayOf(
                                        intArrayOf(-android.R.attr.state_checked),
                                        intArrayOf(android.R.attr.state_checked)
                                    )

                                    val colors = intArrayOf(
                                        requireContext().resolveThemeAttr(R.attr.textColorSecondary,
                                        ),
                                        requireContext().resolveThemeAttr(R.attr.colorPrimary,
                                        )
                                    )

                                    val colorList = ColorStateList(states, colors)

                                    // Checked before the listener is attached, so this default
                                    // choice does not fire SectionSelectedListener.
                                    radioGroupType.check(
                                        radioOnlyBranch.id
                                    )
                                    radioAll.buttonTintList = colorList
                                    radioOnlyBranch.buttonTintList = colorList

                                    radioGroupType.setOnCheckedChangeListener(SectionSelectedListener(this@DownloadBottomSheet))
                                }

                                getViewModel().chapters.value?.also {
                                    // Counts local chapters over the whole list, not per branch.
                                    isFree = it.count { chapter -> chapter.local }
                                }

                                // True only when some but not all chapters are local, e.g. 3 of
                                // 10. It overwrites the checkbox visibility just set by
                                // updateBranchesUi with this whole-list result.
                                val hasBoth = isFree > 0 && isFree < (getViewModel().chapters.value?.size ?: 0)

                                checkbox.visibility = if (hasBoth) View.VISIBLE else View.GONE
                                viewCheckbox.visibility = if (hasBoth) View.VISIBLE else View.GONE
                                checkbox.useIgnore = false
                                checkbox.uncheckedColor = (
                                    ColorStateList.valueOf(
                                        requireContext().resolveThemeAttr(R.attr.textColorSecondary,
                                        )
                                    )
                                )
                                checkbox.primaryColor = (
                                    ColorStateList.valueOf(
                                        requireContext().resolveThemeAttr(R.attr.green,
                                        )
                                    )
                                )
                            }
                        }
                    }
                }
            } else {
                // No uploaded chapters: the chapter flow is never collected and downloading stays
                // disabled.
                setLoading(false)
                buttonDownload.apply {
                    isEnabled = false
                }

                textViewServer.visibility = View.GONE
                buttonDownload.text = "Нет глав"
                typeMenu?.visibility = View.GONE
            }
        }
    }

    /**
     * The requester is built here so it exists before any view click can call requestPermissions.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        permissionRequest = PermissionRequester(
            registry = requireActivity().activityResultRegistry,
            activity = requireActivity(),
            prefKey = "storage_permissions_denied"
        )
        // Observing the fragment lifecycle lets the requester react to the fragment's lifecycle
        // events.
        lifecycle.addObserver(permissionRequest)
    }

    /** Shows the counts of the chosen branch (SectionIndexListener, SectionSelectedListener). */
    fun updateBranchesUi(branch: BranchEntry?) = (binding as DownloadSheetBinding).updateBranchesUi(branch)

    @SuppressLint("SetTextI18n")
    private fun DownloadSheetBinding.updateBranchesUi(branch: BranchEntry?) {
        // Also shows the checkbox while the all radio button is checked and any entry has free
        // chapters, even if the given entry alone would not.
        val hasBoth = branches.size > 1 && branches.any { it.freeChapters > 0 }
        val totalChapters = branch?.totalChapters ?: getViewModel().chapters.value?.size ?: 0
        val isFreeChapters = branch?.freeChapters ?: getViewModel().chapters.value?.count { it.local } ?: -1
        // 1..<totalChapters excludes the total, so an entry whose chapters are all free does not
        // show the checkbox through this check.
        val hasBoth2 = isFreeChapters in 1..<totalChapters

        checkbox.visibility = if (hasBoth2 || hasBoth && radioGroupType.checkedRadioButtonId == R.id.radio_all) View.VISIBLE else View.GONE
        viewCheckbox.visibility = if (hasBoth2 || hasBoth && radioGroupType.checkedRadioButtonId == R.id.radio_all) View.VISIBLE else View.GONE
        layoutDownloaded.visibility = if (isFreeChapters > 0) View.VISIBLE else View.GONE
        textViewDownloaded.text = isFreeChapters.toString()
        textViewInfo.text = "$totalChapters глав"
    }

    /**
     * While loading, the button loses its text and icon and is disabled so the spinner shows
     * alone; the 12dp icon padding applies only when the icon is back.
     */
    private fun setLoading(state: Boolean) = with(binding as DownloadSheetBinding) {
        progressBar.visibility = if (state) View.VISIBLE else View.GONE

        buttonDownload.apply {
            text = if (state) null else getString(R.string.download)
            icon = if (state) null else ContextCompat.getDrawable(requireContext(), R.drawable.ic_download)
            isEnabled = !state
            iconPadding = if (!state) dpToPxInt(12) else 0
        }
    }

    private fun getViewModel() = viewModel

    /**
     * totalChapters starts at 1 because an entry is created on the first chapter seen for its
     * branch, which also supplies the initial freeChapters; later chapters increment both counters
     * in onViewBound.
     */
    class BranchEntry(
        val branch: Branch,
        var freeChapters: Int
    ) {
        var totalChapters = 1
    }

    companion object {
        const val ZERO_INDEX = 0
    }
}
