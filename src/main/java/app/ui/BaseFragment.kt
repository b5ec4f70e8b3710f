package app.ui

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import g0.e_2
import n0.h0_2
import n0.z0_2
import ru.zenvavo.ui.main.MainActivity
import ui.util.BackHandler

abstract class BaseFragment<T : ViewBinding> : Fragment(), InsetsAware, BackHandler {
    protected var binding: T? = null

    protected fun setupInsets(view: ViewGroup, block: (view: View, insets: e_2, paddingBottom: Int) -> Unit) {
        // Both listeners feed the same block.
        h0_2.d_2.u(view, InsetsListener(this, block))
        view.addOnLayoutChangeListener(LayoutChangeListener(this, block))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = createBinding(inflater, container)
        onBindingCreated(inflater, container, savedInstanceState)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared together with the view, so a new view gets its block called even when the insets
        // are unchanged.
        windowInsets = null
        binding = null
    }

    fun hasBinding(): Boolean = binding != null

    protected abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): T

    protected open fun onBindingCreated(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
    }

    private var windowInsets: e_2? = null

    override fun getInsets(): e_2? = windowInsets

    override fun setInsets(insets: e_2?) {
        windowInsets = insets
    }

    /**
     * Real insets reach the block only inside MainActivity; elsewhere it gets e_2.e.
     */
    override fun isInsetsDisabled(): Boolean = requireActivity() !is MainActivity

    fun addInsetsListener(
        view: View,
        type: Int,
        block: (view: View, windowInsets: e_2, rect: Rect) -> Unit
    ) = InsetsAware.applyInsets(this, view, type, block)

    /**
     * This always consumes back, so BaseActivity never finishes while this fragment is on top.
     */
    override fun handleBack(): Boolean {
        n5.a_2.G(this).d()
        return true
    }

    companion object {
        @JvmStatic
        internal fun applyWindowInsets(
            fragment: BaseFragment<*>,
            block: (view: View, insets: e_2, paddingBottom: Int) -> Unit,
            view: View,
            insets: z0_2
        ) {
            // 7: system bars, 8: IME
            val inset = insets.a.g(7)
            val fixed = insets.a(8)
            val nav = e_2.a(inset, fixed)

            // Never negative. For example, 300 minus 48 gives 252, and 0 minus 48 gives 0.
            val bottom = (fixed.d - inset.d)
                .coerceAtLeast(0)

            // The block runs only when nav changes. The cache stores nav even when insets are
            // disabled.
            if (fragment.windowInsets != nav) {
                block(
                    view,
                    if (fragment.isInsetsDisabled()) e_2.e
                    else nav,
                    bottom
                )
                fragment.windowInsets = nav
            }
        }
    }
}
