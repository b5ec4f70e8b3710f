/*
 * Answers four callback interfaces from one type code, and each method has its own range: list
 * checks use 0 and 1, value checks 3 to 8, view matching 10 and 11, and fragments 12. Every method
 * has a catch-all, and these overlap. For example, a type 0 instance asked about a single value
 * runs the fallback UrlVariableTemplate.a check on a String.
 */
package app.ui.dispatch

import android.view.View

import androidx.fragment.app.FragmentFactory

import com.yandex.div.internal.parser.ListValidator
import com.yandex.div.internal.parser.ValueValidator
import com.yandex.div2.DivVideoTemplate
import com.yandex.div2.DivVisibilityAction
import com.yandex.div2.DivVisibilityActionTemplate
import com.yandex.div2.DivWrapContentSizeTemplate
import com.yandex.div2.NumberVariable
import com.yandex.div2.StrVariable
import com.yandex.div2.UrlVariableTemplate

import ru.mangalib.lite.R
import app.navigation.FragmentCreator
import app.pool.ViewPredicate
import app.catalog.CatalogFragment
import app.ui.collections.CollectionsFragment

class LayoutValidatorDispatcher(
    @JvmField val type: Int,
): ListValidator<Any?>, ValueValidator<Any>, ViewPredicate<View>, FragmentCreator {

    /**
     * Only type 12 gives CollectionsFragment. Every other value gives CatalogFragment. data is
     * cast but never used.
     */
    override fun createFragment(data: Any): Any {
        return when (type) {
            12 -> {
                data as FragmentFactory
                CollectionsFragment()
            }
            else -> {
                data as FragmentFactory
                CatalogFragment()
            }
        }
    }

    /**
     * Matches by view id only: type 10 matches layout_download, type 11 matches layout_history,
     * and any other type matches layout_comment.
     */
    override fun accepts(v: View): Boolean {
        return when (type) {
            10 -> {
                v.id == R.id.layout_download
            }
            11 -> {
                v.id == R.id.layout_history
            }
            else -> {
                v.id == R.id.layout_comment
            }
        }
    }

    /**
     * Types 0 and 1 pick their own list check. Every other type, including the fragment and view
     * codes, uses DivVideoTemplate.i.
     */
    override fun isValid(list: List<Any?>): Boolean {
        return when (type) {
            0 -> DivVideoTemplate.a(list)
            1 -> DivVideoTemplate.y(list)
            else -> DivVideoTemplate.i(list)
        }
    }

    /**
     * Types 3, 5 and 6 cast to Long and the rest cast to String, so the wrong boxed type throws
     * ClassCastException rather than failing the check.
     */
    override fun isValid(value: Any): Boolean {
        return when (type) {
            3 -> DivVisibilityAction.f(value as Long)
            4 -> DivVisibilityActionTemplate.h(value as String)
            5 -> DivVisibilityActionTemplate.f(value as Long)
            6 -> DivWrapContentSizeTemplate.ConstraintSizeTemplate.a(value as Long)
            7 -> NumberVariable.b(value as String)
            8 -> StrVariable.a(value as String)
            else -> UrlVariableTemplate.a(value as String)
        }
    }
}
