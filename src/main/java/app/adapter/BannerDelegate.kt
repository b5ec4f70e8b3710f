/*
 * Holder setup step that does nothing: it registers no click listeners and no bind callback.
 */
package app.adapter

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

object BannerDelegate : (AdapterDelegateViewBindingViewHolder<*, *>) -> Unit {
    override fun invoke(scope: AdapterDelegateViewBindingViewHolder<*, *>) {
    }
}
