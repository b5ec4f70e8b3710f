package collections

import java.util.Collections

private const val INT_MAX_POWER_OF_TWO = 1073741824

fun mapCapacity(expectedSize: Int): Int {
    return when {
        // We are not coercing the value to a valid one and not throwing an exception. It is up to the caller to
        // properly handle negative values.
        expectedSize < 0 -> expectedSize
        expectedSize < 3 -> expectedSize + 1
        // Sized for a 0.75 load factor, e.g. 12 gives 12 / 0.75 + 1 = 17.
        expectedSize < INT_MAX_POWER_OF_TWO -> ((expectedSize / 0.75F) + 1.0F).toInt()
        // any large value
        else -> Int.MAX_VALUE
    }
}

fun <K, V> singletonMap(pair: Pair<K, V>): Map<K, V> {
    val map = Collections.singletonMap(pair.first, pair.second)
    return map
}

fun <K, V> Map<K, V>.toSingletonMap(): Map<K, V> {
    // Throws NoSuchElementException on an empty map. Otherwise only the first entry is kept.
    return with(entries.iterator().next()) { java.util.Collections.singletonMap(key, value) }
}
