package ui.util

/** A screen with an empty state that also takes back presses (true: consumed). */
interface EmptyBackListener {
    fun onEmpty()
    fun onBackPressed(): Boolean
}
