package screens

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.w_2
import app.settings.SettingsFragment
import f4.b_2

class AppBarScreen(private val appBar: Boolean) : b_2<w_2, Fragment> {
    override fun f(factory: w_2): Fragment {
        val bundle = Bundle()
        // Always written, so false is stored explicitly rather than left absent.
        bundle.putBoolean("appBar", appBar)
        val fragment: Fragment = SettingsFragment()
        fragment.arguments = bundle
        return fragment
    }
}
