/*
 * Builds a FriendsFragment for a user, passing the user and, unless it is -1, the tab to open.
 */
package screens

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.friends.FriendsFragment
import com.github.terrakok.cicerone.androidx.Creator
import ru.zenvavo.client.model.user.AuthUser
import ru.zenvavo.client.model.user.LibUser

class UserTabScreen(user: AuthUser, private val tabId: Int) : Creator<FragmentFactory, Fragment> {
    private val user: LibUser = user

    override fun create(factory: FragmentFactory): Fragment {
        val user = this.user
        val bundle = Bundle()
        bundle.putParcelable("user", user)
        // -1 means no tab is chosen, so the key is left out and the fragment's default tab
        // applies.
        if (tabId != -1) {
            bundle.putInt("tabId", tabId)
        }
        val fragment: Fragment = FriendsFragment()
        fragment.arguments = bundle
        return fragment
    }
}
