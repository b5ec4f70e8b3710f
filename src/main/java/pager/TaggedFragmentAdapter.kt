/*
 * Serves ViewPager2 pages from (id, fragment) pairs; each pair's id becomes the item id, and
 * containsItem checks it against the current entries.
 */
package pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.BaseFragment

class TaggedFragmentAdapter(fm: Fragment) : FragmentStateAdapter(fm) {

    val entries = ArrayList<Pair<Int, Fragment>>()

    override fun createFragment(position: Int): Fragment {
        return entries[position].second
    }

    override fun getItemId(position: Int): Long {
        // The base adapter keys its saved fragments by this id, so each id must stay unique and
        // tied to one page.
        return entries[position].first.toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        return hasFragmentWithId(itemId.toInt())
    }

    fun hasFragmentWithId(id: Int): Boolean {
        return entries.any { it.first == id }
    }

    override fun getItemCount() = entries.size

    fun addFragment(id: Int, fragment: BaseFragment<*>) {
        entries.add(Pair(id, fragment))
    }

    fun getFragment(position: Int): Fragment? {
        return entries.getOrNull(position)?.second
    }
}
