package app.hilt;

import java.util.HashMap;

public final class ProviderMap {
    /**
     * Providers of StatusModel looked up by string key.
     */
    public final HashMap<String, e4.d_2<StatusModel>> providers = new HashMap<>();
}
