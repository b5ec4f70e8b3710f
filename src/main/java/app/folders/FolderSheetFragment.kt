/*
 * Bottom sheet that lists the user's folders as buttons so a title can be placed in one, and adds
 * a remove button when a bookmark exists. All folder data and actions go through the parent
 * fragment cast to FolderHost. The title, current bookmark and status are read lazily from the
 * arguments. onViewBound shows a sign-in notice and stops when the host has no folder list.
 * Otherwise it wires the create button and calls refreshFolders, which rebuilds the buttons and is
 * rerun by FolderCreatedListener after a folder is created.
 */
package app.folders

import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.MutableLiveData
import app.listener.ClickListener
import app.ui.BaseBottomSheetFragment
import app.ui.binding.FolderSheetBinding
import app.util.ThemeUtils
import app.util.ToastUtils
import app.util.ViewEffects
import com.google.android.gms.internal.measurement.z0_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import filter.DelegateClickListener
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import ru.zenvavo.client.model.Toast
import ru.zenvavo.client.model.media.Bookmark
import ru.zenvavo.client.model.media.Folder
import ru.zenvavo.client.model.media.Media
import ru.mangalib.lite.R

/**
 * BottomSheet для выбора папки при добавлении тайтла в закладки.
 * Позволяет:
 * - Выбрать существующую папку
 * - Создать новую папку
 * - Удалить из закладок (если тайтл уже в закладках)
 *
 * Args:
 * - "media": Media?
 * - "bookmark": Bookmark? — текущая закладка
 * - "status": Int — текущий статус (опционально)
 */

class FolderSheetFragment : BaseBottomSheetFragment<FolderSheetBinding>() {

    override fun isFullScreen() = true
    override val collapsedState = BottomSheetBehavior.STATE_EXPANDED
    override fun isWrapHeight() = true

    var callback: Callback? = null

    // ================= DATA =================

    val host = lazy {
        // Null when the parent fragment is not a FolderHost. requireParentFragment throws on first
        // access if the sheet has no parent fragment.
        requireParentFragment() as? FolderHost
    }

    val bookmark = lazy {
        val bundle = requireArguments()
        // API 33 adds the class-typed getParcelable. Older releases read an untyped Parcelable and
        // cast it, giving null for a missing key or another type.
        if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable("bookmark", Bookmark::class.java)
        } else {
            bundle.getParcelable<Parcelable>("bookmark") as? Bookmark
        }
    }

    val media = lazy {
        val bundle = requireArguments()
        if (Build.VERSION.SDK_INT >= 33) {
            bundle.getParcelable("media", Media::class.java)
        } else {
            bundle.getParcelable<Parcelable>("media") as? Media
        }
    }

    /**
     * -1 marks that no status argument was passed, and refreshFolders then falls back to the
     * bookmark's status.
     */
    val status = lazy { requireArguments().getInt("status", -1) }
    /**
     * Starts false, so the create button begins in its disabled look until true is posted.
     */
    val buttonEnabled = MutableLiveData(false)

    init {
        // Called in init so the style is in place before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ThemeOverlay_Mangalib_BottomSheetDialog_Dialog)
    }

    // ================= LIFECYCLE =================

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FolderSheetBinding {
        val view = inflater.inflate(R.layout.sheet_folders, container, false)
        // i always holds the id currently being looked up, so the exception below names the first
        // view the layout lacks.
        var i = R.id.button_create_list
        val buttonCreateList: MaterialButton? = z0_2.G(R.id.button_create_list, view) as MaterialButton?
        if (buttonCreateList != null) {
            i = R.id.editText
            val editText: EditText? = z0_2.G(R.id.editText, view) as EditText?
            if (editText != null) {
                i = R.id.frameLayout_create
                val frameCreate: FrameLayout? = z0_2.G(R.id.frameLayout_create, view) as FrameLayout?
                if (frameCreate != null) {
                    i = R.id.linearLayout
                    val viewValue: LinearLayout? = z0_2.G(R.id.linearLayout, view) as LinearLayout?
                    if (viewValue != null) {
                        i = R.id.linearLayout_folders
                        val linearLayoutFolders: LinearLayout? = z0_2.G(R.id.linearLayout_folders, view) as LinearLayout?
                        if (linearLayoutFolders != null) {
                            i = R.id.textView_auth_required
                            val textView: TextView? = z0_2.G(R.id.textView_auth_required, view) as TextView?
                            if (textView != null) {
                                // The root must be a NestedScrollView, or the cast throws
                                // ClassCastException.
                                return FolderSheetBinding(
                                    view as NestedScrollView,
                                    buttonCreateList,
                                    editText,
                                    frameCreate,
                                    linearLayoutFolders,
                                    textView
                                )
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(i))
    }

    override fun onViewBound(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {

        // Проверка авторизации
        val authPayload = getFolderHost()?.getFolders()
        // With a null list, the create area is hidden and the auth notice is shown. No listeners
        // or folder buttons are set up.
        if (authPayload == null) {
            (binding!! as FolderSheetBinding).frameLayoutCreate.visibility = View.GONE
            (binding!! as FolderSheetBinding).textViewAuthRequired.visibility = View.VISIBLE
            return
        }

        val sheetBinding = binding!! as FolderSheetBinding

        sheetBinding.buttonCreateList.setOnClickListener(DelegateClickListener(sheetBinding, 10, this))

        ViewEffects.bindEnabledAnimated(sheetBinding.buttonCreateList, buttonEnabled, this, 0.5f)

        refreshFolders()
    }

    fun refreshFolders() {
        (binding!! as FolderSheetBinding).foldersLayout.removeAllViews()

        // The !! throws if the host is missing or returns null. onViewBound only calls this after
        // checking the list is non-null.
        val folders: List<Folder> = getFolderHost()?.getFolders()!!

        for (folder in folders) {
            val folderId = folder.folderId
            // The status argument wins over the bookmark's status. Example: with status -1 and
            // bookmark status 2, the folder whose id is 2 is skipped.
            val s = if (status.value != -1) status.value else bookmark.value?.status
            if (s != null && folderId == s) {
                continue
            }
            // A 2-pixel gap separates the folder buttons, and null keeps the theme text colour.
            val materialButton = createFolderButton(folder.name, 2, null)
            materialButton.setOnClickListener(ClickListener(this, 18, folder))
            (binding!! as FolderSheetBinding).foldersLayout.addView(materialButton)
        }

        // Added last, and only when a bookmark exists, in the theme's red with no bottom margin.
        if (bookmark.value != null) {
            val materialButton = createFolderButton(
                getString(R.string.remove_from_list), 0,
                ThemeUtils.resolveThemeAttr(requireContext(), R.attr.red)
            )
            materialButton.setOnClickListener {
                // No folder: the bookmark is removed.
                getFolderHost()?.onFolderSelected(null, media.value, bookmark.value)
                dismiss()
            }
            (binding!! as FolderSheetBinding).foldersLayout.addView(materialButton)
        }
    }

    /**
     * Builds a flat, left-aligned row button 34dp tall. bottomMargin is applied as raw pixels,
     * while the height and side padding are converted from dp. A non-null textColor must be
     * applied after the theme default so that it replaces it.
     */
    fun createFolderButton(s: String, bottomMargin: Int, textColor: Int?): MaterialButton {
        val button = MaterialButton(requireContext(), null)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewEffects.dpToPxInt(34))
        params.bottomMargin = bottomMargin
        button.layoutParams = params
        // Colour 0 makes both the fill and the ripple fully transparent.
        button.backgroundTintList = ColorStateList.valueOf(0)
        button.rippleColor = ColorStateList.valueOf(0)
        button.typeface = ResourcesCompat.getFont(requireContext(), R.font.open_sans)
        button.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        button.stateListAnimator = null
        button.letterSpacing = 0.0f
        button.isAllCaps = false
        button.insetBottom = 0
        button.insetTop = 0
        button.textSize = 14.0f
        // On the transparent fill the names take the sheet's text colour (the button's own is for its orange fill).
        button.setTextColor(ThemeUtils.resolveThemeAttr(requireContext(), R.attr.textColor))
        button.text = s
        button.setPadding(
            ViewEffects.dpToPxInt(22),
            button.paddingTop,
            ViewEffects.dpToPxInt(22),
            button.paddingBottom
        )
        if (textColor != null) {
            button.setTextColor(textColor)
        }
        return button
    }

    /**
     * The first call resolves the lazy host, so it needs the fragment attached to a parent.
     */
    fun getFolderHost(): FolderHost? {
        return host.value
    }

    // Clears the input and reloads the folder list after a folder was created
    class FolderCreatedListener(
        private val binding: FolderSheetBinding,
        private val fragment: FolderSheetFragment
    ) : (Folder) -> Unit {

        override fun invoke(folder: Folder) {
            binding.editText.setText(null)
            fragment.refreshFolders()
        }
    }

    // Shows a toast over the sheet's dialog window
    class SheetToastListener(private val fragment: FolderSheetFragment) : (Toast) -> Unit {

        override fun invoke(toast: Toast) {
            // When the dialog or its window is gone, the message is dropped. Otherwise it shows
            // lifted 12dp above the bottom.
            val decorView = fragment.dialog?.window?.decorView
            if (decorView != null) {
                ToastUtils.showSnackbar(decorView, toast, extraBottomMargin = ViewEffects.dpToPx(12.0f))
            }
        }
    }

    /** Gets the picked folder instead of the host, when the sheet picks for another dialog. */
    interface Callback {
        fun onFolderPicked(folder: Folder)
    }

}
