/*
 * Calls loadFriendship, which passes page on as the friendship action for userId.
 */
package app.profile

internal class ProfileRetryLambda(
    private val fragment: ProfileFragment,
    private val userId: Long,
    private val page: Int,
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.loadFriendship(userId, page)
    }
}
