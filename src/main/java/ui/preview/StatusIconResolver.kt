package ui.preview

/** Gets the score the user picked in the rate sheet. */
interface StatusIconResolver {

    fun onRated(score: Int)
}
