/*
 * Base for editor styles: subclasses handle text-change callbacks and toggle, while the before and
 * after hooks do nothing by default.
 */
package ui

import android.text.Editable
import ru.zenvavo.ui.widgets.edittext.LibEditText

abstract class TextStyle(val editText: LibEditText) {

    abstract fun onTextChange(editable: Editable, start: Int, end: Int, before: Int, count: Int)
    open fun beforeTextChange(editable: Editable, start: Int, count: Int, after: Int) {}
    open fun afterTextChange(editable: Editable, start: Int, count: Int, after: Int) {}

    abstract fun toggle()
}
