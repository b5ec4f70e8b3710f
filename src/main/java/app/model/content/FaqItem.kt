package app.model.content

/** A code block node, drawn on a rounded background. */
class FaqItem : CollectionOption
