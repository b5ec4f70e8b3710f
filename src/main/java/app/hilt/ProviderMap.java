package app.hilt;

import com.github.terrakok.cicerone.Cicerone;

import java.util.HashMap;

public final class ProviderMap {
    /**
     * One Cicerone of StatusModel per tab, looked up by string key.
     */
    public final HashMap<String, Cicerone<StatusModel>> cicerones = new HashMap<>();
}
