package app.transport

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.friends.FriendsTabFragment
import app.hilt.TabFragment
import app.navigation.FragmentCreator
import person.viewmodel.PersonFragment
import ru.zenvavo.ui.preview.person.Person

/**
 * type picks the branch and value is what the caller captured: 12 builds the tab container for
 * the tab name, 13 the page of the person, and 19 runs after the friends list was committed.
 */
class CallbackDispatcher(
    @JvmField val type: Int,
    @JvmField val value: Any,
) : FragmentCreator, Runnable {

    /**
     * Type 12 gives TabFragment with "tcf_extra_name" = the tab name; every other type gives
     * PersonFragment with the person and the "model" and "slug" its view model reads.
     */
    override fun createFragment(data: Any): Any {
        data as FragmentFactory
        return when (type) {
            12 -> {
                val bundle = Bundle()
                bundle.putString("tcf_extra_name", value as String)
                val fragment: Fragment = TabFragment()
                fragment.arguments = bundle
                fragment
            }
            else -> {
                val person = value as Person
                val bundle = Bundle()
                bundle.putString("model", person.model)
                bundle.putString("slug", person.slugUrl)
                bundle.putParcelable("person", person)
                val fragment: Fragment = PersonFragment()
                fragment.arguments = bundle
                fragment
            }
        }
    }

    /**
     * Type 19: the new friends list changes the rows, so the grid's span lookup starts over.
     */
    override fun run() {
        (value as FriendsTabFragment).spanSizeLookup.reset()
    }
}
