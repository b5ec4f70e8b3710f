/*
 * Starts an ItemTouchHelper drag for the holder as soon as its drag handle is pressed.
 */
package app.collections.ui

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

public class TouchDragListener(
    public val itemTouchHelper: ItemTouchHelper,
    public val binding: AdapterDelegateViewBindingViewHolder<*,*>
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // 0 is MotionEvent.ACTION_DOWN: dragging starts as soon as the handle is pressed
        if (event.action == 0) {
            itemTouchHelper.startDrag(binding)
        }
        // Returning false leaves the touch unconsumed, so the view and other listeners still
        // receive it.
        return false
    }
}
