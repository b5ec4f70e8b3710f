/*
 * A base fragment that inflates a shared app bar and inserts it as the first child of the
 * subclass's root view. Subclasses choose the title and an optional menu by overriding the
 * resource properties. Only in a ReaderChaptersFragment, the toolbar gets a navigation icon,
 * tinted with the theme text color, and click handlers that drive drawerEdge. The override is
 * final, and it reads binding with !!, so binding must already be set when it runs or it throws.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.reader.ReaderChaptersFragment
import app.ui.binding.AppBarToolbarBinding
import app.util.ThemeUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import ru.mangalib.lite.R

abstract class AppBarFragment<T : ViewBinding> : BaseFragment<T>() {
    /**
     * The title is always set from this resource, so the default shows the app name.
     */
    open val titleResId: Int = R.string.app_name
    /**
     * -1 means no menu; any other value is inflated into the toolbar.
     */
    open val menuResId: Int = -1
    lateinit var appbarBinding: AppBarToolbarBinding

    final override fun onBindingCreated(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        val view = inflater.inflate(R.layout.appbar, container, false)
        val appBar = view as AppBarLayout
        // A layout without the toolbar child fails here with an exception that names the missing
        // id.
        val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, R.id.toolbar)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.toolbar)
            )
        appbarBinding = AppBarToolbarBinding(appBar, toolbar)

        // The navigation icon opens the drawer. A tap on the toolbar closes the right side if it
        // is open; otherwise it hides the keyboard and then opens the right side.
        if (this is ReaderChaptersFragment) {
            appbarBinding.toolbar.setNavigationIcon(R.drawable.ic_home_up_indicator)
            val textColor = ThemeUtils.resolveThemeAttr(requireContext(), R.attr.textColor)
            appbarBinding.toolbar.setNavigationIconTint(textColor)
            appbarBinding.toolbar.setNavigationOnClickListener { drawerEdge.open() }
            appbarBinding.toolbar.setOnClickListener {
                if (drawerEdge.isRightOpen) {
                    drawerEdge.close()
                } else {
                    drawerEdge.closeKeyboard()
                    drawerEdge.openRight()
                }
            }
        }
        appbarBinding.toolbar.setTitle(getString(titleResId))
        if (menuResId != -1) {
            appbarBinding.toolbar.inflateMenu(menuResId)
        }

        // Clears any menu click listener, so menu items have no toolbar listener unless one is set
        // after this call.
        appbarBinding.toolbar.setOnMenuItemClickListener(null)

        (binding!!.root as? ViewGroup)?.addView(appbarBinding.appBar, 0)
    }

    companion object {
        const val DEFAULT_FLAG3 = 0x000000
    }
}
