package app.ui

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.navigation.findRouter
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponentManager
import app.di.MemberInjector
import dagger.hilt.android.internal.managers.FragmentComponentManager
import ru.zenvavo.ui.main.MainActivity
import ui.util.BackHandler

abstract class BaseFragment<T : ViewBinding> : Fragment(), InsetsAware, BackHandler {
    /** The view's binding while the view exists, else null (some screens read it under this name). */
    var viewBinding: T? = null
        private set

    /**
     * The view's binding, read by subclasses and by the lambda classes beside them. Set in
     * onCreateView and cleared in onDestroyView; outside that it is null (hence `binding?.`).
     */
    @Suppress("UNCHECKED_CAST")
    val binding: T
        get() = viewBinding as T

    protected fun setupInsets(view: ViewGroup, block: (view: View, insets: Insets, paddingBottom: Int) -> Unit) {
        // Both listeners feed the same block.
        ViewCompat.setOnApplyWindowInsetsListener(view, InsetsListener(this, block))
        view.addOnLayoutChangeListener(LayoutChangeListener(this, block))
    }

    /**
     * Screens without a Hilt base of their own get their injected fields from the fragment
     * component of their Hilt activity (the Hilt bases inject themselves).
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (this !is GeneratedComponentManager<*> && activity is GeneratedComponentManager<*>) {
            (FragmentComponentManager(this).generatedComponent() as? MemberInjector)?.injectMembers(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = createBinding(inflater, container)
        onBindingCreated(inflater, container, savedInstanceState)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared together with the view, so a new view gets its block called even when the insets
        // are unchanged.
        insets = null
        viewBinding = null
    }

    fun hasBinding(): Boolean = viewBinding != null

    /**
     * Screens without a Hilt base of their own get their view models from the app's view-model
     * component too: through the factory of their Hilt activity (the Hilt bases override this).
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = hiltActivityFactory(super.defaultViewModelProviderFactory)

    protected abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): T

    protected open fun onBindingCreated(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
    }

    override var insets: Insets? = null

    /**
     * Real insets reach the block only inside MainActivity; elsewhere it gets Insets.NONE.
     */
    override val isInsetsDisabled: Boolean
        get() = requireActivity() !is MainActivity

    fun addInsetsListener(
        view: View,
        type: Int,
        block: (view: View, windowInsets: Insets, rect: Rect) -> Unit
    ) = view.listenInsets(type, block)

    fun doOnApplyInsets(
        view: View,
        type: Int,
        block: (view: View, windowInsets: Insets, rect: Rect) -> Unit
    ) = addInsetsListener(view, type, block)

    /**
     * This always consumes back, so BaseActivity never finishes while this fragment is on top.
     * A subclass takes back first in onBackPressed (for example to clear a query); when it does
     * not consume it, the screen is left as the base does.
     */
    override fun handleBack(): Boolean {
        if (!onBackPressed()) findRouter().exit()
        return true
    }

    /** Leaves the screen; subclasses that consume back themselves return true without calling it. */
    open fun onBackPressed(): Boolean {
        findRouter().exit()
        return true
    }

    companion object {
        @JvmStatic
        fun applyWindowInsets(
            fragment: BaseFragment<*>,
            block: (view: View, insets: Insets, paddingBottom: Int) -> Unit,
            view: View,
            insets: WindowInsetsCompat
        ) {
            // 7: system bars, 8: IME
            val inset = insets.getInsets(7)
            val fixed = insets.getInsets(8)
            val nav = Insets.max(inset, fixed)

            // Never negative. For example, 300 minus 48 gives 252, and 0 minus 48 gives 0.
            val bottom = (fixed.bottom - inset.bottom)
                .coerceAtLeast(0)

            // The block runs only when nav changes. The cache stores nav even when insets are
            // disabled.
            if (fragment.insets != nav) {
                block(
                    view,
                    if (fragment.isInsetsDisabled) Insets.NONE
                    else nav,
                    bottom
                )
                fragment.insets = nav
            }
        }
    }
}

/** The factory of the fragment's Hilt activity, so its view model comes from the app's view-model component; else [own]. */
fun Fragment.hiltActivityFactory(own: ViewModelProvider.Factory): ViewModelProvider.Factory {
    val host = activity
    return if (host is ComponentActivity && host is GeneratedComponentManager<*>) {
        DefaultViewModelFactories.getActivityFactory(host, own)
    } else {
        own
    }
}
