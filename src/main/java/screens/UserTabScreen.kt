package screens

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.w_2
import app.friends.FriendsFragment
import f4.b_2
import ru.zenvavo.client.model.user.AuthUser
import ru.zenvavo.client.model.user.LibUser

class UserTabScreen(user: AuthUser, private val tabId: Int) : b_2<w_2, Fragment> {
    private val user: LibUser = user

    override fun f(factory: w_2): Fragment {
        val user = this.user
        val bundle = Bundle()
        bundle.putParcelable("user", user)
        // -1 means no tab: the key is then left out, so readers see a missing key rather than -1.
        if (tabId != -1) {
            bundle.putInt("tabId", tabId)
        }
        val fragment: Fragment = FriendsFragment()
        fragment.arguments = bundle
        return fragment
    }
}
