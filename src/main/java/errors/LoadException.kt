package errors

/** A page that could not be loaded, named in the page loaders' @Throws. */
class LoadException(message: String? = null) : Exception(message)
