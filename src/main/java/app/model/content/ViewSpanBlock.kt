package app.model.content

/** A node drawn in the text as a span as wide as the text view. */
interface ViewSpanBlock : CollectionOption
