package app.model.content

/** One node of parsed rich content: a block, an item or an attachment. */
interface CollectionOption
