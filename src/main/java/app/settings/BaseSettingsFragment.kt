package app.settings

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * A settings page on its view binding: the binding lives from onCreateView to onDestroyView, and
 * onViewInflated runs once it exists.
 */
abstract class BaseSettingsFragment<T : ViewBinding> : Fragment() {

    private var _binding: T? = null

    val binding: T
        get() = _binding!!

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): T

    open fun onViewInflated(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = createBinding(inflater, container)
        _binding = binding
        onViewInflated(inflater, container, savedInstanceState)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Calls block with the insets of the given WindowInsetsCompat.Type mask each time they are
     * applied to view, with the view's paddings as they were before.
     */
    fun doOnApplyWindowInsetsCompat(view: View, typeMask: Int, block: (View, Insets, Rect) -> Unit) {
        val padding = Rect(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
            block(v, windowInsets.getInsets(typeMask), padding)
            windowInsets
        }
        ViewCompat.requestApplyInsets(view)
    }
}
