/*
 * Provides a bottom sheet for reordering, creating, editing and deleting folders, working on a
 * local copy of the host's folder list until the user saves. onViewBound copies the host list into
 * savedFolders and feeds it to the adapter. Drags, additions and updates change that copy, and
 * updateSaveButtonVisibility compares it with the host list to choose between the save/reset row
 * and the create row. The sheet switches between a list mode and a single-folder editor, and each
 * mode rewires the same save and reset buttons, so switching must go through showListMode and
 * showFolderEditor. Create, update, delete and choose actions go to the parent fragment as
 * FolderEditorHost, which reports results back through the nested listener classes.
 */
package app.folders

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.BaseBottomSheetFragment
import app.ui.binding.FolderEditBinding
import app.ui.delegates.BookmarkAdapter
import app.util.AndroidUtils
import app.util.ThemeUtils
import app.util.ToastUtils
import app.util.ViewEffects
import com.google.android.material.bottomsheet.BottomSheetBehavior
import content2.SourceTypes
import folders.defaultFolders
import androidx.fragment.app.DialogFragment
import app.util.bindButtonState
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.media.Folder
import ru.mangalib.lite.R

class FolderEditSheet : BaseBottomSheetFragment<FolderEditBinding>(), FolderDragListener, FolderDialog.FolderDialogListener,
    ColorPickerDialog.ColorPickerListener {

    /**
     * True while the single-folder editor is shown; back handling, save-row visibility and
     * onDismiss all branch on it.
     */
    internal var isEditing = false

    // 🔴 СТЕЙТ ДЛЯ СЛЕЖЕНИЯ ЗА ИЗМЕНЕНИЯМИ
    internal var savedFolders: ArrayList<Folder>? = null
    /**
     * Only written by updateSaveButtonVisibility; true when some position of the host list holds a
     * different folder id in the working copy.
     */
    var hasChanges = false

    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * Resolved once; if the parent is not a FolderEditorHost this is null, and every host call
     * below is skipped by its null-safe call.
     */
    private val hostLazy by lazy { parentFragment as? FolderEditorHost }
    private val adapterLazy by lazy {
        BookmarkAdapter(
            this,
            onItemMove = FolderMoveLambda(this),
            onEmptyClick = RefreshLambda(this)
        )
    }

    /**
     * Cached on first access and holds the host's own list object rather than a copy, so each
     * reset reads whatever the host currently keeps in it; null if the host has no list or it is
     * not an ArrayList.
     */
    private val foldersLazy by lazy { host?.currentFolders?.let { it as? ArrayList<Folder> } }

    /**
     * Ids in this list mark built-in folders, and submitAdapterItems passes false for them as the
     * second FolderItem argument.
     */
    private val defaultFolders: ArrayList<Folder> = defaultFolders(SourceTypes.defaultSourceType.mediaType)

    internal val host: FolderEditorHost? get() = hostLazy
    private val adapter: BookmarkAdapter get() = adapterLazy
    private val folders: ArrayList<Folder>? get() = foldersLazy

    override fun isWrapHeight(): Boolean = true
    override fun isFullScreen(): Boolean = true
    override val collapsedState: Int = BottomSheetBehavior.STATE_EXPANDED

    init {
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ThemeOverlay_Mangalib_BottomSheetDialog_Dialog)
    }

    /**
     * Seeded from the folder when the editor opens and replaced by onColorSelected; updateFolder
     * receives these values on save.
     */
    internal var directColor: Int = Color.WHITE
    internal var directTextColor: Int = Color.WHITE
    internal val saveEnabled = MutableLiveData(false)
    internal val createEnabled = MutableLiveData(false)

    /**
     * In the editor, back returns to the list instead of closing the sheet.
     */
    override fun dismissFromBack() {
        if (isEditing) {
            showListMode()
        } else {
            dismiss()
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FolderEditBinding.inflate(inflater, container, false)

    override fun onViewBound(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        with(binding!! as FolderEditBinding) {
            layoutHeader.setOnClickListener { dismiss() }
            imageViewDismiss.setOnClickListener { dismiss() }

            // Without a folder list there is nothing to show, so the sheet closes before any list
            // wiring happens.
            if (host?.currentFolders == null) {
                dismiss()
                return
            }

            layoutEdit.isVisible = false
            imageViewBack.setOnClickListener(ToggleClickListener(this@FolderEditSheet, 0))

            // An alpha of 20 out of 255 gives roughly 8% opacity of the theme text colour.
            val semiAlpha20 = ColorStateList.valueOf(ThemeUtils.resolveThemeAttr(requireContext(), R.attr.textColor)).withAlpha(20)
            buttonReset.backgroundTintList = semiAlpha20
            ViewEffects.animateOnTouch(buttonReset, 0.96f)
            ViewEffects.animateOnTouch(buttonSave, 0.96f)

            // Reset throws away reordering by copying the host list again and rebuilding the
            // items.
            buttonReset.setOnClickListener {
                savedFolders = folders?.let { ArrayList(it) }
                submitAdapterItems()
                updateSaveButtonVisibility()
            }
            buttonCreateList.setOnClickListener {
                // The same createEnabled LiveData that bindButtonState ties to this button goes to
                // the host, and FolderAddListener appends the created folder to the working copy.
                host?.createFolder(
                    editText.text.toString(),
                    createEnabled,
                    FolderAddListener(this, this@FolderEditSheet),
                    ToastShowListener(this@FolderEditSheet)
                )
            }

            buttonCreateList.bindButtonState(createEnabled, this@FolderEditSheet)
            // Once the save button's loading state ends, the sheet dismisses itself.
            buttonSave.bindButtonState(saveEnabled, this@FolderEditSheet, shouldFade = true, afterLoadingOnEnd = Runnable { dismiss() })
            buttonSave.setOnClickListener {
                ToggleClickListener(this@FolderEditSheet, 1).onClick(it)
            }

            switchPublic.setTrackTint(requireContext().getColorStateList(R.color.btn_compound), true)
            switchNotify.setTrackTint(requireContext().getColorStateList(R.color.btn_compound), true)

            // The sheet starts in list mode, so the buttons get their list styling first.
            applyEditState(false)

            val layoutManager = LinearLayoutManager(requireContext())
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter
            adapter.touchHelper.attachToRecyclerView(recyclerView)

            // 🔴 ИНИЦИАЛИЗАЦИЯ РАБОЧЕЙ КОПИИ
            savedFolders = folders?.let { ArrayList(it) }
            submitAdapterItems()
        }
    }

    // Вспомогательная функция для обновления адаптера
    internal fun submitAdapterItems() {
        // Each item keeps its position in the working copy. Example: savedFolders [X, D] where D
        // is a default folder gives (X, true, 0) and (D, false, 1).
        adapter.submitItems(
            savedFolders?.mapIndexed { index, folder ->
                FolderItem(folder, !defaultFolders.any { it.folderId == folder.folderId }, index)
            } as ArrayList<FolderItem>
        )
    }

    internal fun updateSaveButtonVisibility() {
        hasChanges = false
        // Compares ids position by position over the host list's length and stops at the first
        // mismatch. Example: host [A, B, C] against working [B, A, C] differs at index 0, so
        // hasChanges becomes true.
        for (index in 0 until (folders?.size ?: 0)) {
            val folder = folders?.getOrNull(index) ?: return
            if (savedFolders?.getOrNull(index)?.folderId != folder.folderId) {
                hasChanges = true
                break
            }
        }
        with(binding!! as FolderEditBinding) {
            // In list mode exactly one of the save row and the create row is visible; while
            // editing, this hides both.
            linearLayoutSave.isVisible = !isEditing && hasChanges
            frameLayoutCreate.isVisible = !isEditing && !hasChanges
        }
    }

    internal fun showListMode() = with(binding!! as FolderEditBinding) {
        layoutEdit.isVisible = false
        layoutList.isVisible = true
        imageViewBack.isVisible = false
        textView.text = getString(R.string.editing_lists)
        linearLayoutSave.isVisible = false

        AndroidUtils.hideKeyboard(requireContext(), editTextFolderName)

        // showFolderEditor points these buttons at update and delete, so the list-mode handlers
        // must be restored here.
        buttonSave.setOnClickListener {
            ToggleClickListener(this@FolderEditSheet, 1).onClick(it)
        }
        buttonReset.setOnClickListener {
            savedFolders = folders?.let { ArrayList(it) }
            submitAdapterItems()
            updateSaveButtonVisibility()
        }

        // isEditing is cleared before updateSaveButtonVisibility because that method reads it to
        // decide what to show.
        isEditing = false
        applyEditState(false)
        updateSaveButtonVisibility()
    }

    override fun showFolderEditor(folder: Folder) = with(binding!! as FolderEditBinding) {
        layoutEdit.isVisible = true
        layoutList.isVisible = false
        editTextFolderName.setText(folder.name)
        // The folder's hidden flag drives switchPublic and its selected flag drives switchNotify.
        switchPublic.setCheckedAnimated(folder.hidden, false)
        switchNotify.setCheckedAnimated(folder.selected, false)
        textViewColor.backgroundTintList = ColorStateList.valueOf(folder.color)
        textViewColor.setTextColor(folder.textColor)

        textView.text = getString(R.string.back)
        AndroidUtils.hideKeyboard(requireContext(), editText)
        directColor = folder.color
        directTextColor = folder.textColor

        // The picker opens with the current colours, and its result comes back through
        // onColorSelected.
        layoutColor.setOnClickListener { host?.openColorPicker(directColor, directTextColor) }
        // In the editor the reset button deletes the folder instead of resetting the order.
        buttonReset.setOnClickListener { host?.deleteFolder(folder) }
        buttonSave.setOnClickListener {
            host?.updateFolder(
                folder,
                editTextFolderName.text.toString(),
                directColor,
                directTextColor,
                FolderUpdateListener(this@FolderEditSheet),
                ToastShowListener(this@FolderEditSheet)
            )
        }
        linearLayoutSave.isVisible = true
        imageViewBack.isVisible = true

        applyEditState(true)
        isEditing = true
    }

    /**
     * Restyles the shared save and reset buttons for the given mode: green and red accents in the
     * editor, white and text colours in the list.
     */
    private fun applyEditState(editing: Boolean) = with(binding!! as FolderEditBinding) {
        val primary = ThemeUtils.resolveThemeAttr(requireContext(), R.attr.green)
        val danger = ThemeUtils.resolveThemeAttr(requireContext(), R.attr.red)

        buttonSave.text = getString(if (editing) R.string.save else R.string.save_sorting)
        buttonSave.setTextColor(if (editing) primary else Color.WHITE)
        buttonSave.iconTint = if (editing) ColorStateList.valueOf(primary) else ColorStateList.valueOf(Color.WHITE)
        val primaryTint = ColorStateList.valueOf(primary)
        buttonSave.backgroundTintList = if (editing) primaryTint.withAlpha(20) else primaryTint

        val resetTint = ColorStateList.valueOf(if (editing) danger else ThemeUtils.resolveThemeAttr(requireContext(), R.attr.textColor)).withAlpha(20)
        buttonReset.backgroundTintList = resetTint
        buttonReset.iconTint = ColorStateList.valueOf(if (editing) danger else ThemeUtils.resolveThemeAttr(requireContext(), R.attr.textColorSecondary))
        buttonReset.setIconResource(if (editing) R.drawable.ic_trash_can else R.drawable.ic_arrow_rotate_right)
        // A scale of -1 mirrors the rotate icon horizontally in list mode.
        buttonReset.scaleX = if (editing) 1f else -1f

        // The editor uses a 9dp top margin and 22dp side padding; the list uses 0 and 12dp.
        linearLayoutSave.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = if (editing) ViewEffects.dpToPxInt(9) else 0 }
        val paddingHorizontal = if (editing) ViewEffects.dpToPxInt(22) else ViewEffects.dpToPxInt(12)
        linearLayoutSave.updatePadding(left = paddingHorizontal, right = paddingHorizontal)
    }

    override fun onFolderChosen(folder: Folder?, position: Int, notify: MutableLiveData<Boolean>) {
        host?.chooseFolder(folder, position, notify)
    }

    /** The colour picked for the folder being edited; it is saved with the folder. */
    override fun onColorSelected(color: Int, textColor: Int) {
        directColor = color
        directTextColor = textColor
        binding?.textViewColor?.backgroundTintList = ColorStateList.valueOf(color)
        binding?.textViewColor?.setTextColor(textColor)
    }

    /**
     * Unsaved reordering is dropped by recopying the host list, and the editor is closed if it was
     * open.
     */
    override fun onDismiss() {
        savedFolders = folders?.let { ArrayList(it) }
        if (isEditing) {
            showListMode()
        }
        submitAdapterItems()
    }

    // Заменяет изменённую папку в списке и возвращает к режиму списка
    internal class FolderUpdateListener(private val owner: FolderEditSheet) : (Folder) -> Unit {
        override fun invoke(updatedFolder: Folder) {
            // Находим папку в нашем списке по ID (не по индексу!)
            val index = owner.savedFolders?.indexOfFirst { it.folderId == updatedFolder.folderId } ?: -1
            if (index != -1) {
                owner.savedFolders?.set(index, updatedFolder)
                // The adapter item is patched in place and refreshed with a Unit payload, so the
                // list is not resubmitted.
                owner.adapter.items.getOrNull(index)?.folder = updatedFolder
                owner.adapter.notifyItemChanged(index, Unit)
            }
            if (owner.isEditing) owner.showListMode()
        }
    }

    internal class FolderAddListener(
        private val binding: FolderEditBinding,
        private val owner: FolderEditSheet
    ) : (Folder) -> Unit {
        override fun invoke(newFolder: Folder) {
            // Clears the name input so the next folder starts empty.
            binding.editText.setText(null)
            owner.savedFolders?.add(newFolder)
            owner.submitAdapterItems()
            binding.recyclerView.requestLayout()
        }
    }

    internal class ToastShowListener(private val owner: FolderEditSheet) : (Toast) -> Unit {
        override fun invoke(toast: Toast) {
            // The snackbar is attached to the dialog's decor view so it shows over the sheet; if
            // there is no dialog or window, nothing is shown.
            owner.dialog?.window?.decorView?.let { rootView ->
                ToastUtils.showSnackbar(rootView, toast, extraBottomMargin = ViewEffects.dpToPx(12f))
            }
        }
    }
}
