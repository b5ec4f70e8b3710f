/*
 * Applies a nickname from the edit dialog to the label and working copy, ignoring null input.
 */
package app.settings

class NicknameChangeListener(private val fragment: EditInformationFragment) : Function1<String?, Unit> {

    override fun invoke(s: String?) {
        s?.let { newNickname ->
            fragment.binding.textViewNickname.setText(newNickname)
            fragment.editedUser?.username = newNickname
        }
    }
}
