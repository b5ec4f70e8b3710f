/*
 * Binds activity_main, whose root is a DrawerLayout, into typed fields. The included navigation
 * layout is handed to TeamLayoutBinding.bind and stored as a nested binding. bind checks seven
 * descendants in a fixed order and throws on the first missing one; the CoordinatorLayout under
 * mainLayout is required but not kept. The root is stored twice, as the private rootView and the
 * public drawerLayout, and imageViewSource is also exposed as sourceIcon.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import databinding.TeamLayoutBinding
import ru.mangalib.lite.R

/** activity_main: the drawer, the tab host with its bottom bar, and the drawer's navigation content. */
class MainBinding(
    root: DrawerLayout,
    @JvmField val bottomNavigationView: BottomNavigationView,
    @JvmField val bottomView: ConstraintLayout,
    @JvmField val drawerLayout: DrawerLayout,
    @JvmField val fragmentContainerView: FrameLayout,
    @JvmField val imageViewSource: ImageView,
    @JvmField val layoutNavigation: TeamLayoutBinding,
    @JvmField val navigationView: NavigationView,
) : ViewBinding {
    private val rootView: DrawerLayout = root

    /**
     * sourceIcon and imageViewSource hold the same ImageView, so either name reaches the one view.
     */
    @JvmField val sourceIcon: ImageView = imageViewSource

    override fun getRoot(): DrawerLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): MainBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MainBinding {
            // Inflated with attach false so that the layout root, not parent, is returned and can
            // be cast to DrawerLayout in bind. parent still supplies the layout params.
            val root = inflater.inflate(R.layout.activity_main, parent, false)
            if (attachToParent) {
                // With attachToParent true and a null parent, !! throws NullPointerException.
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): MainBinding {
            val bottomNavigationView = ViewBindings.findChildViewById<BottomNavigationView>(rootView, R.id.bottomNavigationView)
                ?: throw missingView(rootView, R.id.bottomNavigationView)
            val bottomView = ViewBindings.findChildViewById<ConstraintLayout>(rootView, R.id.bottomView)
                ?: throw missingView(rootView, R.id.bottomView)
            val fragmentContainerView = ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.fragmentContainerView)
                ?: throw missingView(rootView, R.id.fragmentContainerView)
            val imageViewSource = ViewBindings.findChildViewById<ImageView>(rootView, R.id.imageView_source)
                ?: throw missingView(rootView, R.id.imageView_source)
            // Found as a plain View and passed to TeamLayoutBinding.bind below rather than stored
            // directly.
            val layoutNavigation = ViewBindings.findChildViewById<View>(rootView, R.id.layout_navigation)
                ?: throw missingView(rootView, R.id.layout_navigation)
            // The result is discarded; this line only makes bind fail when mainLayout is absent.
            ViewBindings.findChildViewById<CoordinatorLayout>(rootView, R.id.mainLayout)
                ?: throw missingView(rootView, R.id.mainLayout)
            val navigationView = ViewBindings.findChildViewById<NavigationView>(rootView, R.id.navigation_view)
                ?: throw missingView(rootView, R.id.navigation_view)
            // The cast comes after all lookups, so a missing child is reported before a wrong root
            // type can raise ClassCastException.
            val drawerLayout = rootView as DrawerLayout
            return MainBinding(
                root = drawerLayout,
                bottomNavigationView = bottomNavigationView,
                bottomView = bottomView,
                drawerLayout = drawerLayout,
                fragmentContainerView = fragmentContainerView,
                imageViewSource = imageViewSource,
                layoutNavigation = TeamLayoutBinding.bind(layoutNavigation),
                navigationView = navigationView,
            )
        }

        private fun missingView(rootView: View, id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
