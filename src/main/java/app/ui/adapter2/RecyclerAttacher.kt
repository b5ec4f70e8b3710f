/*
 * Hands the RecyclerView it is invoked with to the presenter through attachRecyclerView.
 */
package app.ui.adapter2

import app.details.DetailsPresenter

@Suppress("unused")
class RecyclerAttacher(
	private val presenter: DetailsPresenter
): Function1<androidx.recyclerview.widget.RecyclerView, Unit> {
	override fun invoke(p1: androidx.recyclerview.widget.RecyclerView) {
	 presenter.attachRecyclerView(p1)
	}
}
