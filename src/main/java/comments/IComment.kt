package comments

/**
 * A comment row as the comment lists' divider decoration draws it: [iconCount] thread guide lines
 * at its left, its reply [depth], and whether it is drawn without fading.
 */
interface IComment {
    val iconCount: Int
    val depth: Int
    val isFullyVisible: Boolean
}
