/*
 * Builds a PeopleFragment for navigation, passing the model string and the title resource id it is
 * given.
 */
package screens

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.ui2.PeopleFragment
import com.github.terrakok.cicerone.androidx.Creator

class TitledModelScreen(private val model: String, private val titleId: Int) : Creator<FragmentFactory, Fragment> {

    /**
     * Both arguments are always written; there is no optional case here.
     */
    override fun create(factory: FragmentFactory): Fragment {
        val bundle = Bundle()
        bundle.putString("model", model)
        bundle.putInt("titleId", titleId)
        val fragment: Fragment = PeopleFragment()
        fragment.arguments = bundle
        return fragment
    }
}
