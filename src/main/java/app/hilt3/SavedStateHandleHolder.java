package app.hilt3;

public final class SavedStateHandleHolder {
    public l1.a_2 savedStateHandle;

    /**
     * The field is not final, so the stored extras can be replaced later.
     */
    public SavedStateHandleHolder(l1.b_2 savedStateHandle) {
        this.savedStateHandle = savedStateHandle;
    }
}
