package adapterdelegates

import images.ImageLoader
import app.ui.binding.SearchUserBinding
import app.ui.search.items.SearchItem
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

class SearchUserBinder(val holder: AdapterDelegateViewBindingViewHolder<SearchItem.SearchUserItem, SearchUserBinding>)
    : Function1<List<Any?>, Unit> {
    /**
     * Runs on every bind; the name is reassigned each time.
     */
    override fun invoke(payloads: List<Any?>) {
        val binding = holder.binding

        binding.textView.text = holder.item.user.username

        // Without an avatar, a null load clears the image and stops the row's earlier load.
        if (holder.item.user.avatar != null) {
            ImageLoader.load(holder.item.user.avatar!!, binding.imageView)
        } else {
            ImageLoader.load(null, binding.imageView)
        }
    }
}
