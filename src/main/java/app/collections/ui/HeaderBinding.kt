/*
 * Sets up each ExtendedCard header row. It builds a rich-text formatter with 10 dp of list
 * indentation in pixels and with images and embeds enabled. It then binds CollectionHeaderBinder
 * with that formatter.
 */
package app.collections.ui

import app.adapter.AdapterDelegateScope
import app.ui.binding.CollectionHeaderBinding
import app.util.ViewEffects
import richtext.RichTextFormatter

object HeaderBinding : Function1<AdapterDelegateScope<CollectionItem.ExtendedCard, CollectionHeaderBinding>, Unit> {

	override fun invoke(scope: AdapterDelegateScope<CollectionItem.ExtendedCard, CollectionHeaderBinding>) {
		val size = ViewEffects.dpToPxInt(10)
		val rootQuoteFormatter = RichTextFormatter(scope.context).apply {
			deferredMode = false
			listDepth = size
			nested = false
			imagesEnabled = true
			embedsEnabled = true
		}
		scope.bind(CollectionHeaderBinder(scope, rootQuoteFormatter))
	}
}
