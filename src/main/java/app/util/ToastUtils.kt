/*
 * Entry points that show a Toast model as a styled snackbar. The Activity and Fragment forms find
 * the fragmentContainerView in the activity and forward to showSnackbar. showSnackbar builds a
 * ToastSnackbar and shows it. Only the Fragment form ties the snackbar to a lifecycle, so it is
 * dismissed when the fragment is destroyed.
 */
package app.util

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.snackbar.Snackbar
import ru.zenvavo.client.model.Toast
import ru.mangalib.lite.R

object ToastUtils {

    /**
     * Any other type goes through ToastSnackbar for its icon, tint and background. Without a
     * lifecycleOwner, the snackbar just runs for its duration.
     */
    @SuppressLint("RestrictedApi")
    fun showSnackbar(
        view: View,
        toast: Toast,
        duration: Int = Snackbar.LENGTH_SHORT,
        extraBottomMargin: Float = ViewEffects.dpToPx(8f),
        lifecycleOwner: LifecycleOwner? = null,
    ) {
        // type code 1 is never shown as a snackbar
        if (toast.type == 1) {
            return
        }
        val snackbar = ToastSnackbar(
            view = view,
            toast = toast,
            duration = duration,
            extraBottomMargin = extraBottomMargin,
            lifecycleOwner = lifecycleOwner,
        ).snackbar
        snackbar.show()
    }

    /**
     * If the activity has no fragmentContainerView, nothing is shown and no error is raised.
     */
    fun Activity.showActivityToast(
        toast: Toast,
        duration: Int = Snackbar.LENGTH_SHORT,
        extraBottomMargin: Float = ViewEffects.dpToPx(8f),
    ) {
        showSnackbar(
            view = findViewById<View>(R.id.fragmentContainerView) ?: return,
            toast = toast,
            duration = duration,
            extraBottomMargin = extraBottomMargin,
            lifecycleOwner = null,
        )
    }

    /**
     * requireActivity throws when the fragment is not attached. The fragment itself becomes the
     * lifecycle owner.
     */
    fun Fragment.showFragmentToast(
        toast: Toast,
        duration: Int = Snackbar.LENGTH_SHORT,
        extraBottomMargin: Float = ViewEffects.dpToPx(8f),
    ) {
        showSnackbar(
            view = requireActivity().findViewById<View>(R.id.fragmentContainerView) ?: return,
            toast = toast,
            duration = duration,
            extraBottomMargin = extraBottomMargin,
            lifecycleOwner = this,
        )
    }

    // Plain-call forms of the extensions above, as the callers write them.
    fun showFragmentToast(fragment: Fragment, toast: Toast) = fragment.showFragmentToast(toast)
    /**
     * Same as showFragmentToast: the default duration and margin are used.
     */
    fun showToast(fragment: Fragment, toast: Toast) = fragment.showFragmentToast(toast)
    /**
     * bottomOffset is in pixels and replaces the default extra margin.
     */
    fun show(fragment: Fragment, toast: Toast, bottomOffset: Float = ViewEffects.dpToPx(8f)) =
        fragment.showFragmentToast(toast, extraBottomMargin = bottomOffset)
    /**
     * Shown with no lifecycle owner, as in the Activity extension.
     */
    fun showActivityToast(activity: Activity, toast: Toast, extraBottomMargin: Float = ViewEffects.dpToPx(8f)) =
        activity.showActivityToast(toast, extraBottomMargin = extraBottomMargin)
}
