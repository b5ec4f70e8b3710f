package app.util

import android.content.Context
import android.text.format.DateUtils
import ru.mangalib.lite.R
import java.util.Locale

/** Display forms the list rows share: dates, counts and rating tints. */
object Formats {
    /** A time in ms as text relative to now, e.g. "5 минут назад"; older ones as their date. */
    @JvmStatic
    fun date(date: Long): String = DateUtils.getRelativeTimeSpanString(
        date, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS
    ).toString()

    /** A count in short form: 999, 1.2K, 3.4M. */
    @JvmStatic
    fun count(count: Long): String = when {
        count < 1_000 -> count.toString()
        count < 1_000_000 -> String.format(Locale.US, "%.1fK", count / 1_000.0).replace(".0K", "K")
        else -> String.format(Locale.US, "%.1fM", count / 1_000_000.0).replace(".0M", "M")
    }

    @JvmStatic
    fun count(count: Int): String = count(count.toLong())

    /** The tint of a rating out of 10: green from 7, blue from 5, red below. */
    @JvmStatic
    fun ratingColor(context: Context, rating: Int): Int = context.resolveThemeAttr(
        when {
            rating >= 7 -> R.attr.green
            rating >= 5 -> R.attr.blue
            else -> R.attr.red
        }
    )
}
