/*
 * Binds the layout_navigation layout, rooted in a ConstraintLayout, to typed properties for its
 * buttons, sections, lists and text views. The companion's inflate creates the tree, optionally
 * adds it to a parent, and calls bind. bind resolves each required ID in turn and throws at the
 * first one that is absent. Three IDs are required only for presence and get no property. Every
 * property is exposed as a plain Java field and every companion function as a static method, so
 * Java callers use it like the other bindings.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import ru.mangalib.lite.R
import ru.zenvavo.ui.widgets.NavigationCollapseSection

/**
 * The properties are non-null Kotlin types, so a binding can only be built with every view
 * supplied. bind guarantees this by throwing before construction when any lookup returns null.
 */
class TeamLayoutBinding(
    root: ConstraintLayout,
    @JvmField val buttonAuth: MaterialButton,
    @JvmField val buttonLeft: MaterialButton,
    @JvmField val buttonLogout: MaterialButton,
    @JvmField val buttonRight: MaterialButton,
    @JvmField val buttonSearch: MaterialButton,
    @JvmField val buttonSettings: MaterialButton,
    @JvmField val buttonTheme: MaterialButton,
    @JvmField val buttonUpdate: FrameLayout,
    @JvmField val imageView: ShapeableImageView,
    @JvmField val layoutDownloads: LinearLayout,
    @JvmField val layoutHistory: LinearLayout,
    @JvmField val layoutProfile: LinearLayout,
    @JvmField val layoutSectionTeams: CardView,
    @JvmField val settingsLayout: LinearLayout,
    @JvmField val layoutSource: LinearLayout,
    @JvmField val linearLayoutUpdate: LinearLayout,
    @JvmField val recyclerViewTeams: RecyclerView,
    @JvmField val sectionCatalog: NavigationCollapseSection,
    @JvmField val sectionOther: NavigationCollapseSection,
    @JvmField val sectionProfile: NavigationCollapseSection,
    @JvmField val textViewAuth: TextView,
    @JvmField val textViewSite: TextView,
    @JvmField val textViewVersion: TextView,
    @JvmField val view: View,
) : ViewBinding {
    /**
     * Keeps the constructor argument private and exposes it only through getRoot, which returns
     * the concrete ConstraintLayout type.
     */
    private val rootView: ConstraintLayout = root

    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): TeamLayoutBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TeamLayoutBinding {
            // The parent is passed only for layout params, since attach is false. The explicit
            // addView below performs the attach.
            val root = inflater.inflate(R.layout.layout_navigation, parent, false)
            if (attachToParent) {
                // The !! turns a null parent with attachToParent true into a NullPointerException
                // before addView.
                parent!!.addView(root)
            }
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): TeamLayoutBinding {
            // The elvis operator throws the exception built by missingView as soon as a lookup
            // returns null. Later lookups never run, so the first missing ID in this order is the
            // one reported.
            val buttonAuth = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.button_auth) ?: throw missingView(rootView, R.id.button_auth)
            val buttonLeft = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.button_left) ?: throw missingView(rootView, R.id.button_left)
            val buttonLogout = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.button_logout) ?: throw missingView(rootView, R.id.button_logout)
            val buttonRight = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.button_right) ?: throw missingView(rootView, R.id.button_right)
            val buttonSearch = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.button_search) ?: throw missingView(rootView, R.id.button_search)
            val buttonSettings = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.button_settings) ?: throw missingView(rootView, R.id.button_settings)
            val buttonTheme = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.button_theme) ?: throw missingView(rootView, R.id.button_theme)
            val buttonUpdate = ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.button_update) ?: throw missingView(rootView, R.id.button_update)
            val imageView = ViewBindings.findChildViewById<ShapeableImageView>(rootView, R.id.imageView) ?: throw missingView(rootView, R.id.imageView)
            val layoutDownloads = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.layout_downloads) ?: throw missingView(rootView, R.id.layout_downloads)
            val layoutHistory = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.layout_history) ?: throw missingView(rootView, R.id.layout_history)
            val layoutProfile = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.layout_profile) ?: throw missingView(rootView, R.id.layout_profile)
            // Presence check only. layout_section_1 must exist, but the binding keeps no property
            // for it.
            val layoutSection1Check = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.layout_section_1) ?: throw missingView(rootView, R.id.layout_section_1)
            val layoutSectionTeams = ViewBindings.findChildViewById<CardView>(rootView, R.id.layout_section_teams) ?: throw missingView(rootView, R.id.layout_section_teams)
            // The property name differs from the ID: settingsLayout is bound to
            // R.id.layout_settings.
            val settingsLayout = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.layout_settings) ?: throw missingView(rootView, R.id.layout_settings)
            val layoutSource = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.layout_source) ?: throw missingView(rootView, R.id.layout_source)
            val linearLayoutUpdate = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.linearLayout_update) ?: throw missingView(rootView, R.id.linearLayout_update)
            // Presence check only for the NestedScrollView. A layout without it fails bind even
            // though nothing refers to it afterward.
            val nestedScrollViewCheck = ViewBindings.findChildViewById<NestedScrollView>(rootView, R.id.nestedScrollView) ?: throw missingView(rootView, R.id.nestedScrollView)
            val recyclerViewTeams = ViewBindings.findChildViewById<RecyclerView>(rootView, R.id.recyclerView_teams) ?: throw missingView(rootView, R.id.recyclerView_teams)
            val sectionCatalog = ViewBindings.findChildViewById<NavigationCollapseSection>(rootView, R.id.section_catalog) ?: throw missingView(rootView, R.id.section_catalog)
            val sectionOther = ViewBindings.findChildViewById<NavigationCollapseSection>(rootView, R.id.section_other) ?: throw missingView(rootView, R.id.section_other)
            val sectionProfile = ViewBindings.findChildViewById<NavigationCollapseSection>(rootView, R.id.section_profile) ?: throw missingView(rootView, R.id.section_profile)
            val textViewAuth = ViewBindings.findChildViewById<TextView>(rootView, R.id.textView_auth) ?: throw missingView(rootView, R.id.textView_auth)
            val textViewSite = ViewBindings.findChildViewById<TextView>(rootView, R.id.textView_site) ?: throw missingView(rootView, R.id.textView_site)
            // Presence check only. textView_updateType must exist, but no property holds it.
            val textViewUpdateTypeCheck = ViewBindings.findChildViewById<TextView>(rootView, R.id.textView_updateType) ?: throw missingView(rootView, R.id.textView_updateType)
            val textViewVersion = ViewBindings.findChildViewById<TextView>(rootView, R.id.textView_version) ?: throw missingView(rootView, R.id.textView_version)
            // Typed as plain View, so any view class with this ID satisfies the check.
            val view = ViewBindings.findChildViewById<View>(rootView, R.id.view) ?: throw missingView(rootView, R.id.view)
            return TeamLayoutBinding(
                root = rootView as ConstraintLayout,
                buttonAuth = buttonAuth,
                buttonLeft = buttonLeft,
                buttonLogout = buttonLogout,
                buttonRight = buttonRight,
                buttonSearch = buttonSearch,
                buttonSettings = buttonSettings,
                buttonTheme = buttonTheme,
                buttonUpdate = buttonUpdate,
                imageView = imageView,
                layoutDownloads = layoutDownloads,
                layoutHistory = layoutHistory,
                layoutProfile = layoutProfile,
                layoutSectionTeams = layoutSectionTeams,
                settingsLayout = settingsLayout,
                layoutSource = layoutSource,
                linearLayoutUpdate = linearLayoutUpdate,
                recyclerViewTeams = recyclerViewTeams,
                sectionCatalog = sectionCatalog,
                sectionOther = sectionOther,
                sectionProfile = sectionProfile,
                textViewAuth = textViewAuth,
                textViewSite = textViewSite,
                textViewVersion = textViewVersion,
                view = view,
            )
        }

        /**
         * Returns the exception rather than throwing it, so each call site can write "?: throw
         * missingView(...)". For example, a missing button_theme gives a message ending
         * ":id/button_theme".
         */
        private fun missingView(rootView: View, id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
