/*
 * A navigation creator that builds the profile screen of a user fixed when the creator is made.
 */
package app.profile

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.Creator
import ru.zenvavo.client.model.user.LibUser

/** Creates the profile screen of [user]. */
class ProfileListener(private val user: LibUser) : Creator<FragmentFactory, Fragment> {
    /**
     * The FragmentFactory argument is ignored; newInstance builds the fragment.
     */
    override fun create(argument: FragmentFactory): Fragment = ProfileFragment.newInstance(user)
}
