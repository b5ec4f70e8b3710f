package app.adapter

/**
 * A list row showing the loading state: a spinner, or an error when [error] is set; [light]
 * draws it for a light background.
 */
open class LoadingStateItem(val error: Boolean, val light: Boolean)
