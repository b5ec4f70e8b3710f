/*
 * Removes userId as a friend through the view model's deleteFriend.
 */
package app.profile

internal class ProfileRefreshLambda(
    private val fragment: ProfileFragment,
    private val userId: Long,
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.deleteFriend(userId)
    }
}
