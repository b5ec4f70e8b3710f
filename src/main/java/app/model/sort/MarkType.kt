package app.model.sort

/** The inline marks of the rich-text format, by the type name the JSON carries. */
enum class MarkType(val typeName: String) {
    BOLD("bold"), ITALIC("italic"), UNDERLINE("underline"), STRIKE("strike"), SPOILER("spoiler"), LINK("link")
}
