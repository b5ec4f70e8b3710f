/*
 * Returns true only when the given view is a ReaderPageLayout or a subclass of it.
 */
package app.reader.comments

import android.view.View
import ru.zenvavo.ui.reader.widgets.ReaderPageLayout

object ReaderPageViewMatcher : Function1<View, Boolean> {
    override fun invoke(view: View): Boolean {
        return view is ReaderPageLayout
    }
}
