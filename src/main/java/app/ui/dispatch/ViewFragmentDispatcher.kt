/*
 * Serves as fragment factory, view predicate and single-value validator, all branching on one type
 * code. Fragment codes run 8 to 13, value checks 0 to 6, and the view predicate singles out 15.
 * Each method has a catch-all, so an instance answers all three with whatever its code selects.
 */
package app.ui.dispatch

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.yandex.div.internal.parser.ValueValidator
import com.yandex.div2.DivVideoTemplate
import com.yandex.div2.DivVisibilityAction
import com.yandex.div2.DivVisibilityActionTemplate
import com.yandex.div2.DivWrapContentSize
import com.yandex.div2.IntegerVariableTemplate
import com.yandex.div2.NumberVariableTemplate
import com.yandex.div2.UrlVariable

import ru.mangalib.lite.R
import app.navigation.FragmentCreator
import app.pool.ViewPredicate
import app.bookmarks.BookmarksFragment
import app.settings.DataAndMemoryFragment
import app.settings.EditInformationFragment
import ui.history.HistoryFragment
import app.notifications.NotificationsFragment
import home.HomeFragment
import app.reviews.ui.ReviewsFragment

/**
 * The same type value, fixed at construction, drives all three interfaces.
 */
class ViewFragmentDispatcher(
    @JvmField val type: Int
): ValueValidator<Any>, FragmentCreator, ViewPredicate<View> {

    /**
     * Types 8 to 13 have their own fragments. Every other value, including any below 8, gives
     * HistoryFragment. Only type 10 sets an empty Bundle as the arguments.
     */
    override fun createFragment(data: Any): Any {
        return when (type) {
            8 -> {
                // The cast only checks the type of data. The FragmentFactory itself is not used to
                // build the fragment.
                data as FragmentFactory
                ReviewsFragment()
            }
            9 -> {
                data as FragmentFactory
                HomeFragment()
            }
            10 -> {
                data as FragmentFactory
                val bundle = Bundle()
                val fragment: Fragment = BookmarksFragment()
                fragment.arguments = bundle
                fragment
            }
            11 -> {
                data as FragmentFactory
                NotificationsFragment()
            }
            12 -> {
                data as FragmentFactory
                DataAndMemoryFragment()
            }
            13 -> {
                data as FragmentFactory
                EditInformationFragment()
            }
            else -> {
                data as FragmentFactory
                HistoryFragment()
            }
        }
    }

    /**
     * Type 15 inverts the usual test: it accepts every view except the one with id
     * frameLayout_loading. Every other type accepts only layout_updated.
     */
    override fun accepts(v: View): Boolean {
        return when (type) {
            15 -> {
                v.id != R.id.frameLayout_loading
            }
            else -> {
                v.id == R.id.layout_updated
            }
        }
    }

    /**
     * Types 0 to 4 cast to Long, and 5, 6 and the fallback cast to String. For example, type 2
     * given "5" throws ClassCastException instead of returning false. Codes 7 and up, including
     * the fragment codes, use UrlVariable.a.
     */
    override fun isValid(value: Any): Boolean {
        return when (type) {
            0 -> DivVideoTemplate.d(value as Long)
            1 -> DivVisibilityAction.e(value as Long)
            2 -> DivVisibilityAction.a(value as Long)
            3 -> DivVisibilityActionTemplate.e(value as Long)
            4 -> DivWrapContentSize.ConstraintSize.a(value as Long)
            5 -> IntegerVariableTemplate.b(value as String)
            6 -> NumberVariableTemplate.a(value as String)
            else -> UrlVariable.a(value as String)
        }
    }
}
