package app.model.content

/** A horizontal rule between blocks; each one is its own node (identity equality). */
class HorizontalRule : HorizontalRuleBlock
