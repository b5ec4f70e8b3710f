/*
 * Empty init block: rows using it register no bind step and stay as inflated.
 */
package app.comments

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder

internal val NoOpDelegateInit: AdapterDelegateViewBindingViewHolder<*, *>.() -> Unit = {}
