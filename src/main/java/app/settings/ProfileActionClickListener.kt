/*
 * Handles taps on profile actions: any non-zero action opens a nickname text input, while zero
 * submits the edited user through the view model, attaching image bytes only for pictures that
 * changed.
 */
package app.settings

import android.view.View
import app.ui3.showTextInput
import app.util.AndroidUtils
import cc.n0_2
import ru.mangalib.lite.R

class ProfileActionClickListener(val fragment: EditInformationFragment, val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (action != 0) {
            showTextInput(
                fragment.requireActivity(),
                fragment.getString(R.string.change_nickname),
                fragment.editedUser?.username,
                16,
                NicknameChangeListener(fragment)
            )
            return
        }

        fragment.editedUser?.let {
            // An avatar equal to the cached user's, or unset, yields null instead of re-read
            // bytes.
            val avatar = if (fragment.cachedUser?.avatar != it.avatar && it.avatar != null) {
                AndroidUtils.readImageBytes(fragment.requireContext(), fragment.editedUser?.avatar!!)
            } else null

            // The cover image comes from the location field under the same changed-and-set rule.
            val cover = if (fragment.cachedUser?.location != it.location && it.location != null) {
                AndroidUtils.readImageBytes(fragment.requireContext(), fragment.editedUser?.location!!)
            } else null

            val user = fragment.editedUser!!
            fragment.viewModel.launchLoading(fragment.viewModel.refreshing, n0_2.a, 1) {
                fragment.viewModel.editProfile(avatar, cover, user)
            }
        }
    }
}
