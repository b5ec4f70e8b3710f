/*
 * Builds and shows a Material alert dialog holding a vertical NumberPicker of years, ranging from
 * 1930 to two years past the current one. The picker is preset to the given year, or to the
 * current year when none is given. The neutral reset button and the positive select button both
 * hand onYearSelected to their listeners, and the select listener also receives the picker. The
 * negative button does nothing beyond the dialog's own dismissal.
 */
package filter;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import java.util.Calendar;

import app.util.ViewEffects;
import ru.mangalib.lite.R;
import kotlin.jvm.functions.Function1;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class YearPickerDialog {
    public static final void showYearPicker(Context context, String title, Integer selected, Function1 onYearSelected) {
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(context, R.style.ThemeOverlay_Mangalib_MaterialAlertDialog_PositiveConfirm);
        builder.setTitle(title);
        FrameLayout frameLayout = new FrameLayout(context);
        // Width MATCH_PARENT (-1), height WRAP_CONTENT (-2).
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        NumberPicker numberPicker = new NumberPicker(context);
        int dpToPxInt = ViewEffects.dpToPxInt(100);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dpToPxInt, -2);
        // 1 is Gravity.CENTER_HORIZONTAL, centring the fixed 100 dp picker inside the full-width
        // frame.
        layoutParams.gravity = 1;
        layoutParams.setMarginStart(ViewEffects.dpToPxInt(26));
        layoutParams.setMarginEnd(ViewEffects.dpToPxInt(26));
        numberPicker.setLayoutParams(layoutParams);
        // 1 is LinearLayout.VERTICAL, the orientation the picker is laid out in.
        numberPicker.setOrientation(1);
        // setSelectionDividerHeight exists only from API 29, so older devices keep the default
        // divider.
        if (Build.VERSION.SDK_INT >= 29) {
            numberPicker.setSelectionDividerHeight(ViewEffects.dpToPxInt(2));
        }
        Calendar calendar = Calendar.getInstance();
        // Field 1 is Calendar.YEAR, so the top of the range is the current year plus 2.
        numberPicker.setMaxValue(calendar.get(1) + 2);
        numberPicker.setMinValue(1930);
        if (selected == null) {
            selected = Integer.valueOf(Calendar.getInstance().get(1));
        }
        numberPicker.setValue(selected.intValue());
        // With wrapping off, scrolling stops at 1930 and at the top year instead of looping
        // around.
        numberPicker.setWrapSelectorWheel(false);
        frameLayout.addView(numberPicker);
        builder.setView(frameLayout);
        // Reset, select and cancel buttons
        ConfirmClickListener resetListener = new ConfirmClickListener(onYearSelected);
        builder.setNeutralButton(R.string.reset_upper, resetListener);
        NumberPickerClickListener selectListener = new NumberPickerClickListener(onYearSelected, numberPicker);
        builder.setPositiveButton(R.string.select, selectListener);
        EmptyClickListener cancelListener = new EmptyClickListener();
        builder.setNegativeButton(R.string.cancel, cancelListener);
        builder.show();
    }
}
