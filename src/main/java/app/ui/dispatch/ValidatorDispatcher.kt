/*
 * Gathers six callback interfaces behind one type code. createFragment, accepts and both isValid
 * methods branch on that code, and their catch-alls overlap. So any instance answers every
 * interface, and codes a method does not list land on that method's last branch.
 */
package app.ui.dispatch

import android.view.View

import androidx.fragment.app.FragmentFactory

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.yandex.div.internal.parser.ListValidator
import com.yandex.div.internal.parser.ValueValidator
import com.yandex.div2.DivVideoTemplate
import com.yandex.div2.DivVisibilityAction
import com.yandex.div2.DivVisibilityActionTemplate
import com.yandex.div2.DivWrapContentSizeTemplate
import com.yandex.div2.IntegerVariableTemplate
import com.yandex.div2.StrVariable
import com.yandex.div2.UrlVariable
import com.yandex.mobile.ads.common.InitializationListener

import ru.mangalib.lite.R
import app.navigation.FragmentCreator
import app.pool.ViewPredicate
import app.settings.PersonalizationFragment
import app.profile.ProfileFragment2
import app.auth.AuthFragment

class ValidatorDispatcher(
    @JvmField val type: Int,
): ListValidator<Any?>, ValueValidator<Any>, InitializationListener, FragmentCreator, TabLayoutMediator.TabConfigurationStrategy, ViewPredicate<View> {

    /**
     * Types 11 and 12 have their own fragments, and every other type gives ProfileFragment2. data
     * is only cast, never read, so a value that is not a FragmentFactory throws ClassCastException.
     */
    override fun createFragment(data: Any): Any {
        return when (type) {
            11 -> {
                data as FragmentFactory
                AuthFragment()
            }
            12 -> {
                data as FragmentFactory
                PersonalizationFragment()
            }
            else -> {
                data as FragmentFactory
                ProfileFragment2()
            }
        }
    }

    /**
     * Type 15 matches layout_comment. Every other type, including fragment codes 11 and 12,
     * matches layout_updated.
     */
    override fun accepts(v: View): Boolean {
        return when (type) {
            15 -> {
                v.id == R.id.layout_comment
            }
            else -> {
                v.id == R.id.layout_updated
            }
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
    }

    /**
     * Types 0 and 1 have their own list checks. Any other type falls to DivVideoTemplate.r, whose
     * result is returned unchanged.
     */
    override fun isValid(list: List<Any?>): Boolean {
        return when (type) {
            0 -> DivVideoTemplate.C(list)
            1 -> DivVideoTemplate.e(list)
            else -> DivVideoTemplate.r(list)
        }
    }

    /**
     * Types 3, 5 and 6 take a Long, while 4, 7 and 8 and the fallback take a String. Types 0 to 2,
     * which select list checks above, fall through here to UrlVariable.b. So a type 1 instance
     * given a Long throws ClassCastException.
     */
    override fun isValid(value: Any): Boolean {
        return when (type) {
            3 -> DivVisibilityAction.g(value as Long)
            4 -> DivVisibilityActionTemplate.c(value as String)
            5 -> DivVisibilityActionTemplate.a(value as Long)
            6 -> DivWrapContentSizeTemplate.ConstraintSizeTemplate.b(value as Long)
            7 -> IntegerVariableTemplate.a(value as String)
            8 -> StrVariable.b(value as String)
            else -> UrlVariable.b(value as String)
        }
    }

    override fun onInitializationCompleted() {
    }
}
