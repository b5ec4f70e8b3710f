/*
 * Sends friendship action 1 for userId through the view model's bulk.
 */
package app.profile

internal class ProfileLoadLambda(
    private val fragment: ProfileFragment,
    private val userId: Long,
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.bulk(userId, 1)
    }
}
