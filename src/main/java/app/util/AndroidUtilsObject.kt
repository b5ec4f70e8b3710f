package app.util

object AndroidUtils {

    /** True once more than maxMs have passed since startTime. */
    fun isTimeExpired(startTime: Long, maxMs: Long): Boolean = System.currentTimeMillis() - startTime > maxMs
}
