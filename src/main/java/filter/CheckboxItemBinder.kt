/*
 * Sets up a three-state checkbox filter row. invoke attaches a FilterStateListener built from the
 * holder, callback and key, plus a long-click handler for the description balloon. Each bind
 * restores the row's alpha, enabled flag, ignore support, checkbox state and title from the
 * current item.
 */
package filter

import app.catalog.item.FilterItem
import app.client.AppManager
import app.ui.binding.ItemThreeStateBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import adapter.FilterStateListener

class CheckboxItemBinder(
    val callback: ValueListener,
    val key: String
) : (a9.a_2<FilterItem.FilterSelection, ItemThreeStateBinding>) -> Unit {
    override fun invoke(scope: a9.a_2<FilterItem.FilterSelection, ItemThreeStateBinding>) {
        val binding = scope.binding
        binding.checkbox.onStateChangedListener =
            FilterStateListener(
                scope,
                callback,
                key
            )
        binding.checkbox.setOnLongClickListener(CheckboxItemLambda(scope))
        scope.bind {
            val item = scope.item
            val view = binding.root
            var alpha = 1.0f
            // A "types" row is dimmed to 0.4 here and disabled below whenever
            // AppManager.AppUtils.isCensored() is true; both use the same condition, so dimming
            // and disabling stay in step.
            if (item.query == "types" && AppManager.AppUtils.isCensored()) {
                alpha = 0.4f
            }
            view.setAlpha(alpha)
            val enabled = !(item.query == "types" && AppManager.AppUtils.isCensored())
            val checkbox = binding.checkbox
            checkbox.setEnabled(enabled)
            checkbox.useIgnore = item.filter.enabled
            checkbox.state = item.state
            binding.textView.setText(item.filter.title)
        }
    }
}
