package app.ui.search

import androidx.viewbinding.ViewBinding
import app.ui.BaseFragment

/** A screen that is told when it is shown or hidden in its container. */
abstract class BaseSearchFragment<T : ViewBinding> : BaseFragment<T>() {

    open fun onUserVisibilityChanged(isVisible: Boolean) {}

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        onUserVisibilityChanged(!hidden)
    }
}
