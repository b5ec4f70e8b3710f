/*
 * Holds one home section's optional title, its entries, and display flags.
 */
package home

data class SectionData<T>(
    val title: String? = null,
    val items: List<T>,
    val more: Boolean = false,
    val background: Boolean = true
)
