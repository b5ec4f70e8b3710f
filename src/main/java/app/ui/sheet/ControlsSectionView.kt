/*
 * Builds one section of a controls sheet: an optional header with a title and divider, above a
 * RadioGroup holding one MaterialRadioButton per MenuItem. Callers first set configuration
 * properties and then call populateItems, which creates the buttons, checks the child at selected,
 * installs SectionCheckListener and attaches the inflated layout. Each item is drawn either as a
 * classic tinted radio or as a plain row with an optional start icon, from a resource or a Glide
 * bitmap, and an optional end subtitle drawable. Properties that only populateItems reads take
 * effect only if set before that call, while the title and padding setters apply at once.
 */
package app.ui.sheet

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import app.ui.binding.ItemControlsSectionBinding
import app.ui.drawable.SubtitleDrawable
import app.util.dpToPxInt
import app.util.resolveThemeAttr
import app.util.withAlpha
import com.bumptech.glide.Glide
import com.google.android.material.radiobutton.MaterialRadioButton
import kotlin.jvm.internal.Ref
import ru.zenvavo.ui.widgets.controls.MenuItem
import ru.mangalib.lite.R

class ControlsSectionView(context: Context) : FrameLayout(context, null) {

    /**
     * Inflated without attaching, so this view stays empty until populateItems adds the root.
     */
    private val binding = ItemControlsSectionBinding.inflate(LayoutInflater.from(context), this, false)

    /**
     * Receives the child index of the newly checked button, as reported by SectionCheckListener.
     */
    var onItemSelected: ((Int) -> Unit)? = null

    var title: String? = null
        set(value) {
            field = value
            binding.textViewTitle.text = value
            val hasTitle = !value.isNullOrEmpty()
            binding.textViewTitle.isVisible = hasTitle
            binding.view.isVisible = hasTitle
            binding.viewDivider.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // Without a title the divider is indented by twice the horizontal padding plus the
                // icon size, which is 12dp*2+12dp = 36dp with the defaults.
                marginStart = if (hasTitle) 0 else itemHorizontalPadding * 2 + iconSize
            }
            binding.layoutHeader.updatePadding(
                top = if (hasTitle) 4.dpToPxInt else 2.dpToPxInt,
                bottom = if (hasTitle) 4.dpToPxInt else 2.dpToPxInt,
            )
        }

    /**
     * The setter is renamed on the JVM so it does not clash with setItems(List<MenuItem>), which
     * would otherwise have the same JVM signature.
     */
    @set:JvmName("setItemsValue")
    var items: List<MenuItem>? = null

    fun setItems(items: List<MenuItem>) {
        this.items = items
    }

    var gap = 0

    /**
     * The default of -1 leaves every button unchecked, because getChildAt returns null for an
     * out-of-range index and the safe cast then skips the check.
     */
    var selected: Int = -1

    var itemStyle: ItemStyle = ItemStyle.RADIO

    fun setHeaderEnabled(enabled: Boolean) {
        setHeader(enabled)
    }

    private fun setHeader(enabled: Boolean) {
        binding.layoutHeader.isVisible = enabled
    }

    var itemTextSize: Float = 14f

    /**
     * Used for every RADIO row, and for an ITEM row when the item's own height is not positive.
     */
    var itemHeight: Int = 36.dpToPxInt

    /**
     * The setter pushes the value into the RadioGroup padding, but the initializer does not run
     * the setter, so the 6dp default is not applied until the property is assigned.
     */
    var controlsPaddingBottom: Int = 6.dpToPxInt
        set(value) {
            field = value
            binding.radioGroup.updatePadding(bottom = value)
        }

    var controlsPaddingTop: Int = 6.dpToPxInt
        set(value) {
            field = value
            binding.radioGroup.updatePadding(top = value)
        }

    var itemHorizontalPadding: Int = 12.dpToPxInt

    var iconSize: Int = 12.dpToPxInt

    var iconTintEnabled: Boolean = true

    var itemMargin: Int = 10.dpToPxInt

    /**
     * Int.MAX_VALUE leaves line count unlimited, so end ellipsizing only shows once a smaller
     * value is set.
     */
    var itemMaxLines: Int = Int.MAX_VALUE

    fun setCurrentItem(index: Int) {
        selected = index
    }

    /**
     * Call this once: every call appends a full set of buttons, and a second addView(binding.root)
     * throws IllegalStateException because the root already has a parent.
     */
    fun populateItems() {
        items?.forEachIndexed { index, item ->
            binding.radioGroup.addView(
                when (item.type ?: itemStyle) {
                    ItemStyle.RADIO -> MaterialRadioButton(context, null).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            itemHeight
                        ).apply {
                            marginStart = itemMargin
                            marginEnd = itemMargin
                            // The first row gets no top margin, and each later row is separated
                            // from the previous one by gap.
                            topMargin = if (index == 0) 0 else gap
                        }
                        updatePadding(left = 10.dpToPxInt)
                        typeface = ResourcesCompat.getFont(context, R.font.open_sans)
                        textSize = itemTextSize
                        text = item.title
                        maxLines = itemMaxLines
                        ellipsize = TextUtils.TruncateAt.END
                        setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.btn_radio_app))
                        setTextColor(context.resolveThemeAttr(R.attr.textColor))
                        // The minus sign negates the state, so unchecked buttons are tinted
                        // textColorSecondary and checked ones colorPrimary.
                        val states = arrayOf(
                            intArrayOf(-android.R.attr.state_checked),
                            intArrayOf(android.R.attr.state_checked)
                        )
                        val colors = intArrayOf(
                            context.resolveThemeAttr(R.attr.textColorSecondary),
                            context.resolveThemeAttr(R.attr.colorPrimary)
                        )
                        buttonTintList = ColorStateList(states, colors)
                    }

                    // A radio without a button drawable, so its background resource is what shows
                    // the checked state, and its height comes from the item when positive.
                    ItemStyle.ITEM -> MaterialRadioButton(context, null).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            item.height.takeIf { it > 0 } ?: itemHeight
                        ).apply {
                            topMargin = if (index == 0) 0 else gap
                        }
                        updatePadding(
                            left = when {
                                // An imageUrl item with item.iconSize 0 and the defaults gets 12dp
                                // + 12dp + 12dp = 36dp of start padding, while other items get
                                // only itemHorizontalPadding.
                                item.imageUrl != null -> 12.dpToPxInt + itemHorizontalPadding + (item.iconSize.takeIf { it > 0 } ?: iconSize)
                                else -> itemHorizontalPadding
                            },
                            right = itemHorizontalPadding
                        )
                        typeface = ResourcesCompat.getFont(context, R.font.open_sans)
                        textSize = itemTextSize
                        text = item.title
                        setButtonDrawable(null)

                        isEnabled = item.enabled

                        // For a disabled item, alpha is (255 * 0.5f).toInt() = 127, and the same
                        // factor fades the icon further down.
                        val color = context.resolveThemeAttr(R.attr.textColor)
                        setTextColor(
                            withAlpha(color, (255 * if (item.enabled) 1f else 0.5f).toInt())
                        )
                        setBackgroundResource(R.drawable.radio_item_background)

                        maxLines = itemMaxLines
                        ellipsize = TextUtils.TruncateAt.END

                        // Mutable holders are passed to RadioIconTarget, so the asynchronous Glide
                        // target gets the same icon and subtitle references that the branches
                        // below fill in.
                        var drawable = Ref.ObjectRef<Drawable?>()
                        var subtitleDrawable = Ref.ObjectRef<Drawable?>()
                        compoundDrawablePadding = 0
                        item.subtitle?.also {
                            val subtitleColor = item.subtitleColor ?: context.resolveThemeAttr(R.attr.textColorSecondary)
                            val subtitle = SubtitleDrawable(
                                subtitle = it,
                                subtitleColor = subtitleColor,
                                typeface = ResourcesCompat.getFont(context, R.font.open_sans),
                                align = Paint.Align.LEFT
                            )
                            subtitleDrawable.element = subtitle
                            // End padding grows by the subtitle's measured text width, so the
                            // title is ellipsized before it reaches the subtitle.
                            updatePadding(right = itemHorizontalPadding + subtitle.textWidth)
                            setCompoundDrawables(null, null, subtitleDrawable.element, null)
                        }
                        // An imageRes wins: also returns its non-null receiver, so the elvis
                        // branch loads imageUrl only when imageRes is null.
                        item.imageRes?.also {
                            drawable.element = ContextCompat.getDrawable(context, it)
                            // Resource icons use the section's iconSize, not the item's iconSize.
                            drawable.element?.setBounds(0, 0, iconSize, iconSize)
                            drawable.element?.also {
                                if (iconTintEnabled) {
                                    it.setTint(context.resolveThemeAttr(R.attr.textColorSecondary))
                                }
                            }
                            // The 12dp gap between icon and text applies only when a resource icon
                            // is present, and it stays 0 otherwise.
                            compoundDrawablePadding = 12.dpToPxInt
                            drawable.element?.apply {
                                alpha = (255 * if (item.enabled) 1f else 0.5f).toInt()
                            }
                            // The subtitle drawable is passed again, so adding the start icon
                            // keeps the end drawable that was set earlier.
                            setCompoundDrawables(drawable.element, null, subtitleDrawable.element, null)
                        } ?: item.imageUrl?.also {
                            // Glide.with(view) ties the request to the lifecycle of this view's
                            // host.
                            val request = Glide.with(this@ControlsSectionView)
                                .asBitmap()
                                .load(item.imageUrl)
                            request.into(
                                RadioIconTarget(
                                    iconRef = drawable,
                                    radioButton = this,
                                    item = item,
                                    menuView = this@ControlsSectionView,
                                    endIconRef = subtitleDrawable
                                )
                            )
                        }
                    }
                }
            )
        }
        (binding.radioGroup.getChildAt(selected) as? RadioButton)?.isChecked = true
        // Installed after the initial check, so checking the preselected button does not fire
        // onItemSelected.
        binding.radioGroup.setOnCheckedChangeListener(SectionCheckListener(this))
        addView(binding.root)
    }

    /**
     * This is the section-wide default style, used for items whose type is null.
     */
    enum class ItemStyle {
        RADIO,
        ITEM
    }
}
