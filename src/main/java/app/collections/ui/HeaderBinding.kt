package app.collections.ui

import app.adapter.AdapterDelegateScope
import app.util.ViewEffects
import richtext.RichTextFormatter

object HeaderBinding : Function1<AdapterDelegateScope<*, *>, Unit> {

	override fun invoke(scope: AdapterDelegateScope<*, *>) {
		// The formatter is built once per delegate scope, with listDepth set to 10 dp in pixels.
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
