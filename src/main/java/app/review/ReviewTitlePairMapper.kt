/*
 * Turns one criteria row into a title/value pair, or records through two shared boolean refs why
 * it could not. Views that are not criteria rows give null and set no flag.
 */
package app.review

import android.view.View
import kotlin.jvm.internal.Ref
import ru.zenvavo.client.model.StringPair

class ReviewTitlePairMapper(private val titleEmptyFlag: Ref.BooleanRef, private val titleShortFlag: Ref.BooleanRef) : Function1<View, StringPair?> {

    override fun invoke(view: View): StringPair? {
        if (view is ReviewCreateFragment.CriteriaRow) {
            val title = view.title
            // A null or empty title sets the empty flag; a title of one or two characters, such as
            // "ab", sets the short flag; three or more characters return the pair.
            val flag = if (title.isNullOrEmpty()) {
                titleEmptyFlag
            } else {
                if (view.title!!.length >= 3) {
                    return StringPair(view.title!!, view.value)
                }
                titleShortFlag
            }
            flag.element = true
        }
        return null
    }
}
