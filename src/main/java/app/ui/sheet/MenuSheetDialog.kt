/*
 * Shows a bottom sheet menu built from MenuItem arguments. newInstance puts items, title and the
 * title flag into the arguments Bundle and sets the listener on the instance. onViewBound reads
 * them back, builds a MenuView and appends it to the layout. A tap reports the item index and this
 * dialog to the listener, and the dialog does not dismiss itself on a selection.
 */
package app.ui.sheet

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import app.ui.BaseBottomSheetFragment
import app.ui.binding.SheetControlsBinding
import app.util.ViewEffects
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ru.zenvavo.ui.widgets.controls.MenuItem
import ru.mangalib.lite.R

class MenuSheetDialog : BaseBottomSheetFragment<SheetControlsBinding>() {
    /**
     * Set only by newInstance and not kept in the arguments, so a fragment the framework recreates
     * comes back with null here.
     */
    private var listener: OnMenuItemClickListener? = null

    init {
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_Mangalib_BottomSheetDialog_Dialog)
    }

    override fun onStart() {
        super.onStart()
        // Closes a sheet that has no listener, such as one restored after recreation, because its
        // taps would reach nothing.
        if (listener == null) dismiss()
    }

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): SheetControlsBinding {
        return SheetControlsBinding.inflate(inflater, container)
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override val collapsedState: Int
        get() = BottomSheetBehavior.STATE_EXPANDED

    override fun isWrapHeight(): Boolean {
        return true
    }

    @Suppress("DEPRECATION")
    override fun onViewBound(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ) {
        if (listener == null) dismiss()

        val binding = requireBinding()
        // Falls back to the R.string.menu text when newInstance got no title.
        val dialogTitle = requireArguments().getString("title") ?: getString(R.string.menu)
        val items = requireArguments().run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                getParcelableArrayList("items", MenuItem::class.java)
            else
                @Suppress("DEPRECATION")
                getParcelableArrayList<MenuItem>("items")
        }
        // Adapts the MenuView index callback to the listener. The field is read at tap time, so a
        // null listener makes taps do nothing.
        val itemClickListener = { item: Int ->
            listener?.onMenuItemClick(item, this)
            Unit
        }

        // getBoolean gives false for an absent key. newInstance stores isTitleEnabled only when
        // true, so absence means no header.
        val isTitleEnabled = requireArguments().getBoolean("isTitleEnabled")
        val dividers = requireArguments().getBoolean("dividers")

        // With a title, the layout gets top padding dpToPxInt(16) and horizontal padding
        // dpToPxInt(12); without one, it gets dpToPxInt(8) and 0. The bottom padding is kept as it
        // was.
        val pTopEnd = if (isTitleEnabled) ViewEffects.dpToPxInt(16) else ViewEffects.dpToPxInt(8)
        val pHorizontal = if (isTitleEnabled) ViewEffects.dpToPxInt(12) else 0
        binding.linearLayout.setPadding(
            pHorizontal,
            pTopEnd,
            pHorizontal,
            binding.linearLayout.paddingBottom
        )

        binding.layoutHeader.isVisible = isTitleEnabled
        binding.layoutHeader.setOnClickListener {
            dismiss()
        }
        binding.textView.text = dialogTitle

        // All sizing fields are set before addItemViews, because MenuView reads them only while
        // building its child views.
        val menuView = MenuView(requireContext()).apply {
            this.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setOnItemSelectedListener(onItemSelected = itemClickListener)
            if (items != null) setItems(items)
            this.setTextSize()
            this.itemHeight = ViewEffects.dpToPxInt(36)
            this.itemHorizontalPadding = ViewEffects.dpToPxInt(12+2)
            this.iconSize = ViewEffects.dpToPxInt(13 + 2)
            this.dividers = dividers
            setPadding(
                this.paddingLeft,
                ViewEffects.dpToPxInt(4),
                this.paddingRight,
                ViewEffects.dpToPxInt(6)
            )
            addItemViews()
        }

        binding.linearLayout.addView(menuView)
    }

    companion object Factory {
        /**
         * A null items list gives a menu with no rows. A null title leaves the key unset, so the
         * default title is shown.
         */
        fun newInstance(
            items: ArrayList<MenuItem?>?,
            title: String? = null,
            isTitleEnabled: Boolean = true,
            listener: OnMenuItemClickListener?
        ): MenuSheetDialog {
            val arguments = Bundle()
            if (title != null) {
                arguments.putString("title", title)
            }
            arguments.putParcelableArrayList("items", items)
            if (isTitleEnabled)
                arguments.putBoolean("isTitleEnabled", true)
            val fragment = MenuSheetDialog()
            fragment.arguments = arguments
            fragment.listener = listener
            return fragment
        }
    }
}
