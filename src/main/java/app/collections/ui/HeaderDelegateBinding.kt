/*
 * Registers LabelBinding as the bind callback for Label rows and passes it this scope.
 */
package app.collections.ui

import app.adapter.AdapterDelegateScope
import app.ui.binding.ItemLabelBinding

object HeaderDelegateBinding : Function1<AdapterDelegateScope<CollectionItem.Label, ItemLabelBinding>, Unit> {

	override fun invoke(scope: AdapterDelegateScope<CollectionItem.Label, ItemLabelBinding>) {
		scope.bind(LabelBinding(scope))
	}
}
