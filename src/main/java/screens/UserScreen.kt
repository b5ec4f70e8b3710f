/*
 * Opens one of two user pages for navigation: kind 0 gives a CollectionFragment and any other
 * value gives a UserCommentsFragment. Both receive the user as a Parcelable under "user".
 */
package screens

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.collection.CollectionFragment
import com.github.terrakok.cicerone.androidx.Creator
import comments.UserCommentsFragment
import ru.zenvavo.client.model.user.AuthUser
import ru.zenvavo.client.model.user.LibUser

class UserScreen(user: AuthUser, private val kind: Int) : Creator<FragmentFactory, Fragment> {
    /**
     * AuthUser is stored as its LibUser supertype, which is what the bundle receives.
     */
    private val user: LibUser = user

    override fun create(factory: FragmentFactory): Fragment {
        val user = this.user
        // Only 0 is checked; 1, -1 or any other value all pick the comments page.
        return if (kind == 0) {
            val bundle = Bundle()
            bundle.putParcelable("user", user)
            val fragment: Fragment = CollectionFragment()
            fragment.arguments = bundle
            fragment
        } else {
            val bundle = Bundle()
            bundle.putParcelable("user", user)
            val fragment: Fragment = UserCommentsFragment()
            fragment.arguments = bundle
            fragment
        }
    }
}
