package app.settings

/** The app's own web addresses that the settings screen opens. */
object Graph {
    const val BINARY_RELEASE_URL = "https://app.example/releases/"
    const val ISSUES_URL = "https://app.example/issues/"
}
