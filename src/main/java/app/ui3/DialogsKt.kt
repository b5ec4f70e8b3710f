/*
 * Extension functions that build and show the app's dialogs and sheets on an activity, context or
 * fragment manager. Most dialogs inflate a view binding, wire its buttons and then call `show()`.
 * The close handlers reach the dialog through a local variable that stays null until `show()`
 * returns, so each dismiss is a safe call. Settings changes go straight to `SettingsStore` as they
 * happen, and the callbacks passed in (`onConfirm`, `onBlock`, `onSelect`) run before the dialog
 * dismisses itself.
 */
package app.ui3

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.text.InputFilter
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.auth.AuthRequiredSheet
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import databinding.DialogAuthHelpBinding
import databinding.DialogBlockUserBinding
import databinding.DialogCommentsSettingsBinding
import app.ui.binding.DialogEditTextBinding
import app.client.SettingsStore
import ru.zenvavo.ui.main.MainActivity
import ru.mangalib.lite.R
import app.ui.sheet.ControlsSectionView
import app.update.CompleteVersionSheet
import app.util.animateOnTouch
import app.util.dpToPxInt
import app.util.resolveThemeAttr
import ru.zenvavo.ui.widgets.controls.MenuItem
import android.app.AlertDialog as PlatformAlertDialog

fun FragmentActivity.showCommentsSettings(flowPreferences: SettingsStore) {
    val binding = DialogCommentsSettingsBinding.inflate(layoutInflater).apply {
        // Both checkboxes get their stored values before any listener is attached, so setting the
        // initial state does not write back to the store.
        checkboxDisableInReader.isChecked = flowPreferences.getReaderCommentsDisabled().get()
        checkboxDisableInPreview.isChecked = flowPreferences.getPreviewCommentsDisabled().get()

        checkboxDisableInReader.setOnCheckedChangeListener { _, isChecked ->
            flowPreferences.getReaderCommentsDisabled().set(isChecked)
        }
        checkboxDisableInPreview.setOnCheckedChangeListener { _, isChecked ->
            flowPreferences.getPreviewCommentsDisabled().set(isChecked)
        }

        // Each slider move saves the level and refreshes the label. This listener is added before
        // `slider.value` is set below, so it may also fire for the initial value.
        slider.addOnChangeListener { _, value, _ ->
            flowPreferences.getCommentsMaxLevel().set(value.toInt())
            textViewLevel.text = getString(R.string.from_level, value.toInt() + 1)
        }
        // The label is also set directly because the listener may not fire when the stored value
        // equals the slider's current value. For example, a stored level of 2 puts the slider at
        // 2.0 and shows `from_level` with 3.
        slider.value = flowPreferences.getCommentsMaxLevel().get().toFloat()
        // Levels are stored zero-based but shown starting from one
        textViewLevel.text =
            getString(R.string.from_level, flowPreferences.getCommentsMaxLevel().get() + 1)
    }

    AlertDialog.Builder(this, R.style.ThemeOverlay_Mangalib_Dialog).apply {
        setTitle(R.string.comments_settings)
        setView(binding.root)
    }.show()
}

fun FragmentManager.showAuthRequired() {
    AuthRequiredSheet().show(this, "AuthRequiredSheet")
}

fun MainActivity.showAuthHelp() {
    // Stays null until `builder.show()` returns. The click lambdas read it only when clicked, so
    // by then it holds the shown dialog.
    var dialog: PlatformAlertDialog? = null
    val binding = DialogAuthHelpBinding.inflate(layoutInflater)

    binding.buttonCancel.setOnClickListener { dialog?.dismiss() }
    // Lets links inside the content text respond to taps.
    binding.textViewContent.movementMethod = LinkMovementMethod.getInstance()
    binding.layoutHeader.setOnClickListener { dialog?.dismiss() }
    binding.buttonDismiss.setOnClickListener { dialog?.dismiss() }
    binding.buttonOk.setOnClickListener { dialog?.dismiss() }

    val builder = PlatformAlertDialog.Builder(this, R.style.ThemeOverlay_Mangalib_Dialog)
    builder.setView(binding.root)
    dialog = builder.show()
}

/**
 * The title is always `confirm_the_action`, and the message is omitted when null. `onCancel` runs
 * only from the negative button; closing the dialog any other way calls neither callback.
 */
fun Context.showConfirmDialog(
    message: String? = null,
    positiveButtonText: Int = R.string.confirm,
    negativeButtonText: Int = R.string.cancel,
    theme: Int = R.style.ThemeOverlay_Mangalib_MaterialAlertDialog_NegativeConfirm,
    onCancel: (() -> Unit)? = null,
    onConfirm: () -> Unit
) {
    val builder = MaterialAlertDialogBuilder(this, theme)
    builder.setTitle(R.string.confirm_the_action)
    if (message != null) {
        builder.setMessage(message)
    }
    builder.setPositiveButton(positiveButtonText) { _, _ -> onConfirm() }
    builder.setNegativeButton(negativeButtonText) { _, _ -> onCancel?.invoke() }
    builder.show()
}

fun FragmentActivity.showBlockUserDialog(text: String?, onBlock: (String) -> Unit) {
    var dialog: PlatformAlertDialog? = null
    val binding = DialogBlockUserBinding.inflate(layoutInflater)

    // The info section starts collapsed, and tapping `layoutInfoCollapse` toggles it.
    binding.layoutInfo.visibility = View.GONE
    binding.editText.setText(text)
    binding.layoutInfoCollapse.setOnClickListener {
        binding.layoutInfo.isVisible = !binding.layoutInfo.isVisible
    }
    binding.buttonCancel.setOnClickListener { dialog?.dismiss() }
    binding.layoutHeader.setOnClickListener { dialog?.dismiss() }
    binding.buttonDismiss.setOnClickListener { dialog?.dismiss() }

    binding.buttonAdd.animateOnTouch(0.97f, 0.78f)
    // Faint red tint behind the block button
    binding.buttonAdd.backgroundTintList =
        ColorStateList.valueOf(resolveThemeAttr(R.attr.red)).withAlpha(30)
    binding.buttonAdd.setOnClickListener {
        // A null editor text is passed as an empty string. `onBlock` runs before the dialog
        // dismisses.
        onBlock(binding.editText.text?.toString().orEmpty())
        dialog?.dismiss()
    }

    val builder = PlatformAlertDialog.Builder(this, R.style.ThemeOverlay_Mangalib_Dialog)
    builder.setView(binding.root)
    dialog = builder.show()
}

fun FragmentActivity.showReportsDisabled() {
    val builder = MaterialAlertDialogBuilder(
        this,
        R.style.ThemeOverlay_Mangalib_MaterialAlertDialog_PositiveConfirm
    )
    builder.setTitle(R.string.report)
    builder.setMessage("\u0416\u0430\u043b\u043e\u0431\u044b \u043f\u043e\u043a\u0430 \u043e\u0442\u043a\u043b\u044e\u0447\u0435\u043d\u044b, \u043d\u043e \u043c\u044b \u0438\u0445 \u0432\u043a\u043b\u044e\u0447\u0438\u043c \u043f\u043e\u0441\u043b\u0435 \u0442\u0435\u043a\u0443\u0449\u0435\u0433\u043e \u043e\u0442\u043a\u0440\u044b\u0442\u043e\u0433\u043e \u0442\u0435\u0441\u0442\u0438\u0440\u043e\u0432\u0430\u043d\u0438\u044f")
    // The positive button has no action of its own, so tapping it only closes the dialog.
    builder.setPositiveButton("\u041f\u043e\u043d") { _, _ -> }
    builder.show()
}

/**
 * Shows a list picker. `onSelect` receives the tapped position and the original element from
 * `items`, not the wrapped `MenuItem`.
 */
fun FragmentActivity.showItemsDialog(
    title: Int?,
    items: List<Any>,
    currentItem: Int = -1,
    textSize: Float = 15f,
    itemHeight: Int = 44.dpToPxInt(),
    type: ControlsSectionView.ItemStyle = ControlsSectionView.ItemStyle.ITEM,
    itemHorizontalPadding: Int = 16.dpToPxInt(),
    theme: Int = R.style.ThemeOverlay_Mangalib_Dialog,
    onSelect: (Int, Any) -> Unit
) {
    // Assigned only after `builder.show()`, and the selection handler dismisses through it.
    var dialog: AlertDialog? = null
    val builder = MaterialAlertDialogBuilder(this, theme)
    if (title != null) {
        builder.setTitle(title)
    }

    val layout = LinearLayout(this)
    layout.layoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    )
    layout.orientation = LinearLayout.VERTICAL
    layout.setPadding(8.dpToPxInt(), 2.dpToPxInt(), 8.dpToPxInt(), 2.dpToPxInt())

    val sectionView = ControlsSectionView(this)
    sectionView.setCurrentItem(currentItem)
    // Elements that are already `MenuItem` pass through unchanged, and anything else is wrapped by
    // its `toString()`. For example, `listOf("A", m)` becomes `[MenuItem("A"), m]`.
    sectionView.setItems(items.map { it as? MenuItem ?: MenuItem(it.toString()) })
    sectionView.setHeaderEnabled(false)
    sectionView.itemHeight = itemHeight
    sectionView.itemTextSize = textSize
    sectionView.itemStyle = type
    sectionView.onItemSelected = { position ->
        onSelect(position, items[position])
        dialog?.dismiss()
    }
    sectionView.itemHorizontalPadding = itemHorizontalPadding
    sectionView.iconSize = 16.dpToPxInt()
    sectionView.populateItems()
    layout.addView(sectionView)

    builder.setView(layout)
    dialog = builder.show()
}

fun FragmentManager.showCompleteVersion() {
    CompleteVersionSheet().show(this, "CompleteVersionSheet")
}

/**
 * A `maxLength` of 0 or less means no length filter and no counter. The title goes into `textView`
 * while `textViewTitle` stays hidden.
 */
@SuppressLint("SetTextI18n")
fun FragmentActivity.showEditTextDialog(
    title: String,
    text: String?,
    maxLength: Int,
    onConfirm: (String) -> Unit
) {
    var dialog: PlatformAlertDialog? = null
    val binding = DialogEditTextBinding.inflate(layoutInflater)

    binding.textViewTitle.visibility = View.GONE
    binding.textView.text = title

    val editText = binding.editText
    if (maxLength > 0) {
        // The filter is installed before `setText`, so a longer initial text is cut down. For
        // example, `maxLength` 5 with "abcdefg" gives "abcde" and a counter of "5/5".
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
    }
    editText.setText(text)

    // The counter is only shown when a length limit is set
    val textViewSubtitle = binding.textViewSubtitle as TextView
    textViewSubtitle.visibility = if (maxLength > 0) View.VISIBLE else View.GONE

    binding.buttonCancel.setOnClickListener { dialog?.dismiss() }
    binding.layoutHeader.setOnClickListener { dialog?.dismiss() }
    binding.buttonDismiss.setOnClickListener { dialog?.dismiss() }

    if (maxLength > 0) {
        // The counter is filled from the current text because `doAfterTextChanged` reports only
        // later edits.
        textViewSubtitle.text = "${editText.text?.length ?: 0}/$maxLength"
        editText.doAfterTextChanged {
            textViewSubtitle.text = "${it?.length ?: 0}/$maxLength"
        }
    }

    // Any editor action, such as the keyboard's done key, acts as a tap on the add button.
    // `performClick()` returns true here because a click listener is set by the time an action
    // arrives, and that marks the action as handled.
    editText.setOnEditorActionListener { _, _, _ ->
        binding.buttonAdd.performClick()
    }
    binding.buttonAdd.setOnClickListener {
        // A null text is passed on as an empty string. The dialog is dismissed after `onConfirm`
        // returns.
        onConfirm(binding.editText.text?.toString().orEmpty())
        dialog?.dismiss()
    }

    editText.requestFocus()
    val builder = PlatformAlertDialog.Builder(this, R.style.ThemeOverlay_Mangalib_Dialog)
    builder.setView(binding.root)
    dialog = builder.show()
}
