package ui.util

/**
 * A screen with an error row (retry and downloads buttons) that also takes back presses. The
 * retry click first flips the row's expanded flag (hiding its buttons), then calls onRetry.
 */
interface BackPressHandler {
    /** @return true if the back press was consumed. */
    fun onBackPressed(): Boolean

    fun onRetry() {}

    fun openDownloads() {}
}
