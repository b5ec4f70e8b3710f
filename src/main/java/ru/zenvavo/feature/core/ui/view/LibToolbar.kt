/*
 * A MaterialToolbar that adds an end-aligned row of icon buttons and an optional search layout
 * inflated on first use. init reads styled attributes by index and sizes the row. When search is
 * enabled, init sets searchButton and searchHideContent before searchable, because that setter
 * reads both. Tapping the search icon opens search, and handleBack closes it or clears it. Closing
 * with a query updates a badge flag that onLayout also maintains. searchBinding, buttonSearch and
 * badgeDelegate are lazy, so reading any of them creates it.
 */
package ru.zenvavo.feature.core.ui.view

import android.animation.ValueAnimator
import android.content.Context
import android.os.Parcel
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.app.a_2
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import badges.BadgeDelegate
import buttons.IconButtons
import clicks.ClickListener
import com.google.android.gms.internal.measurement.N1_2
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.button.MaterialButton
import databinding.LayoutSearchBinding
import focus.FocusListener
import listeners.BackButtonListener
import ru.zenvavo.R
import theme.ThemeColors
import util.Dimens

class LibToolbar(
    context: Context,
    attrs: AttributeSet?
) : MaterialToolbar(context, attrs, 0) {

    /**
     * In button mode the search root starts GONE, so only the icon shows. The parent checks stop a
     * repeated true from adding a view that already has a parent, which addView rejects. Index 0
     * puts the layout before other children; -1 appends it. Turning search off reads the lazy
     * values, so it creates them if they never existed.
     */
    var searchable = false
        set(value) {
            field = value

            if (value) {
                if (searchButton) {
                    searchBinding.value.root.visibility = View.GONE
                }

                if (searchBinding.value.root.parent == null) {
                    addView(
                        searchBinding.value.root,
                        if (searchHideContent) 0 else -1
                    )
                }

                if (searchButton) {
                    val button = buttonSearch.value
                    if (button.parent == null) actionsLayout.addView(button, 0)
                }
            } else {
                removeView(searchBinding.value.root)

                if (searchButton) {
                    actionsLayout.removeView(buttonSearch.value)
                }
            }
        }

    /**
     * Decides where the search root is inserted and whether opening search hides the whole action
     * row or only the search button.
     */
    var searchHideContent = true

    private val searchBinding = lazy {
        LayoutSearchBinding.inflate(LayoutInflater.from(context), this, false)
    }

    /**
     * When this is false, the setter neither hides the search root nor adds an icon, so handleBack
     * can only clear the query.
     */
    var searchButton = true

    /**
     * The default size for new action buttons. init sets it before searchable, so the lazily built
     * search button picks it up.
     */
    var iconSize = 0

    /**
     * The end margin is Dimens' 20dp value minus the button padding: if Dimens gives 60 and value
     * is 42, the margin is 18. Only buttons created afterwards get the new padding. In init this
     * runs after addView, so it replaces the marginEnd taken from attribute 1.
     */
    var actionButtonPadding = 0
        set(value) {
            field = value
            val endMargin = Dimens.dpInt(context, 20) - value

            val params = actionsLayout.layoutParams
            val margin = if (params is ViewGroup.MarginLayoutParams) params.marginEnd else 0
            if (margin != endMargin) {
                actionsLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    setMarginEnd(endMargin)
                }
            }
        }

    private val buttonSearch = lazy {
        createActionButton(R.drawable.ic_search_vector, iconSize).apply {
            setOnClickListener { setSearchVisibility(true) }
        }
    }

    /**
     * setSearchVisibility swaps navigation icons only while this is true.
     */
    var navigation = false
        set(value) {
            field = value
            navigationIcon = if (value) {
                context.getDrawable(2131231116)
            } else {
                null
            }
        }

    private val actionsLayout = LinearLayout(context).apply {
        gravity = Gravity.END or Gravity.CENTER_VERTICAL
        orientation = LinearLayout.HORIZONTAL
    }

    /**
     * The delegate is anchored to the search button, so its first access creates that button even
     * if searchable was never set.
     */
    private val badgeDelegate = lazy {
        BadgeDelegate(buttonSearch.value)
    }

    private val animator = lazy {
        ValueAnimator.ofInt().apply {
            duration = context.resources.getInteger(R.integer.core_anim_duration_tiny
            ).toLong()
        }
    }

    /**
     * Clearing layoutTransition stops the adding and removing of search and action views from
     * animating. The zero title margin and start-with-navigation inset put the title right after
     * the navigation icon.
     */
    init {
        setTitleTextAppearance(context, 2132017727)
        setSubtitleTextAppearance(context, 2132017725)

        setTitleTextColor(ThemeColors.resolve(context, 2130969983))
        setSubtitleTextColor(ThemeColors.resolve(context, 2130969986))

        layoutTransition = null

        minimumHeight = resources.getDimension(2131165265).toInt()

        val inset = Dimens.dpInt(context, 12)
        setContentInsetsRelative(inset, 0)

        setContentInsetStartWithNavigation(0)
        titleMarginStart = 0
        elevation = 0f

        // Attributes are read by index. recycle() at the end releases the TypedArray, so every
        // read must come before it.
        context
            .obtainStyledAttributes(attrs, R.styleable.LibToolbar)
            .apply {
                val buttonEnd = getDimensionPixelSize(
                    1,
                    Dimens.dpInt(context, 6)
                )

                val buttonStart = getDimensionPixelSize(
                    2,
                    Dimens.dpInt(context, 6)
                )

                addView(actionsLayout,
                    Toolbar.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ).apply {
                    gravity = Gravity.END or Gravity.CENTER_VERTICAL
                    marginStart = buttonStart
                    marginEnd = buttonEnd
                })

                iconSize = getDimension(
                    3,
                    Dimens.dpFloat(context, 16f)
                ).toInt()

                actionButtonPadding = getDimension(
                    0,
                    Dimens.dpFloat(context, 14f)
                ).toInt()

                // Attribute 7 gates search. Attributes 5 and 6 are applied first because the
                // searchable setter reads them straight away.
                if (getBoolean(7, false)) {
                    searchButton = getBoolean(5, true)
                    searchHideContent = getBoolean(
                        6,
                        true
                    )
                    searchable = true
                }

                navigation = getBoolean(
                    4,
                    true
                )

                recycle()
            }
    }

    /**
     * Opens or closes the search layout and adjusts the action row and the navigation icon to
     * match. Closing updates the badge flag, and opening requests focus.
     */
    private fun setSearchVisibility(
        isVisible: Boolean
    ) {
        searchBinding.value.root.isVisible = isVisible

        if (searchHideContent) {
            actionsLayout.isVisible = !isVisible
        } else {
            buttonSearch.value.isVisible = !isVisible
        }

        if (navigation) {
            setNavigationIcon(
                if (isVisible) {
                    2131231117
                } else {
                    2131231116
                }
            )
        }

        // On close, a non-empty query sets isVisibleChanged and passes the anchor and badge to
        // a_2.c, but only if badge already has a parent. An empty query resets the flag and calls
        // a_2.m instead.
        if (!isVisible) {
            val hasQuery = searchBinding.value.searchView.query.isNotEmpty()
            // A query left behind a closed search is marked with a badge on the search button
            if (hasQuery) {
                badgeDelegate.value.apply {
                    if (badge.parent != null) {
                        isVisibleChanged = true
                        a_2.c(
                            badgeAnchorView.value,
                            badge
                        )
                    }
                }
            } else {
                badgeDelegate.value.apply {
                    isVisibleChanged = false
                    a_2.m(
                        badgeAnchorView.value,
                        badge
                    )
                }
            }
        } else {
            searchBinding.value.root.requestFocus()
        }
    }

    /**
     * Horizontal padding comes from actionButtonPadding at creation time, while vertical padding
     * is kept. An icon padding of 0 leaves only the icon in the button.
     */
    fun createActionButton(
        @DrawableRes iconRes: Int,
        size: Int
    ): MaterialButton {
        return IconButtons.create(
            context,
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
        ).apply {
            icon = context.getDrawable(iconRes)

            iconSize = size
            iconPadding = 0

            val padding = actionButtonPadding
            setPadding(padding, this.paddingTop, padding, this.paddingBottom)
        }
    }

    override fun onLayout(
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        b: Int
    ) {
        super.onLayout(changed, l, t, r, b)

        // Repeats the close-time badge step after each layout while a query exists. Once
        // isVisibleChanged is true the block is skipped.
        if (searchable && searchButton) {
            val hasQuery = searchBinding.value.searchView.query.isNullOrEmpty().not()
            if (hasQuery && !badgeDelegate.value.isVisibleChanged) {
                badgeDelegate.value.apply {
                    if (badge.parent != null) {
                        isVisibleChanged = true
                        a_2.c(
                            badgeAnchorView.value,
                            badge
                        )
                    }
                }
            }
        }
    }

    /**
     * Returns true when it consumed the back press. If the binding was never inflated it returns
     * false without creating it. Example in button mode with "abc" open: the first call closes the
     * layout, the second clears the query and the badge flag, and the third returns false.
     */
    fun handleBack()  : Boolean {
        if (!searchBinding.isInitialized()) return false
        if (searchBinding.value.root.isVisible && searchButton) {
            setSearchVisibility(false)
            return true
        } else if (searchBinding.value.searchView.query.isNullOrEmpty().not()) {
            searchBinding.value.searchView.setQuery(null, true)
            badgeDelegate.value.apply {
                isVisibleChanged = false
                a_2.m(
                    badgeAnchorView.value,
                    badge
                )
            }
            return true
        }

        return false
    }

    /**
     * Reading searchBinding.value here inflates the layout even when searchable is false.
     */
    fun setSearchHint(hint: String) {
        searchBinding.value.searchView.queryHint = hint
    }

    fun setSearchListeners(searchListener: (String) -> Unit) {
        val searchView = searchBinding.value.searchView
        searchView.setOnQueryTextFocusChangeListener(FocusListener(11, searchView))

        searchView.setOnQueryTextListener(
            N1_2(searchListener, false, searchView, 17)
        )
    }

    fun setNavigationListener(backButtonListener: BackButtonListener) {
        setNavigationOnClickListener(ClickListener(this, 19, backButtonListener))
    }

    /**
     * The delegate keeps the options, and its first access also creates the search button.
     */
    fun setBadgeOptions(options: (BadgeDrawable) -> Unit) {
        badgeDelegate.value.badgeOptions = options
    }

    /**
     * New buttons go after the search button in the row, with a generated id and the padding that
     * is current when they are created.
     */
    fun addActionButton(
        @DrawableRes res: Int,
        size: Int = iconSize,
        listener: View.OnClickListener
    ) {
        val id = View.generateViewId()
        val button = createActionButton(res, size)
        button.id = id
        button.setOnClickListener(listener)
        actionsLayout.addView(button)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    class SavedState : View.BaseSavedState {
        constructor(parcel: Parcel) : super(parcel)

        var searchVisible = false
        /**
         * Writes the base state, then searchVisible as 1 or 0.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(if (searchVisible) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = SavedStateCreator()
        }
    }
}
