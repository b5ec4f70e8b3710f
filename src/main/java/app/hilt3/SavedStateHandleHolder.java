/*
 * Holds the CreationExtras that ViewModelFactory receives when it creates each ComponentViewModel.
 */
package app.hilt3;

public final class SavedStateHandleHolder {
    public androidx.lifecycle.viewmodel.CreationExtras savedStateHandle;

    public SavedStateHandleHolder(androidx.lifecycle.viewmodel.CreationExtras savedStateHandle) {
        this.savedStateHandle = savedStateHandle;
    }
}
