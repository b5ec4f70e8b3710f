package filter

import android.view.View
import app.catalog.item.FilterItem
import app.ui.binding.ItemThreeStateBinding
import app.ui3.createInfoBalloon
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

class CheckboxItemLambda(
    val scope: a9.a_2<*, *>
) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        val description = (scope.item as FilterItem.FilterSelection).filter.extra
        // Options without a description ignore the long press.
        if (description != null) {
            // Shows the option's description in a balloon anchored to the info button
            val balloon = scope.context.createInfoBalloon(description, 8.0f)
            val buttonDesc = (scope.binding as ItemThreeStateBinding).buttonDesc
            balloon.showAlignBottom(buttonDesc)
        }
        // Returns true after showing the balloon, so Android treats the long click as
        // consumed.
        return description != null
    }
}
