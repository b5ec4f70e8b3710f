package collectionblocks

/**
 * One block of a collection: a named group of items. Loaded blocks hold Media and Person objects;
 * blocks being saved hold CollectionBlockItem entries.
 */
data class CollectionBlock(
    val uuid: String,
    var name: String?,
    var items: List<Any>?,
)

/** An item of a block as it is sent when a collection is saved. */
data class CollectionBlockItem(
    val itemId: Long,
    val itemType: String,
    val comment: String?,
    val order: Int,
)
