/*
 * Lets the edit sheet's save-button visibility update be passed as a no-argument function.
 */
package app.folders

class RefreshLambda(private val owner: FolderEditSheet) : Function0<Unit> {

    override fun invoke() {
        owner.updateSaveButtonVisibility()
    }
}
