package errors

/** An error answer of the API, named in the page loaders' @Throws. */
class ApiException(message: String? = null) : Exception(message)
