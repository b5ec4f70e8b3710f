package persons

/** The people block of a title page. */
object CastSection {
    /** Which people a list shows: authors, artists, both in one list, or publishers. */
    enum class PersonRole { AUTHOR, ARTIST, PUBLISHER, AUTHOR_AND_ARTIST }
}
