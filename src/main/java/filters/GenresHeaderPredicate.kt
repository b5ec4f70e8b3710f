/*
 * Matches only GenresHeader entries; the list and the index are not read.
 */
package filters

class GenresHeaderPredicate : ((Any?), List<Any?>, Int) -> Boolean {

    override fun invoke(item: Any?, items: List<Any?>, index: Int) =
        item is FilterItem.GenresHeader

}
