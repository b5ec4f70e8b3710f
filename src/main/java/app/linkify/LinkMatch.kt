/*
 * Holds one URL found in text with its start and end offsets, and compares and hashes by all three
 * fields, so equal matches from separate scans are interchangeable.
 */
package app.linkify

class LinkMatch(val url: String, val start: Int, val end: Int) {
    override fun toString(): String {
        return "MatchedUrl{url='$url', start=$start, end=$end}"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LinkMatch) return false
        return (url == other.url
                && start == other.start
                && end == other.end)
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + start
        result = 31 * result + end
        return result
    }
}
