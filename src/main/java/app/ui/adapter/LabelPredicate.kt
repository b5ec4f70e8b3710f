/*
 * Matches only BanItem.Label rows, ignoring the list and position.
 */
package app.ui.adapter

val LabelPredicate = { item: BanItem, _: List<BanItem>, _: Int -> item is BanItem.Label }
