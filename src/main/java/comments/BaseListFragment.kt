package comments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.ui.BaseFragment

/**
 * A paged list screen: onViewInflated sets the inflated view up, onRefresh reloads the list (pull
 * to refresh), onDataCleared lets go of what the list showed when its view goes.
 */
abstract class BaseListFragment<T : ViewBinding> : BaseFragment<T>() {

    abstract fun onViewInflated(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)

    abstract fun onRefresh()

    abstract fun onDataCleared()

    override fun onBindingCreated(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        onViewInflated(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onDataCleared()
    }
}
