/*
 * Builds a SettingsFragment for navigation, passing whether it should show its app bar as the
 * "appBar" argument.
 */
package screens

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.settings.SettingsFragment
import com.github.terrakok.cicerone.androidx.Creator

class AppBarScreen(private val appBar: Boolean) : Creator<FragmentFactory, Fragment> {
    /**
     * The factory is not used; a new fragment is made directly on each call.
     */
    override fun create(factory: FragmentFactory): Fragment {
        val bundle = Bundle()
        bundle.putBoolean("appBar", appBar)
        val fragment: Fragment = SettingsFragment()
        fragment.arguments = bundle
        return fragment
    }
}
