/*
 * SearchView that, outside the layout editor, resizes its close button to 34 dp square and tints
 * it with the theme's textColor attribute.
 */
package ru.zenvavo.ui.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.SearchView
import androidx.core.widget.ImageViewCompat
import ru.mangalib.lite.R
import app.util.dpToPxInt
import app.util.resolveThemeAttr

class LibSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : SearchView(context, attrs, defStyleAttr) {
    init {
        if (!isInEditMode) {
            val searchCloseButton = findViewById<ImageView>(R.id.search_close_btn)
            // The params object is changed in place without setLayoutParams, so the new size
            // applies when the button is next laid out.
            val params = searchCloseButton.layoutParams
            params.width = 34.dpToPxInt()
            params.height = 34.dpToPxInt()
            ImageViewCompat.setImageTintList(searchCloseButton, ColorStateList.valueOf(context.resolveThemeAttr(R.attr.textColor)))
        }
    }
}
