package events

/** What the drawer and the reader ask of the main screen. */
interface MainEventListener {
    /** Starts the OAuth sign-in in the browser. */
    fun startOAuthLogin()
}
