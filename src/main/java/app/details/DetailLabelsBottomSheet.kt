/*
 * Shows a sheet listing the rusName, name, engName and alternativeNames arguments as rows, and
 * tapping a row copies its text. createBinding builds the binding from the inflated layout and
 * fails fast, naming the first view the layout lacks. onViewCreated reads the arguments, hides
 * rows that have no data, puts dividers between the rows still visible, fills in the text and
 * wires up the copy actions. Visibility must be settled before the divider pass, because that pass
 * counts only rows that are visible at that moment.
 */
package app.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.ui.BaseBottomSheetFragment
import com.google.android.gms.internal.measurement.z0_2
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.button.MaterialButton
import app.util.StringUtils
import app.ui.binding.SheetDetailLabelsBinding
import app.auth.ClickHandler
import ru.mangalib.lite.R
import app.util.ThemeUtils
import app.util.dpToPx
import app.util.dpToPxInt

class DetailLabelsBottomSheet : BaseBottomSheetFragment<ViewBinding>() {

    init {
        // setStyle has to run before the dialog is created, so it is called from the constructor.
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_Mangalib_BottomSheetDialog_Dialog)
    }
    
    override fun isWrapHeight(): Boolean = true
    
    override val collapsedState: Int get() = 3
    
    override fun isFullScreen(): Boolean = true
    
    override fun createBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): ViewBinding {
        val view = layoutInflater.inflate(R.layout.sheet_detail_labels, viewGroup, false)
        // id is set to the ID of each view just before it is checked, so when a check fails the
        // nesting ends with id still naming that view for the exception below.
        var id = R.id.bottomSheetDragHandleView
        val dragHandle: BottomSheetDragHandleView? = z0_2.G(R.id.bottomSheetDragHandleView, view)
        // The drag handle must be present even though it is not passed into the binding.
        if (dragHandle != null) {
            id = R.id.button_close
            val buttonClose: MaterialButton? = z0_2.G(R.id.button_close, view)
            if (buttonClose != null) {
                id = R.id.layout_alternativeName
                val layoutAlternativeName: LinearLayout? = z0_2.G(R.id.layout_alternativeName, view)
                if (layoutAlternativeName != null) {
                    id = R.id.layout_alternatives
                    val layoutAlternatives: LinearLayout? = z0_2.G(R.id.layout_alternatives, view)
                    if (layoutAlternatives != null) {
                        id = R.id.layout_engName
                        val layoutEngName: LinearLayout? = z0_2.G(R.id.layout_engName, view)
                        if (layoutEngName != null) {
                            id = R.id.layout_originalName
                            val layoutOriginalName: LinearLayout? = z0_2.G(R.id.layout_originalName, view)
                            if (layoutOriginalName != null) {
                                id = R.id.layout_rusName
                                val layoutRusName: LinearLayout? = z0_2.G(R.id.layout_rusName, view)
                                if (layoutRusName != null) {
                                    id = R.id.linearLayout2
                                    val linearLayout2: LinearLayout? = z0_2.G(R.id.linearLayout2, view)
                                    if (linearLayout2 != null) {
                                        id = R.id.textView_eng
                                        val textViewEng: TextView? = z0_2.G(R.id.textView_eng, view)
                                        if (textViewEng != null) {
                                            id = R.id.textView_orig
                                            val textViewOrig: TextView? = z0_2.G(R.id.textView_orig, view)
                                            if (textViewOrig != null) {
                                                id = R.id.textView_rus
                                                val textViewRus: TextView? = z0_2.G(R.id.textView_rus, view)
                                                if (textViewRus != null) {
                                                    // Reached only when all eleven checks passed; the
                                                    // cast assumes the layout root is a ConstraintLayout
                                                    // and otherwise throws ClassCastException.
                                                    return SheetDetailLabelsBinding(
                                                        view as ConstraintLayout, buttonClose,
                                                        layoutAlternativeName, layoutAlternatives, layoutEngName,
                                                        layoutOriginalName, layoutRusName, linearLayout2,
                                                        textViewEng, textViewOrig, textViewRus
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its package:type/entry name, so the message
        // says which view is missing.
        val resourceName = view.getResources().getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments throws IllegalStateException if the sheet was shown without arguments;
        // an absent key gives null, which hides that row below.
        val rusName: String? = requireArguments().getString("rusName")
        val origName: String? = requireArguments().getString("name")
        val engName: String? = requireArguments().getString("engName")
        val altNames: Array<String>? = requireArguments().getStringArray("alternativeNames")
        val b = requireBinding() as SheetDetailLabelsBinding
        b.buttonClose.setOnClickListener { dismiss() }
        b.layoutRusName.setVisibility(if (!rusName.isNullOrEmpty()) View.VISIBLE else View.GONE)
        b.layoutOriginalName.setVisibility(if (!origName.isNullOrEmpty()) View.VISIBLE else View.GONE)
        // The English row is also hidden when it equals the original name, e.g. name "Abc" and
        // engName "Abc" leave only the original row; != on strings compares content and handles
        // null.
        b.layoutEngName
                .setVisibility(if (!engName.isNullOrEmpty() && origName != engName) View.VISIBLE else View.GONE)
        b.layoutAlternativeName
                .setVisibility(if (altNames != null && altNames.size > 0) View.VISIBLE else View.GONE)
        // Maps an insertion index in linearLayout2 to the divider that goes there.
        val dividers = HashMap<Int, View>()
        val layout: ViewGroup = b.linearLayout2
        var visibleCount = 0
        
        // Puts a divider between each pair of visible rows.
        val count: Int = layout.getChildCount()
        for (i in 0 until count) {
            val v: View? = layout.getChildAt(i)
            // Only rows left visible by the calls above count, so GONE rows never get a divider.
            if (v != null && v.getVisibility() == View.VISIBLE) {
                if (visibleCount > 0) {
                    val divider = View(requireContext())
                    divider.setBackgroundColor(ThemeUtils.resolveThemeAttr(requireContext(), R.attr.dividerColor))
                    val params = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            0.5f.dpToPx().toInt()
                    )
                    params.topMargin = dpToPxInt(14)
                    params.bottomMargin = dpToPxInt(14)
                    divider.layoutParams = params
                    // The key is the child's index plus the number of dividers placed before it,
                    // which is where the row sits once those earlier dividers are in. Example: A
                    // visible, B gone, C visible, D visible gives keys 2 and 4, and inserting at 2
                    // then at 4 yields A, B, divider, C, divider, D.
                    dividers[i + visibleCount - 1] = divider
                }
                visibleCount++
            }
        }

        // Insertion runs after the scan, so adding children cannot shift the indices the loop
        // walks; a failed insert is logged and the others still go ahead.
        dividers.forEach { (position, divider) ->
            try {
                layout.addView(divider, position)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        
        // setText with null shows empty text, but those rows are already hidden.
        b.textViewRus.setText(rusName)
        b.textViewOrig.setText(origName)
        b.textViewEng.setText(engName)
        
        if (altNames != null) {
            // Each alternative name gets its own TextView with an 8dp top gap, and tapping one
            // copies only that name.
            altNames.forEach { anAltName ->
                val tv = TextView(requireContext())
                val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.topMargin = dpToPxInt(8)
                tv.setLayoutParams(params)
                tv.setOnClickListener { StringUtils.copyToClipboard(anAltName) }
                tv.setText(anAltName)
                b.layoutAlternatives.addView(tv)
            }
        }
        // These copy whatever the TextView shows when it is clicked, not the argument strings.
        b.layoutRusName.setOnClickListener { StringUtils.copyToClipboard(b.textViewRus.text) }
        b.layoutOriginalName.setOnClickListener { StringUtils.copyToClipboard(b.textViewOrig.text) }
        b.layoutEngName.setOnClickListener(ClickHandler(20, b))
    }
}
