/*
 * Writes 1 under the preview argument key tab for every preview.
 */
package app.notifications

import ui.preview.PreviewFragment.PreviewArgs

object PreviewTabSetter : (PreviewArgs) -> Unit {
    override fun invoke(preview: PreviewArgs) {
        preview.args.putInt("tab",1)
    }
}
