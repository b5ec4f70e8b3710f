package app.ui.handlers

import androidx.fragment.app.Fragment
import app.collection.CollectionFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import ru.mangalib.lite.R

// The first commit's class also carried library callbacks R8 had merged into it (transport,
// DivKit, ads); only the app's own one is kept: the tab titles of the user's collections screen.
class TabSetupHandler(val primary: Any, val id: Int, val secondary: Any) : TabLayoutMediator.TabConfigurationStrategy {

    /**
     * Tab 0 gets the "my additions" title and tab 1 gets "favourites"; any other position is left
     * without a title.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val fragment: Fragment = secondary as CollectionFragment
        val titleRes: Int
        if (position != 0) {
            if (position != 1) {
                return
            }
            titleRes = R.string.favourites
        } else {
            titleRes = R.string.my_additions
        }
        tab.text = fragment.getString(titleRes)
    }
}
