/*
 * Runs an action picked for one child of an editor container, then closes the popup that offered
 * it. Action 0 reports the child's position to the callback. Action 1 removes the child and its
 * image attachment, and replaces text fields on both sides with one new field.
 */
package ru.zenvavo.ui.widgets.edittext

import android.view.View
import android.widget.PopupWindow
import androidx.core.view.children
import app.gallery.ImageItemView
import kotlin.jvm.internal.Ref
import org.json.JSONArray

/**
 * Обработчик действий над элементом редактора [EditTextFormattingView].
 *
 * Логика:
 * * `0` — передаёт индекс элемента в [EditTextFormattingView.Callback]
 * * `1` — удаляет элемент, объединяя соседние текстовые поля в одно
 *
 * После любого действия закрывает всплывающее окно.
 */
class FormatActionHandler(
    private val formattingView: EditTextFormattingView,
    private val anchorView: View,
    private val popupRef: Ref.ObjectRef<PopupWindow?>,
) : (Int) -> Unit {
    override fun invoke(actionId: Int) {
        with(formattingView) {
            when (actionId) {
                0 -> { callback?.onGalleryAdd(formattingView.children.indexOf(anchorView)) }

                1 -> {
                    // If the anchor is not a child, index is -1 and both neighbours are null, so
                    // the pair is never replaced.
                    val index = formattingView.children.indexOf(anchorView)

                    val first = getChildAt(index - 1) as? LibEditText
                    val second = getChildAt(index + 1) as? LibEditText

                    if (first != null && second != null) {
                        val json = JSONArray()
                        first.appendJson(json, false)
                        second.appendJson(json, false)

                        // Order matters: for children [A, image, B] with index 1, removing A and
                        // inserting at 0 gives [new, image, B], so index + 1 still points at B.
                        removeViewAt(index - 1)

                        val formats = second.mFormats ?: arrayListOf()
                        addView(createTextField(formats, formatter), index - 1)

                        removeViewAt(index + 1)
                    }

                    (anchorView as? ImageItemView)?.imageFormat?.let { image ->
                        removeAttachment(image.attachment)
                    }
                    removeView(anchorView)
                }
            }
        }
        popupRef.element?.dismiss()
    }
}
