/*
 * Serves ViewPager2 pages from a list filled by addFragment, returning the stored instance for
 * each position instead of building a new one.
 */
package pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.BaseFragment

class FragmentListAdapter(fm: Fragment) : FragmentStateAdapter(fm) {

    val fragments = ArrayList<Fragment>()

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount() = fragments.size

    fun addFragment(fragment: BaseFragment<*>) {
        fragments.add(fragment)
    }
}
