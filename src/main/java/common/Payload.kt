package common

/** What a list's view model sends its screen about one changed row. */
interface Payload
