/*
 * Builds a color-picker dialog that keeps a color field, a hue slider and a hex text field in
 * step, and previews the chosen color behind sample text drawn in black or white for contrast. The
 * view is inflated by hand, and each required child is looked up and wrapped in a binding. The
 * starting color and text color come from the fragment arguments. Picker changes rewrite the hex
 * text, and typed hex text that parses is pushed back into the picker. All listeners are attached
 * before the incoming color is applied at the end.
 */
package app.folders

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import app.auth.ClickHandler
import app.ui.binding.ColorPickerBinding
import app.ui.comments.MultiClickListener
import app.util.ViewEffects
import com.google.android.material.button.MaterialButton
import ru.zenvavo.ui.widgets.color.ColorHueSlider
import ru.zenvavo.ui.widgets.color.ColorPickerView
import ru.mangalib.lite.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ColorPickerDialog : DialogFragment() {

    interface ColorPickerListener {
        fun onColorSelected(color: Int, textColor: Int)
    }

    private lateinit var binding: ColorPickerBinding
    /**
     * Must be set by the caller before the dialog is created; if it is still null at creation,
     * dismiss() is requested.
     */
    internal var listener: ColorPickerListener? = null
    companion object {
        // Чёрный текст для светлого фона, белый — для тёмного
        fun contrastingTextColor(bgColor: Int): Int {
            // The channels are weighted into a brightness from 0 to 255, which is then inverted to
            // a value from 0 to 1. Black is returned when brightness exceeds 0.6 × 255 = 153.
            // White (255, 255, 255) gives 0, so black; pure blue (0, 0, 255) gives 1 − 29.07/255 ≈
            // 0.886, so white. Alpha is ignored.
            val r = Color.red(bgColor) * 0.299
            val g = Color.green(bgColor) * 0.587
            val b = Color.blue(bgColor) * 0.114
            val uiColor = 1 - (r + g + b) / 255
            return if (uiColor < 0.4) Color.BLACK else Color.WHITE
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        if (listener == null) {
            dismiss()
        }

        val rootView = layoutInflater.inflate(R.layout.dialog_color_picker, null, false)

        // Обязательные view разметки: без любой из них диалог не собрать
        fun <T : View> requireChild(id: Int): T =
            rootView.findViewById<T>(id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(id)
                )

        val buttonAccept = requireChild<MaterialButton>(R.id.button_accept)
        val buttonCancel = requireChild<MaterialButton>(R.id.button_cancel)
        val buttonDismiss = requireChild<MaterialButton>(R.id.button_dismiss)
        val colorPicker = requireChild<ColorPickerView>(R.id.colorPicker)
        val editText = requireChild<EditText>(R.id.editText)
        val hueSlider = requireChild<ColorHueSlider>(R.id.hueSlider)
        val layoutHeader = requireChild<LinearLayout>(R.id.layout_header)
        // This view is only checked for presence; its reference is not kept in the binding.
        requireChild<TextView>(R.id.textView)
        val textViewExample = requireChild<TextView>(R.id.textView_example)

        // The cast requires the layout's root to be a NestedScrollView; otherwise a
        // ClassCastException is thrown.
        binding = ColorPickerBinding(
            rootView = rootView as NestedScrollView,
            buttonAccept = buttonAccept,
            buttonCancel = buttonCancel,
            buttonDismiss = buttonDismiss,
            colorPicker = colorPicker,
            editText = editText,
            hueSlider = hueSlider,
            layoutHeader = layoutHeader,
            textViewExample = textViewExample
        )

        // requireArguments() throws if no arguments were set, and a missing key reads as 0, which
        // is fully transparent black.
        val incomingColor = requireArguments().getInt("color")
        val incomingTextColor = requireArguments().getInt("textColor")

        binding.buttonDismiss.setOnClickListener(ClickHandler(24, this))

        binding.layoutHeader.setOnClickListener { dismiss() }
        binding.buttonCancel.setOnClickListener { dismiss() }

        val onAcceptClick = MultiClickListener(this, 6, binding)
        binding.buttonAccept.setOnClickListener(onAcceptClick)

        ViewEffects.animateOnTouch(binding.buttonAccept, 0.96f, 0.85f, false)
        ViewEffects.animateOnTouch(binding.buttonCancel, 0.96f, 0.85f, false)

        binding.colorPicker.setOnColorChangedListener { color ->
            binding.textViewExample.backgroundTintList = ColorStateList.valueOf(color)
            // The mask drops alpha, so 0x803366CC is shown as "#3366cc". Setting the text also
            // fires the watcher below.
            binding.editText.setText(String
                .format("#%06X", color and 0xFFFFFF)
                .lowercase()
            )
            val textColor = contrastingTextColor(color)
            binding.textViewExample.setTextColor(textColor)
        }

        binding.editText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Partial input such as "#33" makes parseColor throw, and runCatching swallows
                // that so typing can go on. Six-digit input parses back as fully opaque.
                runCatching {
                    val color = Color.parseColor(binding.editText.text.toString())
                    binding.colorPicker.color = color
                }
            }
        })

        binding.textViewExample.setTextColor(incomingTextColor)

        // Only the hue component (0 to 360) of the incoming color goes to the slider, and the
        // slider is linked to the picker before the color itself is assigned.
        val hsv = FloatArray(3).also { Color.colorToHSV(incomingColor, it) }
        val hue = hsv[0]
        binding.hueSlider.hue = hue
        binding.colorPicker.hueSlider = binding.hueSlider
        binding.colorPicker.color = incomingColor

        val dialog = MaterialAlertDialogBuilder(requireContext(), R.style.ThemeOverlay_Mangalib_Dialog)
        dialog.setView(binding.root)
        return dialog.create()
    }
}
