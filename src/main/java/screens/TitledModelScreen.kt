package screens

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.w_2
import app.ui2.PeopleFragment
import f4.b_2

class TitledModelScreen(private val model: String, private val titleId: Int) : b_2<w_2, Fragment> {

    override fun f(factory: w_2): Fragment {
        val bundle = Bundle()
        // Both keys are always written; there is no sentinel for a missing model or title.
        bundle.putString("model", model)
        bundle.putInt("titleId", titleId)
        val fragment: Fragment = PeopleFragment()
        fragment.arguments = bundle
        return fragment
    }
}
