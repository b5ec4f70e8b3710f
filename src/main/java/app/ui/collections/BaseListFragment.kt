package app.ui.collections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.BaseFragment
import app.ui.binding.FragmentListWithCreateBinding

/**
 * A list screen with a create button: bindViews sets the inflated view up, onRetry loads the list
 * again after an error.
 */
abstract class BaseListFragment : BaseFragment<FragmentListWithCreateBinding>() {

    abstract fun bindViews(inflater: LayoutInflater, source: ViewGroup?, savedInstanceState: Bundle?)

    abstract fun onRetry()

    override fun onBindingCreated(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        bindViews(inflater, container, savedInstanceState)
    }
}
