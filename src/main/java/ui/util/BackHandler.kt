package ui.util

/**
 * A screen that may consume the back press before its host acts on it.
 */
interface BackHandler {
    /**
     * @return true if the back press was consumed.
     */
    fun handleBack(): Boolean
}
