/*
 * Sets up a "show more" row for expandable items: click handling, a fixed 32 dp pill size and a
 * faint tinted background. It then registers a TeamListUpdater for per-item binding. setLoading is
 * the separate switch that dims the button and shows the progress bar while a request runs.
 */
package app.reader.comments

import a9.a_2
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import app.reader.adapter.ReaderItem
import reader.comments.ClickListener
import app.util.dpToPxInt
import app.util.resolveThemeAttr
import app.ui.binding.LoadingButtonBinding
import ru.mangalib.lite.R

class ShowMoreDelegate(
    private val callback: ClickListener
) : (a_2<ReaderItem.ExpandableItem, LoadingButtonBinding>) -> Unit {
    override fun invoke(holder: a_2<ReaderItem.ExpandableItem, LoadingButtonBinding>) {
        holder.binding.button.setOnClickListener(DelegateClickListener(holder, callback))

        // The same 16 dp is used on both sides, so the row stays centred in LTR and RTL layouts.
        val margin = 16.dpToPxInt()
        holder.binding.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            height = 32.dpToPxInt()
            topMargin = 12.dpToPxInt()
            marginStart = margin
            marginEnd = margin
        }

        holder.binding.button.run {
            val color = holder.context.resolveThemeAttr(R.attr.textColor)
            // Alpha 25 out of 255 gives about a 10% tint of the text colour, so the button reads
            // as a light shade of the text.
            backgroundTintList = ColorStateList.valueOf(color).withAlpha(25)
            text = holder.getString(R.string.show_more)
        }
        // Registered last, so per-bind updates run against a button that is already styled.
        holder.bind(TeamListUpdater(holder))
    }

    companion object {
        /**
         * loading=true sets the button to half opacity and shows the spinner; false restores full
         * opacity and removes the spinner from layout.
         */
        @JvmStatic
        fun setLoading(holder: a_2<ReaderItem.ExpandableItem, LoadingButtonBinding>, loading: Boolean) {
            holder.binding.button.alpha = if (loading) 0.5f else 1.0f
            holder.binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        }
    }
}
