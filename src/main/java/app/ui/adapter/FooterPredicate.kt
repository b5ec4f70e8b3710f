/*
 * Matches only BanItem.Footer rows, ignoring the list and position.
 */
package app.ui.adapter

val FooterPredicate = { item: BanItem, _: List<BanItem>, _: Int -> item is BanItem.Footer }
