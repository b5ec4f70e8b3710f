/*
 * Forwards a RecyclerView to the presenter's onRecyclerTouchReleased; its shape matches
 * RecyclerTouchInterceptor.onCancel.
 */
package app.ui.adapter2

import androidx.recyclerview.widget.RecyclerView
import app.details.DetailsPresenter

class RecyclerViewAttacher(
    private val owner: DetailsPresenter,
) : Function1<RecyclerView, Unit> {

    override fun invoke(recyclerView: RecyclerView) {
        owner.onRecyclerTouchReleased(recyclerView)
    }
}
