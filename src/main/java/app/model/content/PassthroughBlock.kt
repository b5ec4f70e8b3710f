package app.model.content

/** A node the text renderer passes through without a span; the view lays it out itself. */
interface PassthroughBlock : CollectionOption
