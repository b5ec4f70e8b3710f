/*
 * Matches only BanItem.Empty rows, ignoring the list and position.
 */
package app.ui.adapter

val EmptyPredicate = { item: BanItem, _: List<BanItem>, _: Int -> item is BanItem.Empty }
