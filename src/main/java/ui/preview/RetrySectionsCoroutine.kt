/*
 * Reloads similar sections from the current details; does nothing while details is null.
 */
package ui.preview

internal suspend fun PreviewViewModel.retrySections() {
        details.value?.let { loadSimilar(it) }
    }
