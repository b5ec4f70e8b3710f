/*
 * Maps a type code either to a new fragment or to a single-value check, one branch per code.
 * Fragment codes run 7 to 11 and check codes run 0 to 5. Each when ends in a catch-all, so every
 * code gets a result from both methods.
 */
package app.ui.dispatch

import androidx.fragment.app.FragmentFactory

import com.yandex.div.internal.parser.ValueValidator
import com.yandex.div2.DivVisibilityAction
import com.yandex.div2.DivVisibilityActionTemplate
import com.yandex.div2.DivWrapContentSize
import com.yandex.div2.IntegerVariable
import com.yandex.div2.NumberVariableTemplate
import com.yandex.div2.StrVariableTemplate

import app.navigation.FragmentCreator
import favourites.FavouritesFragment
import app.catalog2.TeamsFragment
import app.tabtop.TopViewsFragment
import app.downloads.DownloadsFragment
import app.settings.content.ContentFilterFragment
import app.reader.ReaderChaptersFragment

class FragmentFactoryDispatcher(
    @JvmField val type: Int
): ValueValidator<Any>, FragmentCreator {

    override fun createFragment(data: Any): Any {
        return when (type) {
            7 -> {
                // Only the cast is used. A value that is not a FragmentFactory throws
                // ClassCastException, and no fragment is built.
                data as FragmentFactory
                FavouritesFragment()
            }
            8 -> {
                data as FragmentFactory
                TopViewsFragment()
            }
            9 -> {
                data as FragmentFactory
                TeamsFragment()
            }
            10 -> {
                data as FragmentFactory
                DownloadsFragment()
            }
            11 -> {
                data as FragmentFactory
                ContentFilterFragment()
            }
            else -> {
                // Every code outside 7 to 11, including 0 to 6, builds ReaderChaptersFragment.
                data as FragmentFactory
                ReaderChaptersFragment()
            }
        }
    }

    /**
     * Types 0, 4 and 5 and the fallback expect a String, and types 1 to 3 expect a Long. Codes 6
     * and above use StrVariableTemplate.b.
     */
    override fun isValid(value: Any): Boolean {
        return when (type) {
            0 -> DivVisibilityAction.c(value as String)
            1 -> DivVisibilityAction.b(value as Long)
            2 -> DivVisibilityActionTemplate.d(value as Long)
            3 -> DivWrapContentSize.ConstraintSize.b(value as Long)
            4 -> IntegerVariable.a(value as String)
            5 -> NumberVariableTemplate.b(value as String)
            else -> StrVariableTemplate.b(value as String)
        }
    }
}
