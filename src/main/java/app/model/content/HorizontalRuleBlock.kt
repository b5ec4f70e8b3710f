package app.model.content

/** A node that ends the current line. */
interface HorizontalRuleBlock : CollectionOption
