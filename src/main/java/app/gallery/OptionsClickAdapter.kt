/*
 * Adapts a one-argument callback to a tile's options click, passing the tile rather than the
 * button.
 */
package app.gallery

import android.view.View

class OptionsClickAdapter(private val onOptionsClick: (View) -> Unit) :
    Function2<View, ImageItemView, Unit> {

    override fun invoke(view: View, imageItem: ImageItemView) {
        onOptionsClick.invoke(imageItem)
    }
}
