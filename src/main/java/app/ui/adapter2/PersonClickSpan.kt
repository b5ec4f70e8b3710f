/*
 * Makes a stretch of text clickable, passing each click to the presenter together with the person
 * it was built for.
 */
package app.ui.adapter2

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import ru.zenvavo.ui.preview.person.Person
import app.details.DetailsPresenter

class PersonClickSpan(
		private val presenter: DetailsPresenter,
		private val person: Person,
): ClickableSpan() {
	/**
	 * Left empty so the text keeps its normal paint instead of the link color and underline
	 * ClickableSpan applies by default.
	 */
	override fun updateDrawState(ds: TextPaint) {}

	override fun onClick(widget: View) {
		presenter.onPersonClick(person)
	}
}
