/*
 * Matches only BanItem.Ban rows; the list and position are ignored.
 */
package app.ui.adapter

val BanPredicate = { item: BanItem, _: List<BanItem>, _: Int -> item is BanItem.Ban }
