package content2

/**
 * The API address in one place. The system property "api.base.url" (scheme, host and optional
 * port, e.g. "http://127.0.0.1:8089") replaces the API hosts the code names; without it each URL
 * keeps its own host.
 */
object ApiAddress {
    const val PROPERTY = "api.base.url"

    /** defaultBase plus path, or the configured address plus path. */
    fun url(defaultBase: String, path: String): String =
        (System.getProperty(PROPERTY)?.trimEnd('/') ?: defaultBase) + path
}
