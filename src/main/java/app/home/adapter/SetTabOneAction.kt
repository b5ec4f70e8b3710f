/*
 * A preview argument block that sets "tab" to 1, overwriting any earlier value.
 */
package app.home.adapter

import ui.preview.PreviewFragment.PreviewArgs

object SetTabOneAction : Function1<PreviewArgs, Unit> {
    override fun invoke(configBlock: PreviewArgs) {
        configBlock.args.putInt("tab", 1)
    }
}
