/*
 * Connects a titled filter option row to its callback. invoke runs once per view holder and
 * attaches the click listener and touch animation to the button. The bind block runs for each item
 * shown and refreshes the title, whether the button is visible, and whether the row is dimmed.
 */
package filter

import app.catalog.item.FilterItem
import app.client.AppManager
import app.ui.binding.ItemFilterTitleBinding
import app.util.ViewEffects
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

class ButtonBinder(
    val callback: ValueListener
) : (AdapterDelegateViewBindingViewHolder<FilterItem.TitledOption, ItemFilterTitleBinding>) -> Unit {
    override fun invoke(scope: AdapterDelegateViewBindingViewHolder<FilterItem.TitledOption, ItemFilterTitleBinding>) {
        val binding = scope.binding
        // Set once when this runs. Kind 0 calls scope.item only when clicked, so it reads whatever
        // h() holds then.
        binding.button.setOnClickListener(
            DelegateClickListener(
                scope,
                0,
                callback
            )
        )
        ViewEffects.animateOnTouch(binding.button, 0.96f)
        scope.bind {
            val item = scope.item
            binding.textView.setText(item.title)
            // 0 is View.VISIBLE and 8 is View.GONE, so the button appears only when there is a
            // subtitle for its click to forward.
            binding.button.setVisibility(if (item.subtitle != null) 0 else 8)
            binding.root.setAlpha(
                if (item.title.equals("тип", ignoreCase = true) && AppManager.AppUtils.isCensored()) 0.4f else 1.0f
            )
        }
    }
}
