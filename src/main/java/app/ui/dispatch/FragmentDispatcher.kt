/*
 * Routes several unrelated callbacks through one class, with a type code picking the branch in
 * each. createFragment and the single-value isValid read type, and their ranges overlap: 10 to 14
 * for fragments and 1 to 7 for validators. accepts and the list check ignore type. An instance
 * built for a fragment code therefore still answers the single-value check, through its final
 * branch.
 */
package app.ui.dispatch

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

import com.yandex.div.internal.parser.ListValidator
import com.yandex.div.internal.parser.ValueValidator
import com.yandex.div2.DivVideoTemplate
import com.yandex.div2.DivVisibilityAction
import com.yandex.div2.DivVisibilityActionTemplate
import com.yandex.div2.IntegerVariable
import com.yandex.div2.NumberVariable
import com.yandex.div2.StrVariableTemplate
import com.yandex.div2.UrlVariableTemplate

import ru.mangalib.lite.R
import app.navigation.FragmentCreator
import app.pool.ViewPredicate
import app.ui2.PublishersFragment
import app.injection.fragment.BansFragment
import faq.FaqFragment
import app.ignore.IgnoreListFragment
import app.ui.fragment.FranchisesFragment
import ui.settings.notifications.NotificationSettingsFragment

class FragmentDispatcher(
    @JvmField val type: Int
): ListValidator<Any?>, ValueValidator<Any>, ViewPredicate<View>, FragmentCreator {

    /**
     * Only types 10 and 13 set a Bundle as the arguments before returning. The type 10 bundle carries
     * "model" = "publisher", and the type 13 bundle is empty. Every type outside 10 to 14 gives
     * NotificationSettingsFragment.
     */
    override fun createFragment(data: Any): Any {
        return when (type) {
            10 -> {
                // The cast result is discarded. Its only effect is a ClassCastException when data
                // is not a FragmentFactory.
                data as FragmentFactory
                val bundle = Bundle()
                bundle.putString("model", "publisher")
                val fragment: Fragment = PublishersFragment()
                // Arguments are set before the fragment is returned, so they are present before
                // any caller adds it.
                fragment.arguments = bundle
                fragment
            }
            11 -> {
                data as FragmentFactory
                BansFragment()
            }
            12 -> {
                data as FragmentFactory
                FaqFragment()
            }
            13 -> {
                data as FragmentFactory
                val bundle = Bundle()
                val fragment: Fragment = FranchisesFragment()
                fragment.arguments = bundle
                fragment
            }
            14 -> {
                data as FragmentFactory
                IgnoreListFragment()
            }
            else -> {
                data as FragmentFactory
                NotificationSettingsFragment()
            }
        }
    }

    /**
     * Ignores type and returns true only for a view whose id is layout_download.
     */
    override fun accepts(v: View): Boolean {
        return v.id == R.id.layout_download
    }

    /**
     * Ignores type and returns the static list check's result unchanged.
     */
    override fun isValid(list: List<Any?>): Boolean {
        return DivVideoTemplate.q(list)
    }

    /**
     * Types 1, 5, 6 and 7 and the fallback take a String, and types 2 to 4 take a Long. For
     * example, type 3 given a String throws ClassCastException instead of returning false. Type 0
     * and types 8 and up all use the fallback check.
     */
    override fun isValid(value: Any): Boolean {
        return when (type) {
            1 -> DivVisibilityAction.h(value as String)
            2 -> DivVisibilityAction.d(value as Long)
            3 -> DivVisibilityActionTemplate.g(value as Long)
            4 -> DivVisibilityActionTemplate.b(value as Long)
            5 -> IntegerVariable.b(value as String)
            6 -> NumberVariable.a(value as String)
            7 -> StrVariableTemplate.a(value as String)
            else -> UrlVariableTemplate.b(value as String)
        }
    }
}
