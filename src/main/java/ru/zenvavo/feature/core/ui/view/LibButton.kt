/*
 * A MaterialButton whose loading property swaps its icon for a spinning progress drawable and
 * back. It can also collapse the text while loading. The icon, gravity and padding are saved on
 * entry and restored on exit.
 */
package ru.zenvavo.feature.core.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.google.android.material.button.MaterialButton
import app.util.dpToPx

class LibButton(context: Context, attrs : AttributeSet?) : MaterialButton(
    context, attrs, 0
) {
    private var originalIcon : Drawable? = null
    private var originalIconGravity = 0
    private var originalIconPadding = 0
    var hideTextWhenLoading = false

    var loading = false
        set(value) {
            // Repeated sets are ignored, so a second true cannot overwrite the saved originals
            // with the spinner itself.
            if (field == value) return
            if (value) {
                originalIcon = icon
                originalIconGravity = iconGravity
                originalIconPadding = iconPadding
            }

            icon = if (value) {
                CircularProgressDrawable(context).apply {
                    setStyle(CircularProgressDrawable.DEFAULT)
                    setColorSchemeColors(currentTextColor)
                    setBackgroundColor(Color.TRANSPARENT)
                    // toInt() drops the fraction before use, so a converted 17.06 becomes 17f.
                    setStrokeWidth(1f.dpToPx().toInt().toFloat())
                    setCenterRadius(6.5f.dpToPx().toInt().toFloat())
                    start()
                }
            } else {
                originalIcon
            }

            if (hideTextWhenLoading) {
                // A textScaleX of 0 squeezes the text to zero width, so only the spinner shows.
                // Gravity and padding are saved whatever this flag is, but they are restored only
                // when it is set.
                textScaleX = if (value) 0f else 1f
                iconGravity = if (value) {
                    MaterialButton.ICON_GRAVITY_TEXT_START
                } else {
                    originalIconGravity
                }

                iconPadding = if (value) {
                    0
                } else {
                    originalIconPadding
                }
            }

            if (!value) {
                originalIcon = null
            }

            field = value
        }
}
