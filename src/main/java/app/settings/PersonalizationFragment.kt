/*
 * Builds the personalization settings screen, where the user picks how many cover cards a row
 * shows and which page the app opens on. createBinding inflates the layout and checks that every
 * required view exists; onBindingCreated then wires the insets, the toolbar, the card-count toggle
 * and the start-page button. The card count lives in the stored preference "cardsCount": the
 * toggle writes it, and a flow collected for the view's lifetime reads it back and adds or removes
 * preview cards to match. The start page is stored under "start_page" as one of the keys of
 * buildMenuItems, which both the button label and the pick dialog read.
 */
package app.settings

import android.animation.LayoutTransition
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.shape.ShapeAppearanceModel
import databinding.PersonalizationBinding
import app.ui3.showItemsDialog
import app.ui.BaseFragment
import ui.animation.Interpolators
import faq.FaqBottomSheet
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.client.SettingsStore
import ru.zenvavo.ui.widgets.ButtonToggleGroup
import ru.zenvavo.ui.widgets.CoverImageView
import ru.zenvavo.ui.widgets.controls.MenuItem
import ru.mangalib.lite.R
import app.util.ThemeUtils
import app.util.animateOnTouch
import app.util.dpToPx
import app.util.dpToPxInt

/**
 * Handles clicks for both the FAQ button and the start-page button, telling them apart by view id
 * in onClick.
 */
class PersonalizationFragment : BaseFragment<PersonalizationBinding>(), View.OnClickListener {
    /**
     * Must be injected before onBindingCreated runs, since that method reads both preferences from
     * it straight away; a lateinit read before then throws.
     */
    @Inject
    lateinit var flowPreferences: SettingsStore

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): PersonalizationBinding {
        val view =
            inflater.inflate(
                R.layout.fragment_personalization,
                container,
                false,
            )

        // Views are checked in layout order; the first missing one is reported by its resource name
        fun <T : View> findRequired(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val appbar = findRequired<AppBarLayout>(R.id.appbar)
        // Only the views passed to PersonalizationBinding are kept; lookups like this one just
        // make inflation fail early if the layout lacks them.
        findRequired<MaterialButton>(R.id.button_cards_2)
        findRequired<MaterialButton>(R.id.button_cards_3)
        findRequired<MaterialButton>(R.id.button_cards_4)
        findRequired<MaterialButton>(R.id.button_cards_auto)
        val buttonFaqCards = findRequired<MaterialButton>(R.id.button_faq_cards)
        val buttonStartPage = findRequired<MaterialButton>(R.id.button_start_page)
        val buttonToggleGroup = findRequired<ButtonToggleGroup>(R.id.buttonToggleGroup)
        val layoutCards = findRequired<LinearLayout>(R.id.layout_cards)
        findRequired<TextView>(R.id.textView15)
        findRequired<TextView>(R.id.textView17)
        val toolbar = findRequired<MaterialToolbar>(R.id.toolbar)
        findRequired<View>(R.id.view6)

        // The layout root must be a CoordinatorLayout, or this cast throws.
        return PersonalizationBinding(
            view as CoordinatorLayout,
            appbar,
            buttonFaqCards,
            buttonStartPage,
            buttonToggleGroup,
            layoutCards,
            toolbar,
        )
    }

    override fun onBindingCreated(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) {
        val viewBinding = binding as PersonalizationBinding
        // Keeps the app bar's top padding equal to the top inset so the toolbar sits below it; the
        // binding is read again inside the callback rather than captured.
        addInsetsListener(viewBinding.root, 7) { _, insets, _ ->
            (binding as PersonalizationBinding).appbar.updatePadding(top = insets.top)
        }

        viewBinding.toolbar.setNavigationIcon(R.drawable.ic_home_up_indicator)
        val navIconTint = ThemeUtils.resolveThemeAttr(requireContext(), R.attr.textColor)
        viewBinding.toolbar.setNavigationIconTint(navIconTint)
        viewBinding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }

        // Stored card count, 0 meaning auto and any other value a fixed count; when nothing is
        // stored yet the default is 0.
        val cardsCountPreference =
            flowPreferences.store.intPref(0, "cardsCount")

        val cardsCountFlow = cardsCountPreference.asFlow()

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts once the view lifecycle reaches CREATED and is cancelled when the
            // view is destroyed, so the binding is valid inside the collector.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                cardsCountFlow.collect { cardCount ->
                    val vb = binding as PersonalizationBinding
                    // 0 means "auto": as many cards as fit into the screen width
                    val numberOfCards =
                        if (cardCount == 0) {
                            // For example, a 1080 px wide screen and a 300 px card width give 3.6,
                            // cut to 3; a screen narrower than one card gives 0, and every card is
                            // removed.
                            val screenWidth = requireContext().resources.displayMetrics.widthPixels
                            val desiredCardWidth = resources.getDimension(R.dimen.card_item_width)
                            (screenWidth / desiredCardWidth).toInt()
                        } else {
                            cardCount
                        }

                    val layout = vb.layoutCards
                    // Equal counts leave the row as it is, which also covers the same value being
                    // emitted again.
                    if (layout.childCount == numberOfCards) {
                        return@collect
                    }

                    if (numberOfCards > layout.childCount) {
                        val numToAdd = numberOfCards - layout.childCount
                        // Only the missing cards are created, so existing ones stay in place;
                        // going from 2 to 4 adds two.
                        repeat(numToAdd) {
                            val card = CoverImageView(requireContext())

                            // Width 0 with weight 1 splits the row equally among all cards,
                            // whatever their number.
                            val params =
                                LinearLayout
                                    .LayoutParams(
                                        0,
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ).apply {
                                        setMarginStart(6.dpToPxInt)
                                        setMarginEnd(5.dpToPxInt)
                                        weight = 1f
                                    }

                            layout.addView(card.apply { layoutParams = params })
                            card.setShapeAppearanceModel(
                                ShapeAppearanceModel().withCornerSize(6f.dpToPx()),
                            )
                            card.setBackgroundResource(R.drawable.bg_rounded_item_6)
                            card.backgroundTintList =
                                ColorStateList.valueOf(
                                    ThemeUtils.resolveThemeAttr(requireContext(), R.attr.colorButtonStroke),
                                )
                        }
                    } else {
                        // Removes from the end down to index numberOfCards, so going from 4 to 2
                        // drops index 3 and then index 2; working from the back keeps the indices
                        // still to visit from shifting.
                        var i = layout.childCount - 1
                        while (i >= numberOfCards) {
                            layout.removeViewAt(i)
                            i--
                        }
                    }
                }
            }
        }

        val faqButton = viewBinding.buttonFaqCards
        faqButton.setOnClickListener(this)
        // An 80% alpha form of the theme blue becomes the active toggle tint, and the FAQ button
        // gets an 8% alpha background of the same blue.
        val faqButtonTint =
            ThemeUtils.withAlphaFactor(0.8f, ThemeUtils.resolveThemeAttr(requireContext(), R.attr.blue))
        viewBinding.buttonToggleGroup.buttonActiveTint = faqButtonTint
        faqButton.backgroundTintList =
            ColorStateList.valueOf(
                ThemeUtils.withAlphaFactor(0.08f, ThemeUtils.resolveThemeAttr(requireContext(), R.attr.blue)),
            )

        val layout = viewBinding.layoutCards
        // With a null DISAPPEARING animator, removed cards vanish at once, while added cards and
        // the shifting of the others animate with the default interpolator.
        layout.layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, null)
        layout.layoutTransition.setInterpolator(LayoutTransition.APPEARING, Interpolators.DEFAULT)
        layout.layoutTransition.setInterpolator(LayoutTransition.CHANGING, Interpolators.DEFAULT)
        layout.layoutTransition.setInterpolator(LayoutTransition.CHANGE_APPEARING, Interpolators.DEFAULT)
        layout.layoutTransition.setInterpolator(LayoutTransition.CHANGE_DISAPPEARING, Interpolators.DEFAULT)

        // Read once to set the starting toggle; later changes reach the cards through
        // cardsCountFlow instead.
        val cardsCount = cardsCountPreference.get()

        // Maps stored counts to toggle indices: 2, 3 and 4 give 0, 1 and 2, and 0 (auto) falls
        // back to 5, giving index 3; the listener below reverses this, so index 3 stores 0 and
        // index 1 stores 3.
        viewBinding.buttonToggleGroup.checkedButton = (if (cardsCount >= 2) cardsCount else 5) - 2
        // Writing the preference also updates the card preview, since the collector above reacts
        // to every stored value.
        viewBinding.buttonToggleGroup.setOnCheckedListener { checkedId ->
            val value = if (checkedId == 3) 0 else checkedId + 2
            cardsCountPreference.setValue(value)
        }

        val buttonStartPage = viewBinding.buttonStartPage
        buttonStartPage.animateOnTouch(0.97f, 0f, false)

        val menuItems = buildMenuItems()

        // If the stored key is not one of the map's keys, the lookup gives null and the button
        // keeps the icon and text from the layout.
        menuItems[flowPreferences.store.pairPref("start_page", "home").get()]
            ?.let { item ->
                buttonStartPage.setIconResource(item.imageRes!!)
                buttonStartPage.setText(item.title)
            }

        buttonStartPage.setOnClickListener(this)
    }

    /**
     * Insertion order sets the order shown in the pick dialog and the index mapping in onClick;
     * each key is the value stored as the start page.
     */
    fun buildMenuItems(): LinkedHashMap<String, MenuItem> =
        linkedMapOf(
            "home" to
                MenuItem(
                    title = getString(R.string.home),
                    imageRes = R.drawable.ic_home,
                ),
            "bookmarks" to
                MenuItem(
                    title = getString(R.string.bookmarks),
                    imageRes = R.drawable.ic_bookmark,
                ),
            "catalog" to
                MenuItem(
                    title = getString(R.string.catalog),
                    imageRes = R.drawable.ic_layer_group,
                ),
            "notifications" to
                MenuItem(
                    title = getString(R.string.notifications),
                    imageRes = R.drawable.ic_bell_solid,
                ),
        )

    override fun onClick(v: View?) {
        when (v?.id) {
            // Opens a FAQ sheet for a fixed article slug passed in its arguments.
            R.id.button_faq_cards -> {
                val faqBottomSheet =
                    FaqBottomSheet().apply {
                        arguments =
                            Bundle().apply {
                                putString(
                                    "articleSlug",
                                    "83--kolicestvo-otobrazaemogo-kontenta-v-vide-kartocek",
                                )
                            }
                    }
                faqBottomSheet.show(parentFragmentManager, "FAQBottomSheet")
            }

            R.id.button_start_page -> {
                val menuItemsMap = buildMenuItems()
                // Keys and values are taken as lists in the same insertion order, so item i in the
                // dialog maps to key i.
                val menuItemsKeys = menuItemsMap.keys.toList()
                val menuItemsValues = menuItemsMap.values.toList()

                val currentStartPage =
                    flowPreferences.store.pairPref("start_page", "home").get()
                // indexOf gives -1 when the stored key is not one of the map's keys.
                val startPageIndex = menuItemsKeys.indexOf(currentStartPage)

                // The dialog closes itself after the pick.
                requireActivity().showItemsDialog(
                    null,
                    menuItemsValues,
                    startPageIndex,
                    16f,
                    48.dpToPxInt,
                    onSelect = { i: Int, _: Any ->
                        flowPreferences.store.pairPref("start_page", "home").setValue(menuItemsKeys[i])
                        (binding as PersonalizationBinding).buttonStartPage.apply {
                            // The button is refreshed here by hand because onBindingCreated reads
                            // the start page only once.
                            setIconResource(menuItemsValues[i].imageRes!!)
                            text = menuItemsValues[i].title
                        }
                    },
                )
            }
        }
    }
}
