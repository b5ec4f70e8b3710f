/*
 * Sets up a franchise row with a subscribe button. Each invoke creates its own lazy loading
 * LiveData; it drives the button's enabled state and is handed to the preview that the button
 * opens. A click on the row shows the person card instead. CountsBinder then rebinds the texts per
 * item and calls bindSubscription, which FavouriteStateUpdater also calls after a result, to
 * restyle the button from favourite.isSubscribed.
 */
package app.ui.delegates2

import android.content.res.ColorStateList
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.catalog.item.CatalogItem.PersonItem
import app.detail.MediaActionsListener
import app.adapter.AdapterDelegateScope
import app.ui.binding.FranchiseItemBinding
import app.util.ThemeUtils
import app.util.bindEnabledAnimated
import app.util.dpToPxInt
import ru.mangalib.lite.R

class SubscriptionItemBinder(
    private val lifecycleOwner: LifecycleOwner,
    private val callback: MediaActionsListener,
) : (AdapterDelegateScope<PersonItem, FranchiseItemBinding>) -> Unit {

    override fun invoke(scope: AdapterDelegateScope<PersonItem, FranchiseItemBinding>) {
        val holder = scope
        val cb = callback
        // A new lazy per invoke keeps each row's loading state separate; reading loading.value
        // below creates the LiveData.
        val loading = lazy(InitialStateFactory)
        val binding = holder.binding
        val btnSubscribe = binding.buttonSubscribe
        // The button's enabled state follows the loading LiveData while lifecycleOwner's lifecycle
        // is active.
        btnSubscribe.bindEnabledAnimated(loading.value, lifecycleOwner, 0.5f)
        // The root shows the person card through ClickListenerTrampoline kind 0, while the
        // subscribe button opens the preview through MultiActionClickListener kind 0 with the same
        // loading lazy.
        val onClick1 = ClickListenerTrampoline(cb, holder, 0)

        binding.root.setOnClickListener(onClick1)
        val onClick2 = MultiActionClickListener(cb, holder, loading, 0)
        binding.buttonSubscribe.setOnClickListener(onClick2)
        scope.bind(CountsBinder(scope))
    }

    companion object {
        fun bindSubscription(holder: AdapterDelegateScope<PersonItem, FranchiseItemBinding>) {
            val binding = holder.binding
            val data = holder.item
            val data1 = data.person
            val favourite = data1.favourite
            // A null favourite or a null flag counts as not subscribed.
            val isActive = favourite?.isSubscribed == true
            val btn = binding.buttonSubscribe
            // A subscribed row uses the textColor attribute and any other row uses blue, each at
            // alpha 20 of 255 for a faint card tint.
            val attr = if (isActive) {
                R.attr.textColor
            } else {
                R.attr.blue
            }
            val color = ThemeUtils.resolveThemeAttr(holder.context, attr)
            val list = ColorStateList.valueOf(color).withAlpha(20)
            btn.setCardBackgroundColor(list)
            val icon = binding.imageViewNotify
            icon.notify = isActive
            val params = (icon.layoutParams as ViewGroup.MarginLayoutParams)
            var size: Int
            // A subscribed row gets size 18 for width and height and a top margin of minus
            // dpToPxInt(1); any other row gets 17 and minus dpToPxInt(2).
            if (isActive) {
                size = 18
            } else {
                size = 17
            }
            val px = dpToPxInt(size)
            params.width = px
            if (isActive) {
                size = 18
            } else {
                size = 17
            }
            val px1 = dpToPxInt(size)
            params.height = px1
            val marginPx = if (isActive) {
                dpToPxInt(1)
            } else {
                dpToPxInt(2)
            }
            params.topMargin = -marginPx
            // Setting the params back is needed so the changed size and margin take effect on the
            // next layout.
            icon.setLayoutParams(params)
            val stats = data1.extraPairs
            val second = stats?.getOrNull(1)
            // Without stats[1], the subscriber texts are cleared.
            if (second != null) {
                // The pair supplies the count and then the label; for example, (340,
                // "subscribers") shows "340" and "subscribers".
                val (v1, v2) = second
                binding.textViewSubscribers.setText(v1.toString())
                binding.textViewSubscribersLabel.setText(v2)
            } else {
                binding.textViewSubscribers.setText("")
                binding.textViewSubscribersLabel.setText("")
            }
        }
    }
}
