package filter

import a9.a_2
import android.text.InputFilter
import android.text.Spanned
import app.catalog.item.FilterItem.RangeFilterItem
import app.ui.binding.FilterInputBinding

class RangeInputFilter(
    private val binding: a_2<RangeFilterItem, FilterInputBinding>,
) : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int,
    ): CharSequence? {
        binding.apply {
            // Only allow a number within the min max range specified
            if (item.filter.min == null || item.filter.max == null) return null
            try {
                // The candidate is the existing text with the edited span replaced by the typed
                // characters: "1" then typing "2" tests 12.
                val candidate = dest.replaceRange(dstart, dend, source.subSequence(start, end)).toString()
                if (candidate.isEmpty()) return null
                val input = candidate.toFloat()
                val min = item.filter.min!!.toFloat()
                val max = item.filter.max!!.toFloat()
                // The bounds may come in either order.
                val rangeCheckResult = if (max > min)
                    min <= input && input <= max
                else
                    max <= input && input <= min
                if (rangeCheckResult) return null
                // A shorter value may still grow into the range as more digits are typed.
                val lo = minOf(min, max)
                val hi = maxOf(min, max)
                if ((input >= 0 && input <= hi) || (input <= 0 && input >= lo)) return null
            } catch (nfe: NumberFormatException) {
                // Unparsable text, such as a lone "-", is dropped.
                return ""
            }
        }
        return ""
    }
}
