package app.di;

import androidx.lifecycle.j0_2;

public final class ViewModelHolder implements ua.a_2 {
    public final AppComponent component;
    public final AppModule module;
    /**
     * Starts null; nothing in this class sets it.
     */
    public j0_2 store;

    public ViewModelHolder(AppComponent appComponent, AppModule appModule) {
        this.component = appComponent;
        this.module = appModule;
    }
}
