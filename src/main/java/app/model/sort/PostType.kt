package app.model.sort

/**
 * What a comment was left under, as the user's-comments filter offers it: label is shown in the
 * menu, queryValue goes out as post_type. isDarkMode is true for the types that belong to a title,
 * the ones the by-title filter row applies to.
 */
enum class PostType(val label: String, val queryValue: String, val isDarkMode: Boolean) {
    MANGA("Тайтлы", "manga", true),
    CHAPTER("Главы", "chapter", true),
    COLLECTION("Коллекции", "collection", false),
    REVIEW("Рецензии", "review", false)
}
