package app.model.content

/** A line break inside a paragraph; each one is its own node (identity equality). */
class HardBreak : CollectionOption
