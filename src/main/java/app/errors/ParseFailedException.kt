package app.errors

/** The server answered 200 but its body is not the JSON the caller expects. */
class ParseFailedException : Exception()
