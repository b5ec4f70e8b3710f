package ru.zenvavo.ui.preview.details.adapter

import a9.a_2
import app.ui.binding.FrameButtonBinding
import app.details.DetailsPresenter
import details.DetailsPresenterImpl
import app.ui.adapter2.CallbackClickListener

internal class FooterBinder(listener: DetailsPresenterImpl) : (a_2<*, *>) -> Unit {

    private val listener: DetailsPresenter = listener

    /**
     * The cast throws unless holder.binding is a FrameButtonBinding; the listener gets 0 here, 1 in
     * ClickableActionBinder.
     */
    override fun invoke(holder: a_2<*, *>) {
        (holder.binding as FrameButtonBinding).button.setOnClickListener(CallbackClickListener(listener, 0))
    }
}
