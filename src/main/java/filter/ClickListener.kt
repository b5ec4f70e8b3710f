/*
 * Handles clicks in one of three ways, chosen by type. Type 0 opens a year picker for the lower
 * bound of a year range filter. Type 1 toggles a details section between at most four lines and
 * full height, animating the text view's height. Any other type scrolls a section's horizontal
 * list back by half its width. Each branch casts the item and view binding to the types it
 * expects.
 */
package filter

import android.animation.ValueAnimator
import android.view.View
import app.catalog.item.FilterItem.RangeFilterItem
import app.display.GroupMode
import app.ui.adapter2.AnimatorUpdateDispatcher
import app.ui.binding.ItemDetailsBodyBinding as ExpandableTextBinding
import app.ui.binding.FilterInputBinding
import app.ui.binding.ItemSectionBinding
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder
import ru.zenvavo.ui.preview.details.adapter.DetailsItem
import ru.mangalib.lite.R
import ui.animation.BezierInterpolator

class ClickListener(val binding: a9.a_2<*, *>, val type: Int) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (type) {
            0 -> {
                // Only year-mode range filters react. The chosen year goes to FromValueUpdater,
                // which stores it as min and rebinds.
                if ((binding.item as RangeFilterItem).filter.type == GroupMode.YEAR) {
                    YearPickerDialog.showYearPicker(
                        binding.context,
                        "От:",
                        (binding.item as RangeFilterItem).min?.toInt(),
                        FromValueUpdater(binding as a9.a_2<RangeFilterItem, FilterInputBinding>)
                    )
                }
            }

            1 -> {
                (binding.item as DetailsItem.FilterSection).expanded =
                    !(binding.item as DetailsItem.FilterSection).expanded

                // The flag has just been flipped, so this is the state the section is moving to.
                val becomesExpanded = (binding.item as DetailsItem.FilterSection).expanded

                val textBinding = binding.binding as ExpandableTextBinding

                // Full height in pixels is line height × line count × spacing multiplier; for
                // example, 40 px lines, 10 lines and a multiplier of 1.0 give 400.
                val expanded =
                    (textBinding.textView.lineHeight * textBinding.textView.lineCount *
                            textBinding.textView.lineSpacingMultiplier).toInt()

                // collapsed text shows at most 4 lines
                val collapsed =
                    (textBinding.textView.lineHeight *
                            (if (textBinding.textView.lineCount > 4) 4 else textBinding.textView.lineCount) *
                            textBinding.textView.lineSpacingMultiplier).toInt()

                if (becomesExpanded) {
                    ValueAnimator.ofInt(
                        collapsed, expanded
                    ).apply {
                        addUpdateListener { textBinding.textView.height = it.animatedValue as Int }
                        interpolator = BezierInterpolator()
                        duration = 240L
                    }
                } else {
                    ValueAnimator.ofInt(expanded, collapsed)
                        .apply {
                            addUpdateListener(AnimatorUpdateDispatcher(0, textBinding))
                            interpolator = BezierInterpolator()
                            duration = 240L
                        }
                }.start()

                // The button label names the next action: collapse after expanding, more details
                // after collapsing.
                textBinding.buttonExpand.text = if (becomesExpanded) binding.context.getString(R.string.collapse)
                else binding.context.getString(R.string.more_details)

            }

            else -> {
                val sectionBinding = binding.binding as ItemSectionBinding
                // A negative dx scrolls toward the start; for example, a list 1080 px wide scrolls
                // back 540 px.
                sectionBinding.recyclerView.smoothScrollBy(
                    (-sectionBinding.recyclerView.measuredWidth * 0.5f).toInt(),
                    0
                )
            }
        }
    }
}
